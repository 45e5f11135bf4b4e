package coroutines;

/**
 * A job that completes with a value.
 */
public interface Deferred<T> extends Job {
    /**
     * The value the job completed with; throws the error it failed with.
     */
    T getCompleted();
}
