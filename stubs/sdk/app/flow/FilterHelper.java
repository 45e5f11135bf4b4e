// Stand-in for a coroutine runtime: the filter operator of flows, run at once on the collecting
// thread.
package app.flow;

import app.pay.Unit;
import coroutinecore.Continuation;
import functions.Function2;

final class FilterHelper {
    private FilterHelper() {
    }

    /**
     * A flow of the upstream's values for which the predicate returns true.
     */
    static <T> Flow<T> filter(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super Boolean>, ?> predicate) {
        return (collector, cont) -> flow.collect(new SendChannel<T>() {
            @Override
            public Object send(T value, Continuation<? super Unit> c) {
                Continuation<Boolean> test = c::getContext;
                return Boolean.TRUE.equals(predicate.invoke(value, test)) ? collector.send(value, c) : Unit.INSTANCE;
            }

            @Override
            public boolean close(Throwable cause) {
                return collector.close(cause);
            }
        }, cont);
    }
}
