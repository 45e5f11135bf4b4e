// Stand-in for a coroutine runtime: the sequence builder. Each time the sequence is read, the block
// runs at once to its end with a List as its receiver, to which it adds the sequence's values.
package app.cyvevia;

import coroutinecore.Continuation;
import coroutinecore.EmptyCoroutineContext;
import functions.Function2;

import java.util.ArrayList;
import java.util.List;

final class SequenceBuilder {
    private SequenceBuilder() {
    }

    static Sequence sequence(Function2 block) {
        return () -> {
            List<Object> values = new ArrayList<>();
            Continuation<Object> cont = () -> EmptyCoroutineContext.INSTANCE;
            block.invoke(values, cont);
            return values.iterator();
        };
    }
}
