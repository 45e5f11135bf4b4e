package coroutines;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

/**
 * Static entry points that hand each call unchanged to CoroutineImpl, or to FutureCanceller for
 * cancelFuture, adding no behavior of their own.
 */
public final class CoroutinesKt {
    /**
     * The int and Object arguments are passed through untouched.
     */
    public static CoroutineDispatcher getCurrentContext$default(Job job, int i, Object obj) {
        return CoroutineImpl.getCurrentContext$default(job, i, obj);
    }

    public static final CoroutineDispatcher getCurrentContext(Job $this$currentContext) {
        return CoroutineImpl.getCurrentContext($this$currentContext);
    }

    public static final ChildHandle attachChildHandle(Job $this$attachChild, ChildHandle childJob) {
        return CoroutineImpl.attachChildHandle($this$attachChild, childJob);
    }

    public static final void cancelContext(coroutinecore.CoroutineContext $this$cancelContext, CancellationException cancel) {
        CoroutineImpl.cancelContext($this$cancelContext, cancel);
    }

    public static final void ensureActive(coroutinecore.CoroutineContext $this$ensureActive) {
        CoroutineImpl.ensureActive($this$ensureActive);
    }

    public static final void cancelFuture(CancellableContinuation<?> receiver$0, Future<?> future) {
        FutureCanceller.cancelFuture(receiver$0, future);
    }

    public static final void cancelChildren(Job $this$cancelChildren) {
        CoroutineImpl.cancelChildren($this$cancelChildren);
    }
}
