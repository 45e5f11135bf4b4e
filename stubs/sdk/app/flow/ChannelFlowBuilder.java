// Stand-in for a coroutine runtime: channelFlow. Each collection runs the block at once, on the
// collecting thread, with a channel that hands every value straight to the collector.
package app.flow;

import app.pay.Unit;
import coroutinecore.Continuation;
import functions.Function2;

final class ChannelFlowBuilder {
    private ChannelFlowBuilder() {
    }

    static <T> Flow<T> build(Function2<? super SendChannel<? super T>, ? super Continuation<? super Unit>, ?> block) {
        return (collector, cont) -> {
            block.invoke(new ProducerChannel<T>(collector), cont);
            return Unit.INSTANCE;
        };
    }

    /**
     * Hands each value to the collector until it is closed.
     */
    private static final class ProducerChannel<T> implements SendChannel<T> {
        private final SendChannel<? super T> collector;
        private volatile boolean closed;
        private volatile Throwable closeCause;

        ProducerChannel(SendChannel<? super T> collector) {
            this.collector = collector;
        }

        @Override
        public Object send(T value, Continuation<? super Unit> cont) {
            if (closed) {
                throw new IllegalStateException("Channel was closed", closeCause);
            }
            return collector.send(value, cont);
        }

        @Override
        public synchronized boolean close(Throwable cause) {
            if (closed) {
                return false;
            }
            closeCause = cause;
            closed = true;
            return true;
        }
    }
}
