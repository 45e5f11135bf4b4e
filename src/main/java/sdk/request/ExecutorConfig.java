/*
 * Builds two ThreadExecutor instances once, during class initialisation: "maxPriority" at
 * Thread.MAX_PRIORITY and "minPriority" at priority 3, each with a listener that ignores every
 * event.
 */
package sdk.request;

import app.task.TaskListener;
import app.task.ThreadExecutor;

/**
 * 线程池配置
 */
public final class ExecutorConfig {

    /**
     * 获取最高优先级线程执行器
     */
    public static ThreadExecutor getMaxPriorityExecutor() {
        return maxPriorityExecutor;
    }

    /**
     * Created during class initialisation, so every getMaxPriorityExecutor call returns this same
     * executor.
     */
    private static ThreadExecutor maxPriorityExecutor = ThreadExecutor.Builder.create(4).setName("maxPriority").setPriority(Thread.MAX_PRIORITY)
            .setListener(new NoopListener())
            .build();

    /**
     * Only maxPriorityExecutor has a getter, so this executor is reachable only inside this class.
     */
    private static ThreadExecutor minPriorityExecutor = ThreadExecutor.Builder.create(4).setName("minPriority").setPriority(3)
            .setListener(new NoopListener())
            .build();

    /**
     * 空操作监听器
     */
    private static class NoopListener implements TaskListener {

        /**
         * All three callbacks are empty, so task errors reported through onError are discarded and
         * leave no trace here.
         */
        @Override
        public void onStart(String poolId) {

        }

        @Override
        public void onFinish(String poolId) {

        }

        @Override
        public void onError(String poolId, Throwable e) {

        }
    }
}
