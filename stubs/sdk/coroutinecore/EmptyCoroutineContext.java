// Stand-in for a coroutine runtime: the context with no elements, used where a caller leaves the
// context to its default.
package coroutinecore;

public final class EmptyCoroutineContext implements CoroutineContext {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    private EmptyCoroutineContext() {
    }

    @Override
    public <E> E get(Class<E> type) {
        return null;
    }
}
