/*
 * Drives in-app updates from a server update response. checkUpdate parses update_url, update_type
 * and isForce, and a prompt dialog then offers the update. On confirm, type 1 opens the URL in a
 * browser, type 2 downloads the APK through DownloadManager with a polling progress dialog, and
 * type 3 opens a store. The download id, the DownloadManager and the activity reference are
 * static, so onReceive, which handles the download-complete broadcast, sees a download started by
 * any instance in the process and launches the installer, which finishes the activity and exits
 * the process.
 */
package com.mivivan.myappcsjs.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.GameLog;
import com.mivivan.sdk.utils.ResourceUtils;
import app.util.SocialShareHelper;

import java.io.File;
import java.lang.ref.WeakReference;

import app.dialog.UpdatePromptDialog;
import app.dialog.UpdateProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkUpdater extends BroadcastReceiver{
    private static final String TAG = ApkUpdater.class.getSimpleName();
    /**
     * Static and weak: each new ApkUpdater replaces it, every method reads the latest activity,
     * and that activity can still be garbage collected.
     */
    public  static WeakReference<Activity> activityRef;
    public static DownloadManager downloadManager;
    /**
     * Notified when the prompt flow ends; when it is null, nobody is told.
     */
    private CompletionListener completionListener;

    /**
     * Long.MIN_VALUE marks that no download has been enqueued yet. onReceive ignores broadcasts
     * until enqueue stores a real id.
     */
    public static long downloadId = Long.MIN_VALUE;

    /**
     * Only sets the shared static reference, so creating a second updater points every updater at
     * the newer activity.
     */
    public ApkUpdater(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * A null or empty URL ends the flow silently, without reporting completion.
     */
    private void updateApk(final String updateUrl,final int updateType, final int isForce) {
        GameLog.info(TAG,  "updateApk, updateUrl: " + updateUrl + ", updateType: " + updateType);
        if (updateUrl == null || updateUrl.isEmpty()) {
            GameLog.info(TAG,"updateUrl为空");
            return;
        }
        showUpdateDialog(updateUrl, updateType, isForce);
    }

    /**
     * Used below Android 7.0 with a plain file path. It starts the package installer in a new
     * task, then finishes the activity and exits the process. A null path does nothing.
     */
    private void installApkFromPath(String downloadedFilePath){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 添加此行以打开新任务
        if(null != downloadedFilePath) {
            File file = new File(downloadedFilePath);
            Uri downloadFileUri = Uri.fromFile(file);
            intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activityRef.get().startActivity(intent);
            activityRef.get().finish();
            System.exit(0);
        }
    }

    /**
     * Works like the path variant but takes the content URI that DownloadManager returns on 7.0
     * and later. The read grant lets the installer open that URI.
     */
    private void installApkFromUri(Uri uri){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 添加此行以打开新任务
        if(null != uri){
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activityRef.get().startActivity(intent);
            activityRef.get().finish();
            System.exit(0);
        }
    }

    /**
     * NEW_TASK lets this start an activity from a context that is not an activity.
     */
    private static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开商店
     */
    public static void openMarket(Context context, String storePackageName) {
        // The app's own package id is always the store target; the parameter only picks which
        // store app handles the market link.
        String packageName = activityRef.get().getPackageName();
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.setPackage(storePackageName);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checked first so that a missing store app shows the exit prompt instead of throwing
            // ActivityNotFoundException.
            boolean canOpen = SocialShareHelper.canResolveIntent(activityRef.get(),goToMarket);
            if (canOpen) {
                context.startActivity(goToMarket);
            }else {
                // 如果商店错误FALSE，弹出提示退出让用户去商店
                String title = ResourceUtils.getString(activityRef.get(),"genx_title");
                String msg = ResourceUtils.getString(activityRef.get(),"genx_store_err");
                String okStr = ResourceUtils.getString(activityRef.get(),"button_ok");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(msg);
                // Confirming finishes the context, which must be an Activity for the cast, and
                // then exits the process. The notice cannot be cancelled, so this button is the
                // only way out.
                builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ((Activity) context).finish();
                        dialogInterface.dismiss();
                        System.exit(0);
                    }
                });
                Dialog noticeDialog = builder.create();
                // Removes the dimming behind the notice.
                noticeDialog.getWindow().setDimAmount(0f);
                noticeDialog.setCancelable(false);
                noticeDialog.setCanceledOnTouchOutside(false);
                noticeDialog.show();
            }
        } catch (Exception e) {
            // Any failure while building the intent or the dialog falls back to a long toast with
            // the generic error text.
            String msg = ResourceUtils.getString(activityRef.get(),"genx_err_tip");
            Toast.makeText(activityRef.get(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 使用 DownloadManager 下载
     */
    private void startDownload(String url) {
        // Stops with only a log entry when the weak activity is gone or finishing, since the
        // DownloadManager is obtained from it and the toasts need it.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            GameLog.error(TAG,"download failed: activity is not available");
            return;
        }
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            GameLog.error(TAG,"download failed: DownloadManager is not available");

            return;

        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 动态设置文件名，可以加上时间戳等以确保每次更新都是独立的下载
        String fileName = "game" + System.currentTimeMillis() + ".apk";
        // Allows mobile or Wi-Fi but not roaming. The title and description appear in the system
        // download notification.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                .setAllowedOverRoaming(false)
                .setTitle("Download Apk")
                .setDescription("Apk Downloading...");

        // Android 10及以上，使用 setDestinationInExternalPublicDir
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on, the file goes to the public Downloads folder; before that, it
            // goes to the app's own external files directory. A name of the form game plus the
            // current milliseconds plus .apk keeps each download separate.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        } else {
            request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, fileName);
        }
        // 保存下载ID，用于后续的安装操作
        try {
            // The id goes into the static field that onReceive and the progress poller use to
            // query this download. If enqueue fails, the field keeps its previous value and no
            // progress dialog opens.
            downloadId = downloadManager.enqueue(request);
        } catch (SecurityException e) {
            GameLog.error(TAG,"download enqueue failed: " + e.getMessage());
            Toast.makeText(activity, "Download failed: storage permission denied", Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            GameLog.error(TAG,"download enqueue failed: " + e.getMessage());
            Toast.makeText(activity, "Download failed", Toast.LENGTH_LONG).show();
            return;
        }

        showDownloadProgress(downloadId);
    }

    private void showUpdateDialog(String url, int type, int isForce) {
        /** 定义UpdatePromptDialog */
        UpdatePromptDialog dialog = new UpdatePromptDialog(activityRef.get(), null, isForce == 0);
        // 第一个按钮的监听器
        dialog.setConfirmListener(new UpdatePromptDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                GameLog.info(TAG,"onOKClick 点击了确定");
                // Type 3 passes the update URL to openMarket as the store package name. Unknown
                // types do nothing but still reach the completion check below.
                switch (type) {
                    case 1:
                        openUrl(activityRef.get(), url);
                        break;
                    case 2:
                        startDownload(url);
                        break;
                    case 3:
                        openMarket(activityRef.get(), url);
                        break;
                }//更新完成
                // On confirm, only a non-forced update closes the prompt and reports completion; a
                // forced prompt stays up after its action.
                if (isForce == 0) {
                    dialog.dismiss();
                    notifyCompletion();
                }
            }
        });
        dialog.setCancelListener(new UpdatePromptDialog.CancelListener() {
            @Override
            public void onCancel() {
                GameLog.info(TAG,"onOKClick 点击了取消");
                // 更新完成
                dialog.dismiss();
                // Cancelling dismisses the prompt and reports completion whatever isForce is.
                notifyCompletion();
            }
        });
        dialog.show();
    }

    @SuppressLint("StaticFieldLeak")
    public void checkUpdate(final String auditResponse) {
        // doInBackground only returns the given string, so parsing happens in onPostExecute on the
        // main thread, where the dialog can be shown.
        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object[] params) {
                return auditResponse;
            }

            @Override
            protected void onPostExecute(String result) {
                GameLog.info(TAG,"onPostExecute, result: " + result);
                if (result == null || result.isEmpty()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // update_url and update_type are required: if either is missing, the
                    // JSONException is caught and no dialog appears. isForce defaults to 0.
                    String updateUrl = jsonObject.getString("update_url");
                    int updateType = jsonObject.getInt("update_type");
                    int isForce = jsonObject.optInt("isForce", 0);
                    updateApk(updateUrl,updateType,isForce);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 检查更新
     *
     * @param newVersion 新版本信息
     * @param isForce   是否强制更新
     */
    public static boolean isUpdateAvailable(Context context, String newVersion, boolean isForce) {
        // A null or empty version means no update.
        if (TextUtils.isEmpty(newVersion)) {
            GameLog.error(TAG,"check Update 缺少AppNewVer新版本信息");
            return false;
        }

        String localVer = AppUtils.getAppVersionName(context);
        // split takes a regex, so the dot is escaped. Every part must be a plain integer, or
        // parseInt throws NumberFormatException to the caller.
        String[] newParts = newVersion.split("\\.");
        String[] oldParts = localVer.split("\\.");
        GameLog.info(TAG,"localVer：" + localVer);

        boolean updateAvailable = false;

        // Missing parts count as 0, so 1.2 and 1.2.0 compare as equal.
        int maxLen = newParts.length > oldParts.length ? newParts.length : oldParts.length; // 取新旧版本名最大长度，缺的位按 0 对比
        for (int i = 0; i < maxLen; i++) {
            int newPart = i < newParts.length ? Integer.parseInt(newParts[i]) : 0;
            int oldPart = i < oldParts.length ? Integer.parseInt(oldParts[i]) : 0;

            // In force mode, a higher number at either of the new version's last two positions
            // sets the result to true and leaves the loop.
            if (isForce) {
                //强更：强制对比新版和旧版最后两位
                if ((i == newParts.length - 2 || i == newParts.length - 1) && newPart > oldPart) {
                    updateAvailable = true;
                    break;
                }
            }

            // Example: for new 1.2.4 against local 1.2.3, positions 0 and 1 tie and position 2 is
            // higher, so the result is true. For new 1.1.9 against local 1.2.0, position 1 is
            // lower, so the loop breaks and the result is false.
            if (newPart > oldPart) { // 对比新旧版本名单位上的数字大小
                return true; // 新版本名单位上的数字大于旧版本名，返回true
            } else if (newPart < oldPart) {
                break; // 旧版本名大于新版本名，退出循环
            } else {
                continue; // 逐位对比最新版与本地版本名
            }
        }

        // Reached after a lower part or a tie on every position, so equal versions give false
        // unless the force branch set the flag.
        return updateAvailable;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // Queries the stored downloadId rather than any id carried by the broadcast, and does
            // nothing until a download has been enqueued in this process.
            if (downloadId != Long.MIN_VALUE && downloadManager != null) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            // From Android 7.0, file URIs cannot be shared with other apps, so the
                            // installer gets the content URI from DownloadManager; older versions
                            // use the local file path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(statusIndex)) {
                                    // 使用 downloadManager.getUriForDownloadedFile 获取Uri
                                    Uri downloadedFileUri = downloadManager.getUriForDownloadedFile(downloadId);
                                    installApkFromUri(downloadedFileUri);
                                }
                            } else if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(statusIndex)) {
                                // 版本低于7.0，使用本地文件路径安装
                                String downFilePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                                installApkFromPath(downFilePath);
                            }
                        }
                    } finally {
                        // Closed in finally so the cursor is released even when the install step
                        // throws.
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Lets the polling thread drive the progress dialog without holding a reference to it.
     */
    private interface ProgressListener {
        void onProgress(int progress);
        void close();
    }

    /**
     * 简化下载进度跟踪
     */
    public void showDownloadProgress(final long downloadId) {
        // The dialog is not cancelable, so the user waits. The poller closes it when the download
        // ends, fails or cannot be found.
        final UpdateProgressDialog dialog = new UpdateProgressDialog(activityRef.get());
        dialog.setCancelable(false);
        dialog.show();
        monitorDownload(downloadId, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                dialog.setProgress(progress);
            }
            @Override
            public void close() {
                dialog.cancel();
            }
        });
    }

    /**
     * 安全的进度更新方法
     */
    private void updateProgress(final ProgressListener progressListener, final int progress) {
        // Posts to the UI thread because the poller runs on a background thread. Updates are
        // dropped once the activity is gone or finishing.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgress(progress);
                }
            });
        }
    }

    /**
     * 安全的对话框关闭方法
     */
    private void closeProgressDialog(final ProgressListener progressListener) {
        // Uses the same guard as updateProgress, so the dialog is not closed here once the
        // activity is gone.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressListener.close();
                }
            });

        }
    }

    /**
     * 简化的进度监控
     */
    private void monitorDownload(final long downloadId, final ProgressListener progressListener) {
        // Polls DownloadManager every 500 ms on a plain background thread until the download
        // succeeds, fails or disappears, or the thread is interrupted.
        new Thread() {
            @Override
            public void run() {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                boolean downloading = true;
                
                try {
                    while (downloading && !Thread.currentThread().isInterrupted()) {
                        Cursor cursor = null;
                        try {
                            // Reads the static downloadManager, which startDownload sets before
                            // this thread starts.
                            cursor = downloadManager.query(query);
                            if (cursor != null && cursor.moveToFirst()) {
                                int statusIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                                int reasonIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON);
                                int downloadedIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                                int totalIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

                                int status = cursor.getInt(statusIndex);
                                int reason = cursor.getInt(reasonIndex);
                                long downloaded = cursor.getLong(downloadedIndex);
                                long total = cursor.getLong(totalIndex);

                                GameLog.info(TAG, "download status: " + status + ", reason: " + reason + ", downloaded: " + downloaded + ", total: " + total);

                                switch (status) {
                                    case DownloadManager.STATUS_SUCCESSFUL:
                                        downloading = false;
                                        // Success forces 100 before the dialog closes, because the
                                        // last poll may have shown less.
                                        updateProgress(progressListener, 100);
                                        GameLog.info(TAG, "下载完成，关闭对话框");
                                        break;
                                    case DownloadManager.STATUS_FAILED:
                                        downloading = false;
                                        GameLog.error(TAG, "下载失败，reason: " + reason);
                                        break;
                                    default:
                                        // Until the size is known the total is not positive, so
                                        // progress is only posted after that. Example: 3,000,000
                                        // of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                                        // The long multiplication avoids int overflow, and min
                                        // caps the result at 100.
                                        if (total > 0) {
                                            int currentProgress = (int) Math.min(100, (downloaded * 100) / total);
                                            updateProgress(progressListener, currentProgress);
                                        }
                                        break;
                                }
                            } else {
                                // A missing row, for example after the download is removed, ends
                                // polling.
                                GameLog.error(TAG, "download task not found, id: " + downloadId);
                                downloading = false;
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        // There is no sleep after the final poll, so the dialog closes at once.
                        if (downloading) {
                            Thread.sleep(500);
                        }
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, which is cleared when sleep throws.
                    Thread.currentThread().interrupt();
                    GameLog.error(TAG, "下载进度监听被中断");
                } catch (Exception e) {
                    e.printStackTrace();
                    GameLog.error(TAG, "下载进度监听异常: " + e.getMessage());
                } finally {
                    // Runs on every exit path, so the dialog is dismissed once polling stops,
                    // provided the activity is still alive.
                    closeProgressDialog(progressListener);
                }
            }
        }.start();
    }

    /**
     * 完成回调接口
     */
    public interface CompletionListener {
        void onFinished();
    }

    /**
     * 设置完成回调
     */
    public void setCompletionListener(CompletionListener listener) {
        // Read only when the prompt is answered, so it must be set before then to be notified.
        this.completionListener = listener;
    }

    /**
     * 通知完成
     */
    private void notifyCompletion() {
        // With no listener set, reporting completion does nothing.
        if (completionListener != null) {
            completionListener.onFinished();
        }
    }

}
