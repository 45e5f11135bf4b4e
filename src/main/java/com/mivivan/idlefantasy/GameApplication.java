/*
 * Sets up the application process: it hands the attach and create callbacks to the
 * GamePlatformImpl singleton, then gives each non-main process its own WebView data directory.
 */
package com.mivivan.idlefantasy;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import app.platform.dialog.GamePlatformImpl;

public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GamePlatformImpl.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GamePlatformImpl.getInstance().initApplication(GameApplication.this);
        // Separate WebView data directory per non-main process
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)){
                // Android requires this call before any WebView is created in the process, and a
                // directory shared across processes is not allowed.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
