package app.flow;

/**
 * A flow whose values are shared by all its collectors.
 */
public interface SharedFlow<T> extends Flow<T> {
}
