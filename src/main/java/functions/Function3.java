package functions;

/**
 * A block taking three arguments, as a catch handler on a flow takes them: the channel to send on,
 * the caught error, then the continuation. Returns the block's value.
 */
public interface Function3<P1, P2, P3, R> {
    R invoke(P1 p1, P2 p2, P3 p3);
}
