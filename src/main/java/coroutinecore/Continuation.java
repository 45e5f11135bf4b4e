package coroutinecore;

/**
 * What a suspending call gets as its last argument: the rest of the calling coroutine, with the
 * context that coroutine runs in.
 */
public interface Continuation<T> {
    CoroutineContext getContext();
}
