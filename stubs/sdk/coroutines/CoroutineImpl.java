// Stand-in for a coroutine runtime: the job and context helpers behind CoroutinesKt, done on the
// Job and CoroutineContext members.
package coroutines;

import coroutinecore.CoroutineContext;

import java.util.concurrent.CancellationException;

final class CoroutineImpl {
    private CoroutineImpl() {
    }

    /**
     * Bit 1 of mask leaves the job to its default (none).
     */
    static CoroutineDispatcher getCurrentContext$default(Job job, int mask, Object unused) {
        if ((mask & 1) != 0) {
            job = null;
        }
        return getCurrentContext(job);
    }

    /**
     * The dispatcher in the context the job runs in; the default one when it has none.
     */
    static CoroutineDispatcher getCurrentContext(Job job) {
        CoroutineDispatcher dispatcher = job instanceof CoroutineScope
                ? ((CoroutineScope) job).getCoroutineContext().get(CoroutineDispatcher.class) : null;
        return dispatcher != null ? dispatcher : CoroutineDispatcher.DEFAULT;
    }

    static ChildHandle attachChildHandle(Job job, ChildHandle child) {
        return job.attachChild(child);
    }

    /**
     * Cancels the job of the context, if it has one.
     */
    static void cancelContext(CoroutineContext context, CancellationException cause) {
        Job job = context.get(Job.class);
        if (job != null) {
            job.cancel(cause);
        }
    }

    /**
     * Throws CancellationException when the job of the context is no longer active.
     */
    static void ensureActive(CoroutineContext context) {
        Job job = context.get(Job.class);
        if (job != null && !job.isActive()) {
            throw new CancellationException("Job is not active");
        }
    }

    static void cancelChildren(Job job) {
        for (ChildHandle child : job.getChildren()) {
            child.cancel(null);
        }
    }
}
