/*
 * Per-submission settings that ThreadExecutor copies into each TaskRunnable.
 */
package app.task;

import java.util.concurrent.Executor;

/**
 * @说明 任务线程上下文对象
 */

final class TaskContext {

    long delayMillis;
    String taskId;
    ResultCallback callback;
    Executor executor;

    TaskListener listener;
}
