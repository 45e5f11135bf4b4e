package ntnnfnt;

/**
 * A source of random numbers.
 */
public interface nt1c1f_2 {
    /**
     * A random long from from (included) to until (left out).
     */
    long nextLong(long from, long until);
}
