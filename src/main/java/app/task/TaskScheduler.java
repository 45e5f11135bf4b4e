/*
 * Process-wide scheduler that hands a runnable to a caller-supplied executor. The runnable is
 * handed over at once, or after a delay kept by one shared single-thread timer.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @说明 任务调度：延时为 0 时立即交给执行器，否则到时后再交给执行器
 */
final class TaskScheduler {
    private static TaskScheduler instance;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /**
     * Zero or negative delays skip the timer entirely. Otherwise the timer thread only waits and
     * then submits, so the work itself runs on executorService and a slow runnable does not hold
     * up other timers.
     */
    void schedule(long delayMillis, ExecutorService executorService, Runnable runnable) {
        if (delayMillis <= 0) {
            executorService.execute(runnable);
            return;
        }
        timer.schedule(() -> executorService.execute(runnable), delayMillis, TimeUnit.MILLISECONDS);
    }
}
