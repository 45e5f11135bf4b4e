package app.flow;

import app.pay.CoroutineResult;
import coroutinecore.Continuation;
import functions.CatchBlock;
import functions.CoroutineBlock;

public final class ChannelFlowKt {
    
    public static final <T> Flow<T> channelFlow(CoroutineBlock<? super SendChannel<? super T>, ? super Continuation<? super CoroutineResult>, ? extends Object> block) {
        return ChannelFlowBuilder.build(block);
    }
    
    public static final <T> Flow<T> catchFlow(Flow<? extends T> flow, CatchBlock<? super SendChannel<? super T>, ? super Throwable, ? super Continuation<? super CoroutineResult>, ? extends Object> action) {
        return ChannelFlowHelper.catchErrors(flow, action);
    }
    
    public static final <T> SharedFlow<T> toSharedFlow(StateSource<T> source) {
        return SharedFlowHelper.toShared(source);
    }
    
    public static final <T> Object emitAllTo(Flow<? extends T> flow, SendChannel<? super T> channel, Continuation<? super Throwable> cont) {
        return ChannelFlowHelper.emitAllTo(flow, channel, cont);
    }
    
    public static final <T> Object emitAll(SendChannel<? super T> channel, Flow<? extends T> flow, Continuation<? super CoroutineResult> cont) {
        return EmitHelper.emitAll(channel, flow, cont);
    }
    
    public static final void cancelChannel(SendChannel<?> channel) {
        CancelHelper.cancel(channel);
    }
    
    public static final <T> Flow<T> filterFlow(Flow<? extends T> flow, CoroutineBlock<? super T, ? super Continuation<? super Boolean>, ? extends Object> predicate) {
        return FilterHelper.filter(flow, predicate);
    }
    
    public static final <T> Object lastValue(Flow<? extends T> flow, Continuation<? super T> cont) {
        return LastValueHelper.lastValue(flow, cont);
    }
}
