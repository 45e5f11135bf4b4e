package app.cyvevia;

import functions.Function1;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Makes sequences from a first value, or from an iterator.
 */
final class SequenceFactory {
    private SequenceFactory() {
    }

    /**
     * The sequence seed, then nextFunction applied to each value in turn, until it gives null.
     * Empty when seed is null. Each value is worked out when it is reached.
     */
    static Sequence generateSequence(Object seed, Function1 nextFunction) {
        return () -> new Iterator<Object>() {
            private Object next = seed;
            private boolean pending;

            @Override
            public boolean hasNext() {
                if (pending) {
                    next = nextFunction.invoke(next);
                    pending = false;
                }
                return next != null;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                pending = true;
                return next;
            }
        };
    }

    /**
     * The values the iterator gives; it can be read once.
     */
    static Sequence asSequence(Iterator iterator) {
        return () -> iterator;
    }
}
