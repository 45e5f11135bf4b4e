package coroutinecore;

/**
 * The context a coroutine runs in: its elements (its job, its dispatcher), looked up by type.
 */
public interface CoroutineContext {
    /**
     * The element of the given type in this context, or null when it has none.
     */
    <E> E get(Class<E> type);
}
