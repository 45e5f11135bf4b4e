/*
 * Channels such as YxdEventTracker forward their purchase, login, registration and lifecycle
 * events here and pass themselves as the first argument. The class is final, holds no state and
 * has only static methods.
 */
package analytics.platform;

import android.app.Application;
import android.content.Context;

/**
 * AnalyticsChannel 各类事件的默认处理入口，目前均为空实现。
 */
public final class PlatformDispatcher {

    public static void dispatchPurchase(AnalyticsChannel channel, Context context, String purchaseJson) {
    }

    public static void dispatchAccountLogin(AnalyticsChannel channel, Context context, String loginJson) {
    }

    public static void dispatchRegisterAccount(AnalyticsChannel channel, Context context, String registrationJson) {
    }

    public static void dispatchResume(AnalyticsChannel channel, Context context) {
    }

    public static void dispatchPause(AnalyticsChannel channel, Context context) {
    }

    public static void dispatchStop(AnalyticsChannel channel, Context context) {
    }

    public static void dispatchStart(AnalyticsChannel channel, Context context) {
    }

    public static void dispatchApplicationCreate(AnalyticsChannel channel, Application application) {
    }
}
