package coroutines;

import app.pay.Unit;

/**
 * Static entry points that pass every argument unchanged to BuildersImpl, or to RunBlockingImpl
 * for the runBlocking pair.
 */
public final class BuildersKt {
    /**
     * The $default variants take raw types, so the block's result type is not checked at compile
     * time. The int and Object pass through untouched.
     */
    public static Deferred async$default(CoroutineScope coroutineScope, coroutinecore.CoroutineContext coroutineContext, CoroutineStart coroutineStart, functions.Function2 coroutineBlock, int i, Object obj) {
        return BuildersImpl.async$default(coroutineScope, coroutineContext, coroutineStart, coroutineBlock, i, obj);
    }

    public static final <T> Deferred<T> async(CoroutineScope receiver$0, coroutinecore.CoroutineContext context, CoroutineStart start, functions.Function2<? super CoroutineScope, ? super coroutinecore.Continuation<? super T>, ? extends Object> coroutineBlock) {
        return BuildersImpl.async(receiver$0, context, start, coroutineBlock);
    }

    public static final <T> T runBlocking(coroutinecore.CoroutineContext context, functions.Function2<? super CoroutineScope, ? super coroutinecore.Continuation<? super T>, ? extends Object> coroutineBlock) {
        return RunBlockingImpl.runBlocking(context, coroutineBlock);
    }

    /**
     * async, runBlocking and withContext are generic in T, but launch fixes the block's result
     * type to Unit.
     */
    public static final Job launch(CoroutineScope receiver$0, coroutinecore.CoroutineContext context, CoroutineStart start, functions.Function2<? super CoroutineScope, ? super coroutinecore.Continuation<? super Unit>, ? extends Object> coroutineBlock) {
        return BuildersImpl.launch(receiver$0, context, start, coroutineBlock);
    }

    public static Object runBlocking$default(coroutinecore.CoroutineContext coroutineContext, functions.Function2 coroutineBlock, int i, Object obj) {
        return RunBlockingImpl.runBlocking$default(coroutineContext, coroutineBlock, i, obj);
    }

    public static Job launch$default(CoroutineScope coroutineScope, coroutinecore.CoroutineContext coroutineContext, CoroutineStart coroutineStart, functions.Function2 coroutineBlock, int i, Object obj) {
        return BuildersImpl.launch$default(coroutineScope, coroutineContext, coroutineStart, coroutineBlock, i, obj);
    }

    /**
     * Takes the caller's continuation as its last argument and returns Object rather than T.
     */
    public static final <T> Object withContext(coroutinecore.CoroutineContext context, functions.Function2<? super CoroutineScope, ? super coroutinecore.Continuation<? super T>, ? extends Object> coroutineBlock, coroutinecore.Continuation<? super T> continuation) {
        return BuildersImpl.withContext(context, coroutineBlock, continuation);
    }
}
