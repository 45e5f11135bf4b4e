/*
 * Wraps runtime permission requests and the jump to this app's notification settings behind one
 * shared instance created when the class loads.
 */
package com.mivivan.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * 运行时权限申请；结果经 Activity.onRequestPermissionsResult 回到 NotificationHelper
 */
public class PermissionHelper {

    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The request code comes back with the user's answer, so the receiving callback can tell
        // requests apart.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * 用户在通知提示框中点了同意：打开本应用的通知设置
     */
    public void onNotificationAgreed(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
