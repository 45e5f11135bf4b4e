/*
 * Offers helpers to check whether a package or an intent has activities, to open a social page in
 * its app or in a browser, and to share plain text through the system chooser. openFacebook uses
 * isPackageInstalled to choose between a custom-scheme URL and a web link.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class SocialShareHelper {
    private static final String TAG = "SocialShareHelper";

    @SuppressLint("WrongConstant")
    public static boolean isPackageInstalled(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        Intent traverseIntent = new Intent();
        traverseIntent.setPackage(name);

        // Any resolvable activity in the package counts as installed.
        List<ResolveInfo> activities = pm.queryIntentActivities(traverseIntent, PackageManager.GET_INTENT_FILTERS);
        // Any activity that resolves within the package counts as installed; a null result counts
        // as not installed.
        return (activities != null && activities.size() >= 1);
    }

    @SuppressLint("WrongConstant")
    public static boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        // True when at least one activity can handle the intent.
        return activities.size() > 0;
    }

    public static void openFacebook(Context context, String facebookLink, String facebookSchemeURL) {
        if (isPackageInstalled(context, "com.facebook.katana")) {
            GameLog.info(TAG, "fb已安装");

            try {
                // If starting the scheme URL throws, the web link is opened instead; exceptions
                // from that fallback and from the not-installed branch reach the caller.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookSchemeURL)));
            } catch (Exception e) {
                GameLog.info(TAG, "fb 唤起失败");
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink)));
            }
        } else {
            GameLog.info(TAG, "fb没安装");
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink)));
        }
    }

    public static void shareText(Activity activity, String shareContent) {
        GameLog.info(TAG, "shareNative ");
        Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

        sendIntent.setType("text/plain");

        // A null title lets the system chooser use its own default heading.
        activity.startActivity(Intent.createChooser(sendIntent,null));
    }

}
