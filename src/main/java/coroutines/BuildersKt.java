/*
 * Static entry points for starting coroutines through async, launch, runBlocking and withContext,
 * each handing its arguments unchanged to BuildersImpl or RunBlockingImpl and returning that
 * result. The class keeps no state, so call order matters only as the delegates define it. Each
 * $default variant takes an extra int mask and a trailing Object, which it passes through without
 * reading.
 */
package coroutines;

import app.pay.Unit;
import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;
import functions.Function2;

public final class BuildersKt {
    public static Deferred async$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object unused) {
        return BuildersImpl.async$default(scope, context, start, block, mask, unused);
    }

    public static final <T> Deferred<T> async(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
        return BuildersImpl.async(scope, context, start, block);
    }

    /**
     * Unlike async and launch, this returns the value T itself rather than a handle, taken
     * straight from RunBlockingImpl.
     */
    public static final <T> T runBlocking(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
        return RunBlockingImpl.runBlocking(context, block);
    }

    /**
     * async, runBlocking and withContext are generic in T, but launch fixes the block's result
     * type to Unit.
     */
    public static final Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return BuildersImpl.launch(scope, context, start, block);
    }

    public static Object runBlocking$default(CoroutineContext context, Function2 block, int mask, Object unused) {
        return RunBlockingImpl.runBlocking$default(context, block, mask, unused);
    }

    public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object unused) {
        return BuildersImpl.launch$default(scope, context, start, block, mask, unused);
    }

    /**
     * Returns Object rather than T, with the caller's continuation passed as the final argument to
     * BuildersImpl.withContext.
     */
    public static final <T> Object withContext(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        return BuildersImpl.withContext(context, block, continuation);
    }
}
