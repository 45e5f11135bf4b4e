package coroutines;

import coroutinecore.CoroutineContext;

/**
 * The receiver of a coroutine block: the context new coroutines started in it inherit.
 */
public interface CoroutineScope {
    CoroutineContext getCoroutineContext();
}
