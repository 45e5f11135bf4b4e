package ntnnfnt;

/**
 * A source of random numbers.
 */
public interface Random {
    /**
     * A random long from from (included) to until (left out).
     */
    long nextLong(long from, long until);
}
