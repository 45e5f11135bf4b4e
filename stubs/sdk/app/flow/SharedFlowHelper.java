// Stand-in for a coroutine runtime: the read-only view of a state source.
package app.flow;

final class SharedFlowHelper {
    private SharedFlowHelper() {
    }

    /**
     * A shared flow that collects from the source, without its sending side.
     */
    static <T> SharedFlow<T> toShared(StateSource<T> source) {
        return source::collect;
    }
}
