// Stand-in for a coroutine runtime: the last operator of flows, run at once on the calling thread.
package app.flow;

import app.pay.Unit;
import coroutinecore.Continuation;

import java.util.NoSuchElementException;

final class LastValueHelper {
    private static final Object NONE = new Object();

    private LastValueHelper() {
    }

    /**
     * The last value of the flow; NoSuchElementException when it has none.
     */
    static <T> Object lastValue(Flow<? extends T> flow, Continuation<? super T> cont) {
        Object[] last = {NONE};
        flow.collect(new SendChannel<T>() {
            @Override
            public Object send(T value, Continuation<? super Unit> c) {
                last[0] = value;
                return Unit.INSTANCE;
            }

            @Override
            public boolean close(Throwable cause) {
                return false;
            }
        }, cont::getContext);
        if (last[0] == NONE) {
            throw new NoSuchElementException("Expected at least one element");
        }
        return last[0];
    }
}
