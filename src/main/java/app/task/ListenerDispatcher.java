/*
 * Forwards task events to an optional TaskListener and an optional ResultCallback, running each
 * forwarded call through the given executor so callbacks land on that executor's thread. A null
 * listener or callback turns the matching methods into no-ops. onError also reports the error to
 * the callback's onFailed, so one failure reaches both targets. Only onSuccess wraps the callback
 * in a try-catch, so an exception thrown by a success handler is printed rather than propagated on
 * the executor's thread.
 */
package app.task;

import java.util.concurrent.Executor;

/**
 * @说明 监听分发器
 */

final class ListenerDispatcher implements TaskListener, ResultCallback {
    private TaskListener listener;
    private Executor executor;
    private ResultCallback callback;

    ListenerDispatcher(TaskListener listener, Executor executor, ResultCallback callback) {
        this.listener = listener;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onError(final String taskId, final Throwable error) {
        // Runs first, so the callback's onFailed is dispatched before the listener's onError.
        onFailed(error);
        if (listener == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onError(taskId, error);
            }
        });
    }


    @Override
    public void onFinish(final String taskId) {
        if (listener == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(taskId);
            }
        });
    }

    @Override
    public void onStart(final String taskId) {
        if (listener == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onStart(taskId);
            }
        });
    }

    @Override
    public void onFailed(final Throwable throwable) {
        if (callback == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(throwable);
            }
        });
    }

    @Override
    public void onSuccess(final Object data) {
        if (callback == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(data);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
