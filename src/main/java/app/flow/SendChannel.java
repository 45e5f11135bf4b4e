package app.flow;

import app.pay.Unit;
import coroutinecore.Continuation;

/**
 * Where values are sent: a channel, or the collector of a flow.
 */
public interface SendChannel<T> {
    Object send(T value, Continuation<? super Unit> cont);

    /**
     * Closes this channel: values sent after it fail. Returns false when it was closed already.
     */
    boolean close(Throwable cause);
}
