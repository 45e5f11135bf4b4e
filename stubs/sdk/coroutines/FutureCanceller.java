// Stand-in for a coroutine runtime: ties a Future to a continuation, so that cancelling the
// continuation cancels the Future.
package coroutines;

import java.util.concurrent.Future;

final class FutureCanceller {
    private FutureCanceller() {
    }

    static void cancelFuture(CancellableContinuation<?> continuation, Future<?> future) {
        continuation.invokeOnCancellation(() -> future.cancel(false));
    }
}
