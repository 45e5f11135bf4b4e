/*
 * Static helpers for job and context handling that pass each call unchanged to CoroutineImpl,
 * except cancelFuture, which goes to FutureCanceller. The class holds no state, and
 * getCurrentContext$default forwards its mask and trailing argument as they are.
 */
package coroutines;

import coroutinecore.CoroutineContext;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public final class CoroutinesKt {
    public static CoroutineDispatcher getCurrentContext$default(Job job, int mask, Object unused) {
        return CoroutineImpl.getCurrentContext$default(job, mask, unused);
    }

    public static final CoroutineDispatcher getCurrentContext(Job job) {
        return CoroutineImpl.getCurrentContext(job);
    }

    public static final ChildHandle attachChildHandle(Job job, ChildHandle child) {
        return CoroutineImpl.attachChildHandle(job, child);
    }

    public static final void cancelContext(CoroutineContext context, CancellationException cause) {
        CoroutineImpl.cancelContext(context, cause);
    }

    public static final void ensureActive(CoroutineContext context) {
        CoroutineImpl.ensureActive(context);
    }

    /**
     * The one helper routed to FutureCanceller rather than CoroutineImpl, taking the continuation
     * and the Future together.
     */
    public static final void cancelFuture(CancellableContinuation<?> continuation, Future<?> future) {
        FutureCanceller.cancelFuture(continuation, future);
    }

    public static final void cancelChildren(Job job) {
        CoroutineImpl.cancelChildren(job);
    }
}
