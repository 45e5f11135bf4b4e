/*
 * Receives a task's outcome: a result value or the failure that prevented one.
 */
package app.task;

/**
 * @说明 任务执行结果回调
 */

public interface ResultCallback<T> {
    public void onSuccess(T data);

    public void onFailed(Throwable t);
}
