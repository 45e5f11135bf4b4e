/*
 * Lifecycle hooks for a task, each keyed by the task id.
 */
package app.task;

/**
 * @说明 任务监听器
 */
public interface TaskListener {

    public void onError(String id, Throwable e);

    public void onFinish(String id);

    public void onStart(String id);
}
