package app.pay;

/**
 * The result of a block that has no value of its own: the single instance INSTANCE.
 */
public final class CoroutineResult {
    public static final CoroutineResult INSTANCE = new CoroutineResult();

    private CoroutineResult() {
    }
}
