/*
 * Executor that runs each task synchronously on the calling thread, through one shared instance.
 */
package app.task;

import java.util.concurrent.Executor;

/**
 * @说明 直接执行器
 */

public final class DirectExecutor implements Executor {
    private static DirectExecutor instance = new DirectExecutor();

    public static DirectExecutor getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }

}
