package functions;

/**
 * A function of one argument: maps a value to its result.
 */
public interface Function1<P, R> {
    R invoke(P p);
}
