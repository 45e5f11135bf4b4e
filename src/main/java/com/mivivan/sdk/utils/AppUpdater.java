/*
 * Handles app updates. isUpdateNeeded compares a server version with the installed one and stores
 * the caller's context in appContext. showUpdateDialog, the install methods and the dialog classes
 * all read appContext, so isUpdateNeeded must run first, with an Activity. showUpdateDialog posts
 * an UpdateDialogTask to the UI thread, and its confirm button dispatches on the action code.
 * Every path that launches another app finishes the activity and ends the process with
 * System.exit(0).
 */
package com.mivivan.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import app.resources.StringIds;

import java.io.File;

public class AppUpdater {

    /**
     * Assigned only in isUpdateNeeded; several readers cast it to Activity.
     */
    static Context appContext;

    /**
     * Opens the URL in whatever handles ACTION_VIEW, then finishes and exits; a null context or
     * URL does nothing.
     */
    static void openUrlAndExit(Context context, String downloadUrl) {
        if (context != null && downloadUrl != null) {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity) context).finish();
            System.exit(0);
        }
    }

    static void skipUpdate(String downloadUrl) {
    }


    /**
     * Pins the intent to the Play Store package. If nothing can take it, a centered toast is shown
     * and a background thread exits after 2 seconds so the toast stays readable. Any exception
     * shows a long "update failed" toast instead and leaves the app running.
     */
    public static void openInAppStore(Context context, String downloadUrl) {
        String packageName = "com.android.vending";
        try {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 防止应用商店不存在的时候闪退
            if (AppHelper.canResolveIntent(context, intent)) {
                context.startActivity(intent);
                ((Activity) context).finish();
                System.exit(0);
            } else {
                Toast toast = Toast.makeText(context, context.getResources().getString(StringIds.yxd_update_app_store), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            ((Activity) context).finish();
                            System.exit(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(StringIds.yxd_automatic_update_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing when appContext is unset or the URL is empty; otherwise the dialog is built on
     * the UI thread.
     */
    public static void showUpdateDialog(String downloadUrl, int action) {
        if (appContext == null) {
            SdkLogger.logInfo("AppUpdate, updateApkOrAab was failed. mContext is null.");
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            SdkLogger.logInfo("downloadUrl不正确");
            return;
        }
        ((Activity) appContext).runOnUiThread(new UpdateDialogTask(action, downloadUrl));
    }

    /**
     * Hands the package URI to the installer with read permission granted, then finishes and
     * exits. A null URI does nothing, but appContext must already be set.
     */
    public static void installApkFromUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (uri != null) {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            appContext.startActivity(intent);
            ((Activity) appContext).finish();
            System.exit(0);
        }
    }

    /**
     * Compares dot-separated numbers from left to right, counting missing parts as 0. "1.10.0"
     * against "1.9" is newer because 10 > 9; "2.0" against "2.0.0" is equal, so false. A part that
     * is not a plain integer makes Integer.parseInt throw.
     */
    public static boolean isUpdateNeeded(Context context, String appNewVersion) {
        // Set before the empty check, so even a false result leaves appContext ready for the
        // dialog and install methods.
        appContext = context;
        if (TextUtils.isEmpty(appNewVersion)) {
            SdkLogger.logInfo("Apk Update", "isUpdate: 缺少新版本信息");
            return false;
        }
        String appOldVersion = AppHelper.getAppVersionName(context);
        String[] appNewVersions = appNewVersion.split("\\.");
        String[] appOldVersions = appOldVersion.split("\\.");
        int maxArrayLength = Math.max(appNewVersions.length, appOldVersions.length);
        for (int i = 0; i < maxArrayLength; i++) {
            int newValue = i < appNewVersions.length ? Integer.parseInt(appNewVersions[i]) : 0;
            int oldValue = i < appOldVersions.length ? Integer.parseInt(appOldVersions[i]) : 0;
            if (newValue > oldValue) {
                return true;
            } else if (newValue < oldValue) {
                return false;
            }
        }
        return false;
    }

    /**
     * Same as installApkFromUri but with a file URI built from the path; a null path does nothing.
     */
    public static void installApkFromPath(String filePath) {
        File updateFile = filePath == null ? null : new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (filePath != null) {
            intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            appContext.startActivity(intent);
            ((Activity) appContext).finish();
            System.exit(0);
        }
    }
}
