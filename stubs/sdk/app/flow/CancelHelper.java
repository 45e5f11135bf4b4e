// Stand-in for a coroutine runtime: cancelling a channel closes it with a CancellationException.
package app.flow;

import java.util.concurrent.CancellationException;

final class CancelHelper {
    private CancelHelper() {
    }

    static void cancel(SendChannel<?> channel) {
        channel.close(new CancellationException("Channel was cancelled"));
    }
}
