/*
 * Starts a VIEW intent for the parsed URI. If starting fails, for example because no app handles
 * the URI, the URI is logged and nothing is thrown.
 */
package security;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.security.GameLog;

/**
 * Opens a URI in the app that handles it.
 */
public class UriLauncher {
    private static final String TAG = "UriLauncher";

    public static void open(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            GameLog.logError(TAG, "open uri failed: " + url);
        }
    }
}
