package functions;

/**
 * A block taking two arguments, as a coroutine body takes them: its receiver first, then its
 * continuation. Returns the block's value.
 */
public interface Function2<P1, P2, R> {
    R invoke(P1 p1, P2 p2);
}
