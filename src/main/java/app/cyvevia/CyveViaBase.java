package app.cyvevia;

import functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The functions over sequences that CyveViaKt passes on to.
 */
public class CyveViaBase {

    /**
     * The first value of the sequence, or null when it is empty.
     */
    public static Object unwrap(SdkCall sdkCall) {
        Iterator it = sdkCall.iterator();
        return it.hasNext() ? it.next() : null;
    }

    /**
     * The sequence of typeTransformer's results for each value, worked out as they are read.
     */
    public static SdkCall transform(SdkCall sdkCall, Function1 typeTransformer) {
        return () -> new Iterator<Object>() {
            private final Iterator source = sdkCall.iterator();

            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public Object next() {
                return typeTransformer.invoke(source.next());
            }
        };
    }

    public static Iterable asIterable(SdkCall iterator) {
        return iterator::iterator;
    }

    public static List asList(SdkCall iterator) {
        List<Object> list = new ArrayList<>();
        for (Iterator it = iterator.iterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        return list;
    }

    /**
     * Like transform, but null results are left out.
     */
    public static SdkCall convert(SdkCall sdkCall, Function1 typeTransformer) {
        return () -> new Iterator<Object>() {
            private final Iterator source = sdkCall.iterator();
            private Object next;

            @Override
            public boolean hasNext() {
                while (next == null && source.hasNext()) {
                    next = typeTransformer.invoke(source.next());
                }
                return next != null;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                Object value = next;
                next = null;
                return value;
            }
        };
    }
}
