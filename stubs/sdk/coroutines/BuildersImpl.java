// Stand-in for a coroutine runtime: starts each coroutine as a JobImpl (child of the job in the
// scope's context) and runs its block at once on the calling thread. Only DEFAULT start exists.
package coroutines;

import app.pay.Unit;
import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;
import coroutinecore.EmptyCoroutineContext;
import functions.Function2;

final class BuildersImpl {
    private BuildersImpl() {
    }

    /**
     * Bit 1 of mask leaves the context to its default (empty), bit 2 the start (DEFAULT).
     */
    static Deferred async$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object unused) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return async(scope, context, start, block);
    }

    /**
     * Runs the block; the Deferred holds its value, or the error it threw.
     */
    static <T> Deferred<T> async(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
        JobImpl<T> job = new JobImpl<>(scope.getCoroutineContext(), context);
        job.run(block, true);
        return job;
    }

    /**
     * Runs the block; an error it throws goes to the caller.
     */
    static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block) {
        JobImpl<Unit> job = new JobImpl<>(scope.getCoroutineContext(), context);
        job.run(block, false);
        return job;
    }

    static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object unused) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return launch(scope, context, start, block);
    }

    /**
     * Runs the block in the caller's context plus the given one and returns its value.
     */
    static <T> Object withContext(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block, Continuation<? super T> continuation) {
        return new JobImpl<T>(continuation.getContext(), context).run(block, false);
    }
}
