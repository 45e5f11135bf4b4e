/*
 * Exposes flow and channel operations as static methods, each of which forwards its arguments
 * unchanged to a separate helper class and returns that helper's result. The suspending methods
 * take a Continuation as their last parameter and return Object, so the result may be a value or
 * whatever the helper returns when it suspends. cancelChannel is the only method with no result.
 */
package app.flow;

import app.pay.Unit;
import coroutinecore.Continuation;
import functions.Function3;
import functions.Function2;

public final class ChannelFlowKt {
    
    public static final <T> Flow<T> channelFlow(Function2<? super SendChannel<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return ChannelFlowBuilder.build(block);
    }
    
    /**
     * The action receives the send channel and the caught Throwable, so it can emit replacement
     * values in place of the failed upstream.
     */
    public static final <T> Flow<T> catchFlow(Flow<? extends T> flow, Function3<? super SendChannel<? super T>, ? super Throwable, ? super Continuation<? super Unit>, ? extends Object> action) {
        return ChannelFlowHelper.catchErrors(flow, action);
    }
    
    public static final <T> SharedFlow<T> toSharedFlow(StateSource<T> source) {
        return SharedFlowHelper.toShared(source);
    }
    
    /**
     * Unlike emitAll, the continuation here is typed to Throwable rather than Unit, so a caller
     * resumes with a Throwable result.
     */
    public static final <T> Object emitAllTo(Flow<? extends T> flow, SendChannel<? super T> channel, Continuation<? super Throwable> cont) {
        return ChannelFlowHelper.emitAllTo(flow, channel, cont);
    }
    
    public static final <T> Object emitAll(SendChannel<? super T> channel, Flow<? extends T> flow, Continuation<? super Unit> cont) {
        return EmitHelper.emitAll(channel, flow, cont);
    }
    
    public static final void cancelChannel(SendChannel<?> channel) {
        CancelHelper.cancel(channel);
    }
    
    public static final <T> Flow<T> filterFlow(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super Boolean>, ? extends Object> predicate) {
        return FilterHelper.filter(flow, predicate);
    }
    
    /**
     * The continuation is typed to the flow's element type, so the caller resumes with a single
     * element.
     */
    public static final <T> Object lastValue(Flow<? extends T> flow, Continuation<? super T> cont) {
        return LastValueHelper.lastValue(flow, cont);
    }
}
