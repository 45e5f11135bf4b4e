package app.flow;

/**
 * A shared flow that values can also be sent to.
 */
public interface StateSource<T> extends SharedFlow<T>, SendChannel<T> {
}
