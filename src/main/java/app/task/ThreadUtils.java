/*
 * Shared helpers for the task package: a flag choosing the default callback thread, per-task
 * thread binding, and an empty-text check.
 */
package app.task;

/**
 * @说明 线程工具类
 */
final class ThreadUtils {

    static boolean useMainLooper = true;

    /**
     * Called at the start of each TaskRunnable.run, so a pooled thread is renamed and rebound for
     * every task; the handler passes any uncaught throwable to the dispatcher's onError.
     */
    static void bindThread(Thread thread, final String taskId, final TaskListener listener) {
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (listener != null) {
                    listener.onError(taskId, throwable);
                }
            }
        });
        thread.setName(taskId);
    }

    static boolean isEmpty(CharSequence chars) {
        return chars == null || chars.length() == 0;
    }
}
