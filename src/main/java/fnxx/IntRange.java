package fnxx;

/**
 * An int range: from first to last by 1; empty when first is greater than last.
 */
public final class IntRange extends IntProgression {
    IntRange(int first, int last) {
        super(first, last, 1);
    }
}
