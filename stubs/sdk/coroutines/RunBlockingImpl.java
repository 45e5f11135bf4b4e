// Stand-in for a coroutine runtime: runBlocking runs its block at once on the calling thread and
// returns the block's value.
package coroutines;

import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;
import coroutinecore.EmptyCoroutineContext;
import functions.Function2;

final class RunBlockingImpl {
    private RunBlockingImpl() {
    }

    static <T> T runBlocking(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
        return new JobImpl<T>(context, null).run(block, false);
    }

    /**
     * Bit 1 of mask leaves the context to its default (empty).
     */
    static Object runBlocking$default(CoroutineContext context, Function2 block, int mask, Object unused) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return runBlocking(context, block);
    }
}
