// Stand-in for a coroutine runtime: emitAll, run at once on the calling thread.
package app.flow;

import app.pay.Unit;
import coroutinecore.Continuation;

final class EmitHelper {
    private EmitHelper() {
    }

    /**
     * Sends every value of the flow to the channel.
     */
    static <T> Object emitAll(SendChannel<? super T> channel, Flow<? extends T> flow, Continuation<? super Unit> cont) {
        flow.collect(channel, cont);
        return Unit.INSTANCE;
    }
}
