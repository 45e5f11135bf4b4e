package api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Default handling of the lifecycle events a LifecycleListener does not use itself: nothing to do.
 */
public final class LifecycleDispatcher {

    public static void dispatchSaveInstanceState(LifecycleListener listener, Bundle outState) {
    }

    public static void dispatchDestroy(LifecycleListener listener) {
    }

    public static void dispatchNewIntent(LifecycleListener listener, Intent intent) {
    }

    public static void dispatchBackPressed(LifecycleListener listener) {
    }

    public static void dispatchRestart(LifecycleListener listener) {
    }

    public static void dispatchConfigurationChanged(LifecycleListener listener, Configuration newConfig) {
    }
}
