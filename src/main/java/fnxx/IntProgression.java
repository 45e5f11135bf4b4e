package fnxx;

/**
 * An int progression: from first to last, by step.
 */
public class IntProgression {
    public final int first;
    public final int last;
    public final int step;

    IntProgression(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
