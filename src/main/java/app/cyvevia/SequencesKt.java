package app.cyvevia;

import functions.Function1;
import functions.Function2;

import java.util.Iterator;
import java.util.List;

/**
 * Static pass-throughs to SequenceBuilder, SequenceFactory and SequencesBase. Each method keeps the
 * same arguments and result as its target, so behaviour on null or failing input is whatever the
 * target does.
 */
public final class SequencesKt extends SequencesBase {
    public static Sequence sequence(Function2 block) {
        return SequenceBuilder.sequence(block);
    }
    public static Sequence generateSequence(Object seed, Function1 nextFunction) {
        return SequenceFactory.generateSequence(seed, nextFunction);
    }
    public static Object firstOrNull(Sequence sequence) {
        return SequencesBase.firstOrNull(sequence);
    }
    public static Sequence asSequence(Iterator iterator) {
        return SequenceFactory.asSequence(iterator);
    }
    public static Sequence map(Sequence sequence, Function1 transform) {
        return SequencesBase.map(sequence, transform);
    }
    public static Iterable asIterable(Sequence sequence) {
        return SequencesBase.asIterable(sequence);
    }
    public static List toList(Sequence sequence) {
        return SequencesBase.toList(sequence);
    }
    public static Sequence mapNotNull(Sequence sequence, Function1 transform) {
        return SequencesBase.mapNotNull(sequence, transform);
    }
}
