package com.mivivan.sdk.utils;

import android.Manifest;
import android.app.Activity;

/**
 * 运行时权限申请；结果经 Activity.onRequestPermissionsResult 回到 NotificationHelper
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * 用户在通知提示框中点了同意：再次申请通知权限
     */
    public void onNotificationAgreed(Activity activity) {
        requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 20011);
    }
}
