package app.flow;

import app.pay.Unit;
import coroutinecore.Continuation;

/**
 * A stream of values, sent one by one to a collector.
 */
public interface Flow<T> {
    /**
     * Sends each value of this flow to the collector, in order.
     */
    Object collect(SendChannel<? super T> collector, Continuation<? super Unit> cont);
}
