/*
 * Posts a local notification that reopens the calling activity, first dealing with the
 * POST_NOTIFICATIONS runtime permission on API 33 and above. sendNotification either posts at
 * once, or stashes its arguments and requests the permission with code 20011, or, when a rationale
 * is due, shows the FloatViewBox notification prompt at most once a week, tracked by a start time
 * saved in permissionInfo.txt. The host must forward permission results to
 * onRequestPermissionsResult so the stashed notification gets sent. The helper is a singleton
 * whose pending fields are shared across calls.
 */
package notification;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.dialog3.FloatViewBox;
import floatwindow.FloatMenuState;

import com.mivivan.sdk.utils.LocalUserStore;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;
import com.mivivan.sdk.utils.PermissionHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper {
    private static final String TAG = "NotificationHelper";
    private static NotificationHelper instance;

    /**
     * Arguments held back while a permission request is outstanding; set only in
     * sendNotification's request branch and read by onRequestPermissionsResult.
     */
    private int pendingSmallIcon;
    private String pendingTitle;
    private String pendingContent;
    private Activity pendingActivity;

    private NotificationHelper() {

    }

    /**
     * Synchronized lazy creation, so every caller shares one helper and with it the pending
     * fields.
     */
    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * 发送通知，API 33 及以上先检查并申请通知权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void sendNotification(Activity activity, int smallIcon, String title, String content) {
        // Below API 33 notifications need no runtime permission, so it posts without any check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            SdkLogger.logInfo(TAG, "API Level <  33 ，直接发送通知");
            showNotification(activity, smallIcon, title, content);
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            SdkLogger.logInfo(TAG, "有通知权限 ");
            showNotification(activity, smallIcon, title, content);
        } else {
            SdkLogger.logInfo(TAG, "没通知权限 ");
            /* 是否已经申请过权限
             * shouldShowRequestPermissionRationale 返回false的情况
             * 1、用户首次安装后第一次打开该app，还未请求过通知权限
             * 2、上次弹窗权限申请时勾选了 “不再询问”
             */
            boolean shouldShowRationale = activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
            SdkLogger.logInfo(TAG, "shouldSow: " + shouldShowRationale);
            // The arguments are stashed before requesting because the answer arrives later,
            // through onRequestPermissionsResult with the same code 20011.
            if (!shouldShowRationale) {
                pendingActivity = activity;
                this.pendingSmallIcon = smallIcon;
                this.pendingTitle = title;
                this.pendingContent = content;
                PermissionHelper.getInstance().requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 20011);
                return;
            }
            // When a rationale is due the request is not repeated; the prompt is instead
            // rate-limited by a JSON file whose startTime is when it was last shown.
            String filePath = "/permissionInfo.txt";
            String permissionInfo = LocalUserStore.readFile(activity, filePath);
            try {
                if (TextUtils.isEmpty(permissionInfo)) {
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("startTime", System.currentTimeMillis());
                    LocalUserStore.writeObjectMap(activity, filePath, objectMap);
                    FloatViewBox.getInstance().show(894, ViewGroup.LayoutParams.WRAP_CONTENT, FloatMenuState.NOTIFICATION_STATE);
                } else {
                    JSONObject permissionInfoJson = new JSONObject(permissionInfo);
                    long startTime = permissionInfoJson.getLong("startTime");
                    long time = System.currentTimeMillis();
                    long difference = time - startTime;
                    // 一星期，单位毫秒
                    if (difference > DateUtils.WEEK_IN_MILLIS) {
                        FloatViewBox.getInstance().show(894, ViewGroup.LayoutParams.WRAP_CONTENT, FloatMenuState.NOTIFICATION_STATE);
                        Map<String, Object> objectMap = new HashMap<>();
                        objectMap.put("startTime", System.currentTimeMillis());
                        LocalUserStore.writeObjectMap(activity, filePath, objectMap);
                    } else {
                        SdkLogger.logInfo(TAG, "上次提示还没到一星期，不弹申请提示框");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only code 20011 is handled; the stashed notification is sent only when the first result is a
     * grant and a title and an activity were stashed.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 20011) {
            boolean granted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted && !TextUtils.isEmpty(pendingTitle) && pendingActivity != null) {
                showNotification(pendingActivity, pendingSmallIcon, pendingTitle, pendingContent);
            }
            // 重置缓存变量
            pendingTitle = null;
            pendingContent = null;
            pendingActivity = null;
        }
    }

    /**
     * Resolves an icon, builds a notification whose tap relaunches this activity's class, creates
     * the channel on API 26 and above, and posts with id 0, so a new post replaces the previous
     * one.
     */
    private void showNotification(Activity activity, int smallIcon, String title, String content) {
        try {
            // 图标参数为空获取应用图标参数
            if (smallIcon <= 0) {
                // Fallback order: getResourceId, then getMipmapId, both for ic_launcher; a result
                // of 0 or less moves to the next step, and after both the notification is
                // abandoned.
                smallIcon = ResourceUtils.getResourceId(activity, "ic_launcher");
            }
            if (smallIcon <= 0) {
                smallIcon = ResourceUtils.getMipmapId(activity, "ic_launcher");
            }
            if (smallIcon <= 0) {
                SdkLogger.logInfo(TAG, "smallIcon 图标无效，请检查icon配置");
                return;
            }
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            String channelId = "channel_1";
            String channelName = "game activity";
            ComponentName componentName = new ComponentName(activity.getPackageName(), activity.getClass().getName());
            Intent notificationIntent = new Intent();
            notificationIntent.setComponent(componentName);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets the pending intent fire only once, and an explicit mutability
            // flag such as FLAG_IMMUTABLE is required from API 31.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
                    notificationIntent,PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(activity, channelId)
                    .setSmallIcon(smallIcon) // 必须设置
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)// 设置点击通知后自动删除通知 ,还可以设置 setDeleteIntent 来指定删除行为
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // 发送一个 通知
            if (notificationManager == null) {
                SdkLogger.logInfo(TAG, "notificationManager is null");
                return;
            }
            // Channels exist only from API 26; re-creating channel_1 on each post does not
            // duplicate it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationManager.notify(0, notifyBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
