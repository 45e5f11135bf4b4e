// Stand-in for a coroutine runtime: the catch operators of flows, run at once on the collecting
// thread.
package app.flow;

import app.pay.Unit;
import coroutinecore.Continuation;
import functions.Function3;

final class ChannelFlowHelper {
    private ChannelFlowHelper() {
    }

    /**
     * A flow of the upstream's values; when the upstream fails, the action gets the collector and
     * the error.
     */
    static <T> Flow<T> catchErrors(Flow<? extends T> flow, Function3<? super SendChannel<? super T>, ? super Throwable, ? super Continuation<? super Unit>, ?> action) {
        return (collector, cont) -> {
            Object error = ChannelFlowHelper.<T>emitAllTo(flow, collector, cont::getContext);
            if (error != null) {
                action.invoke(collector, (Throwable) error, cont);
            }
            return Unit.INSTANCE;
        };
    }

    /**
     * Sends the flow's values to the channel. Returns the error the flow failed with, or null;
     * errors the channel throws go on to the caller.
     */
    static <T> Object emitAllTo(Flow<? extends T> flow, SendChannel<? super T> channel, Continuation<? super Throwable> cont) {
        RuntimeException[] fromChannel = new RuntimeException[1];
        try {
            flow.collect(new SendChannel<T>() {
                @Override
                public Object send(T value, Continuation<? super Unit> c) {
                    try {
                        return channel.send(value, c);
                    } catch (RuntimeException e) {
                        fromChannel[0] = e;
                        throw e;
                    }
                }

                @Override
                public boolean close(Throwable cause) {
                    return channel.close(cause);
                }
            }, cont::getContext);
            return null;
        } catch (RuntimeException e) {
            if (e == fromChannel[0]) {
                throw e;
            }
            return e;
        }
    }
}
