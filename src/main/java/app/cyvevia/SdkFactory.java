package app.cyvevia;

import functions.Function1;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Makes sequences from a first value, or from an iterator.
 */
final class SdkFactory {
    private SdkFactory() {
    }

    /**
     * The sequence obj, then typeTransformer applied to each value in turn, until it gives null.
     * Empty when obj is null. Each value is worked out when it is reached.
     */
    static SdkCall wrapObject(Object obj, Function1 typeTransformer) {
        return () -> new Iterator<Object>() {
            private Object next = obj;
            private boolean pending;

            @Override
            public boolean hasNext() {
                if (pending) {
                    next = typeTransformer.invoke(next);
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
    static SdkCall wrapIterator(Iterator it) {
        return () -> it;
    }
}
