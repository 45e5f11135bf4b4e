// Stand-in for a coroutine runtime: runBlocking runs its block at once on the calling thread and
// returns the block's value.
package coroutines;

import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;
import coroutinecore.EmptyCoroutineContext;
import functions.CoroutineBlock;

final class RunBlockingImpl {
    private RunBlockingImpl() {
    }

    static <T> T runBlocking(CoroutineContext context, CoroutineBlock<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
        return new JobImpl<T>(context, null).run(block, false);
    }

    /**
     * Bit 1 of i leaves the context to its default (empty).
     */
    static Object runBlocking$default(CoroutineContext context, CoroutineBlock block, int i, Object obj) {
        if ((i & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        return runBlocking(context, block);
    }
}
