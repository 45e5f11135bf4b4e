// Stand-in for a coroutine runtime: the dispatcher coroutines run on. Here every coroutine runs on
// the thread that starts it, so a dispatcher is only a context element that can be found again.
package coroutines;

import coroutinecore.CoroutineContext;

public class CoroutineDispatcher implements CoroutineContext {
    static final CoroutineDispatcher DEFAULT = new CoroutineDispatcher();

    @Override
    public <E> E get(Class<E> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }
}
