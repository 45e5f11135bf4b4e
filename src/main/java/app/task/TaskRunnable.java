/*
 * Wraps either a plain Runnable or a Callable and reports its lifecycle through a
 * ListenerDispatcher built from a TaskContext. run names the thread after the task id, installs an
 * uncaught-exception handler, then reports start, the body's outcome and finish. If both bodies
 * are set, only the Runnable runs.
 */
package app.task;

import app.security.GameLog;

import java.util.concurrent.Callable;

/**
 * @说明 任务线程
 */

final class TaskRunnable implements Runnable {
    private static final String TAG = "TaskRunnable";
    private Runnable runnable;
    private Callable callable;

    private String taskId;
    private ListenerDispatcher dispatcher;

    TaskRunnable(TaskContext context) {
        taskId = context.taskId;
        dispatcher = new ListenerDispatcher(context.listener, context.executor, context.callback);
    }

    TaskRunnable setRunnable(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }

    TaskRunnable setCallable(Callable callable) {
        this.callable = callable;
        return this;
    }

    @Override
    public void run() {
        ThreadUtils.bindThread(Thread.currentThread(), taskId, dispatcher);
        dispatcher.onStart(taskId);
        if (runnable != null) {
            runnable.run();
        } else if (callable != null) {
            try {
                Object result = callable.call();
                // A Callable result succeeds only as a String. Null becomes a "network lost" error
                // and any other type becomes an error, both sent through onError, which also
                // reaches the callback's onFailed.
                if (result != null) {
                    if (result instanceof String) {
                        dispatcher.onSuccess(result);
                    } else {
                        GameLog.logInfo(TAG, "响应的数据不是String,请检查服务器接口");
                        dispatcher.onError(taskId, new Exception("响应的数据不是String,请检查服务器接口"));
                    }
                } else {
                    dispatcher.onError(taskId, new Exception("你的网络走丢啦，再试一次吧~"));
                }
            } catch (Exception e) {
                dispatcher.onError(taskId, e);
            }
        }
        // Reached after success or any handled error, so onFinish follows onSuccess or onError; an
        // exception thrown by a plain Runnable leaves run before this line.
        dispatcher.onFinish(taskId);
    }
}
