package app.cyvevia;

import functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The functions over sequences that SequencesKt passes on to.
 */
public class SequencesBase {

    /**
     * The first value of the sequence, or null when it is empty.
     */
    public static Object firstOrNull(Sequence sequence) {
        Iterator it = sequence.iterator();
        return it.hasNext() ? it.next() : null;
    }

    /**
     * The sequence of transform's results for each value, worked out as they are read.
     */
    public static Sequence map(Sequence sequence, Function1 transform) {
        return () -> new Iterator<Object>() {
            private final Iterator source = sequence.iterator();

            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public Object next() {
                return transform.invoke(source.next());
            }
        };
    }

    public static Iterable asIterable(Sequence sequence) {
        return sequence::iterator;
    }

    public static List toList(Sequence sequence) {
        List<Object> list = new ArrayList<>();
        for (Iterator it = sequence.iterator(); it.hasNext(); ) {
            list.add(it.next());
        }
        return list;
    }

    /**
     * Like map, but null results are left out.
     */
    public static Sequence mapNotNull(Sequence sequence, Function1 transform) {
        return () -> new Iterator<Object>() {
            private final Iterator source = sequence.iterator();
            private Object next;

            @Override
            public boolean hasNext() {
                while (next == null && source.hasNext()) {
                    next = transform.invoke(source.next());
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
