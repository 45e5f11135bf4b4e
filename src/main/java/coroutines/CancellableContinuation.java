package coroutines;

import coroutinecore.Continuation;

/**
 * A continuation that can be cancelled while its coroutine waits.
 */
public interface CancellableContinuation<T> extends Continuation<T> {
    /**
     * Runs the handler when this continuation is cancelled, or at once when it already is.
     */
    void invokeOnCancellation(Runnable handler);
}
