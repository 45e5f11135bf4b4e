// Stand-in for the Facebook SDK: FacebookSdk, initialised by sdkInitialize with an application id.
package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    private static volatile boolean initialized;
    private static volatile String applicationId;
    private static volatile boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    /**
     * Only sets the flag; the real SDK reads settings, like the application id, from context.
     */
    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }
}
