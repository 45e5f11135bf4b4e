package predicates;

/**
 * A test on one char.
 */
public interface CharPredicate {
    boolean test(char c);
}
