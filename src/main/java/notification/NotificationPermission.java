package notification;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mivivan.sdk.utils.PermissionHelper;

/**
 * At SDK start, asks for the notification permission (a runtime permission from API 33), so that
 * push messages can show. The answer goes to NotificationHelper.onRequestPermissionsResult.
 */
public class NotificationPermission {

    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.getInstance().requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 20011);
        }
    }
}
