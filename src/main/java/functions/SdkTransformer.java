package functions;

/**
 * A function of one argument: maps a value to its result.
 */
public interface SdkTransformer<P, R> {
    R invoke(P p);
}
