/*
 * Static methods, one per lifecycle event, each taking the ActivityLifecycle to act on: start,
 * stop, resume, pause and activity result.
 */
package sdk;

import android.content.Intent;

public final class LifecycleDispatcher {
    // 公共静态方法
    public static void dispatchStart(ActivityLifecycle lifecycle) {


    }

    /**
     * requestCode, resultCode and data mirror the parameters of Activity.onActivityResult.
     */
    public static void dispatchActivityResult(ActivityLifecycle lifecycle, int requestCode, int resultCode, Intent data) {

    }

    public static void dispatchStop(ActivityLifecycle lifecycle) {


    }

    public static void dispatchResume(ActivityLifecycle lifecycle) {

    }

    public static void dispatchPause(ActivityLifecycle lifecycle) {

    }
}
