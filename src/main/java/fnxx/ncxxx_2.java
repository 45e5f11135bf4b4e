package fnxx;

/**
 * An int progression: from first to last, by step.
 */
public class ncxxx_2 {
    public final int first;
    public final int last;
    public final int step;

    ncxxx_2(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }
}
