package app.security;

import android.content.Context;

/**
 * The SDK server uid (comp_uid) of the verified login, kept in the preferences.
 */
public class UidStorage {
    private static final String PREFS_NAME = "sdk_uid";
    private static final String KEY_UID = "comp_uid";

    public static boolean saveUid(Context context, String uid) {
        return new PrefsHelper(context, PREFS_NAME).putString(KEY_UID, uid);
    }

    public static String getUid(Context context) {
        return new PrefsHelper(context, PREFS_NAME).getString(KEY_UID, "");
    }
}
