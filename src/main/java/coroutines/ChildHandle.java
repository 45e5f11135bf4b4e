package coroutines;

import java.util.concurrent.CancellationException;

/**
 * A child attached to a job with attachChild: it is cancelled when its parent is.
 */
public interface ChildHandle {
    /**
     * Cancels this child; cause is null for a plain cancel.
     */
    void cancel(CancellationException cause);
}
