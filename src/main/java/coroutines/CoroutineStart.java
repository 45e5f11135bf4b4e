package coroutines;

/**
 * How a new coroutine starts. DEFAULT: at once.
 */
public enum CoroutineStart {
    DEFAULT
}
