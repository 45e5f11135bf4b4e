/*
 * Runs tasks on the Android main thread, through one shared instance.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * @说明 运行在主线程中的执行器
 */

final class MainThreadExecutor implements Executor {
    private static MainThreadExecutor instance = new MainThreadExecutor();

    static MainThreadExecutor getInstance() {
        return instance;
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(final Runnable runnable) {
        // Already on the main thread, the task runs before execute returns; from any other thread
        // it is posted to the main looper's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        }
    }
}
