/*
 * Executor backed by a ThreadPoolExecutor whose threads get a chosen priority, configured through
 * Builder. execute and submit each take the calling thread's TaskContext, creating it from the
 * executor's name, listener and callback executor when absent. They wrap the task in a
 * TaskRunnable, hand it to TaskScheduler with the context's delay, then drop the context. Events
 * and results are delivered through the callback executor, which Builder defaults to the
 * main-thread or direct executor. Only Builder.create produces instances, and it always requests a
 * fixed-size pool.
 */
package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @说明 支持线程优先级的执行器
 */

public final class ThreadExecutor implements Executor {
    private ExecutorService executorService;
    private String name;
    private TaskListener listener;
    private Executor callbackExecutor;
    private ThreadLocal<TaskContext> threadContext;

    /**
     * Type 0 gives an unbounded pool whose idle non-core threads exit after 60 s, with a
     * SynchronousQueue handing each task straight to a thread. Type 1 gives corePoolSize threads
     * over an unbounded queue. Type 2 or any other value gives one thread over an unbounded queue.
     */
    private ExecutorService createExecutorService(int type, int corePoolSize, int priority) {
        switch (type) {
            case 0: // CACHEABLE
                return new ThreadPoolExecutor(
                        corePoolSize,
                        Integer.MAX_VALUE,
                        60L,
                        TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(),
                        new PriorityThreadFactory(priority));
            case 1: // FIXED
                return new ThreadPoolExecutor(
                        corePoolSize,
                        corePoolSize,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        new PriorityThreadFactory(priority));
            case 2: // SINGLE
            default:
                return new ThreadPoolExecutor(
                        1,
                        1,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        new PriorityThreadFactory(priority));
        }
    }

    /**
     * Lazily creates the calling thread's context from the executor defaults; delayMillis starts
     * at 0 because nothing here sets it.
     */
    private synchronized TaskContext getContext() {
        TaskContext context = threadContext.get();
        if (context == null) {
            context = new TaskContext();
            context.taskId = name;
            context.listener = listener;
            context.executor = callbackExecutor;
            threadContext.set(context);
        }
        return context;
    }

    private synchronized void clearContext() {
        // Removing the context after each schedule means the next call starts from fresh defaults,
        // so a callback set by submit does not carry over to a later execute on the same thread.
        threadContext.remove();
    }

    @Override
    public void execute(Runnable runnable) {
        TaskContext context = getContext();
        TaskRunnable taskRunnable = new TaskRunnable(context).setRunnable(runnable);
        TaskScheduler.getInstance().schedule(context.delayMillis, executorService, taskRunnable);
        // Safe to clear here because the TaskRunnable constructor already copied the id, listener,
        // executor and callback out of the context.
        clearContext();
    }

    public <T> void submit(Callable<T> callable, ResultCallback<T> callback) {
        TaskContext context = getContext();
        // The callback lives on the context only for this submission; clearContext below discards
        // it.
        context.callback = callback;
        TaskRunnable taskRunnable = new TaskRunnable(context).setCallable(callable);
        TaskScheduler.getInstance().schedule(context.delayMillis, executorService, taskRunnable);
        clearContext();
    }

    private ThreadExecutor(int type, int corePoolSize, int priority, String name, TaskListener listener,
                           Executor callbackExecutor, ExecutorService executorService) {
        // A supplied ExecutorService takes precedence, and type, corePoolSize and priority are
        // then unused.
        this.executorService = executorService == null ? createExecutorService(type, corePoolSize, priority) : executorService;
        this.name = name;
        this.listener = listener;
        this.callbackExecutor = callbackExecutor;
        this.threadContext = new ThreadLocal<>();
    }

    /**
     * Gives every pool thread the same priority; thread names are set later by
     * ThreadUtils.bindThread when a task starts.
     */
    private static class PriorityThreadFactory implements ThreadFactory {
        private int priority;

        PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setPriority(priority);
            return thread;
        }
    }

    public static class Builder {

        int poolType;
        int corePoolSize;
        int priority = Thread.NORM_PRIORITY;
        String name;
        TaskListener listener;
        Executor callbackExecutor;
        ExecutorService executorService;

        private Builder(int poolType, int corePoolSize, ExecutorService executorService) {
            // Clamped to at least 1, so create(0) or a negative size still yields one thread.
            this.corePoolSize = Math.max(1, corePoolSize);
            this.poolType = poolType;
            this.executorService = executorService;
        }

        public static Builder create(int corePoolSize) {
            // 固定大小的线程池
            return new Builder(1, corePoolSize, null);
        }

        public ThreadExecutor build() {
            // Clamps priority to Thread.MIN_PRIORITY..MAX_PRIORITY (1..10), because
            // Thread.setPriority rejects values outside that range; for example, setPriority(15)
            // becomes 10.
            priority = Math.max(Thread.MIN_PRIORITY, priority);
            priority = Math.min(Thread.MAX_PRIORITY, priority);
            corePoolSize = Math.max(1, corePoolSize);
            // Without a name, the pool type's label becomes both task id and thread name; create
            // always leads to "FIXED".
            if (ThreadUtils.isEmpty(name)) {
                switch (poolType) {
                    case 0:
                        name = "CACHEABLE";
                        break;
                    case 1:
                        name = "FIXED";
                        break;
                    case 2:
                        name = "SINGLE";
                        break;
                    default:
                        name = "BaseThread";
                }
            }
            // ThreadUtils.useMainLooper picks the default at build time; changing it later does
            // not affect executors already built.
            if (callbackExecutor == null) {
                if (ThreadUtils.useMainLooper) {
                    callbackExecutor = MainThreadExecutor.getInstance();
                } else {
                    callbackExecutor = DirectExecutor.getInstance();
                }
            }
            return new ThreadExecutor(poolType, corePoolSize, priority, name, listener, callbackExecutor, executorService);
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setListener(TaskListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setName(String name) {
            // Null or empty names are ignored, so any earlier name is kept.
            if (!ThreadUtils.isEmpty(name)) {
                this.name = name;
            }
            return this;
        }

    }
}
