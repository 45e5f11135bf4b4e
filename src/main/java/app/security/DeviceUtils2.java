package app.security;

import android.content.Context;

/**
 * Device state of the SDK layer: the stored uid, and whether the install source (UTM) was
 * reported for a verified login already, after which it is not sent again.
 */
public class DeviceUtils2 {
    private static final String PREFS_NAME = "sdk_device";
    private static final String KEY_VERIFIED = "utm_verified";

    public static String getUid(Context context) {
        return UidStorage.getUid(context);
    }

    public static boolean isRestricted(Context context) {
        return new PrefsHelper(context, PREFS_NAME).getBoolean(KEY_VERIFIED, false);
    }

    public static void markVerified(Context context) {
        new PrefsHelper(context, PREFS_NAME).putBoolean3(KEY_VERIFIED, true);
    }
}
