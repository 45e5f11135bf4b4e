/*
 * Reads and writes the AID and other string or long values in the "YxdSDKSharedPreferences" file,
 * through one PrefsWrapper cached statically on first use. Every accessor copes with a missing
 * store by returning the default value or false.
 */
package app.storage;

import android.content.Context;
import android.text.TextUtils;

public class AidStore {

    /**
     * Built from the first non-null Context passed in and reused afterwards; contexts given on
     * later calls are ignored.
     */
    private static PrefsWrapper cachedStore = null;

    private static PrefsWrapper getStore(Context context) {
        if (cachedStore == null) {
            // With no cached store and a null context, null is returned and each caller falls back
            // to its default.
            if (context == null) {
                return null;
            }
            cachedStore = new PrefsWrapper(context, "YxdSDKSharedPreferences");
        }
        return cachedStore;
    }

    public static String getAid(Context context) {
        // The null default means an unset or empty AID comes back as null.
        return getString(context,"AID",null);
    }

    public static void setAid(Context context,String aid) {
        putString(context,"AID",aid);
    }

    public static long getLong(Context context, String key,long defaultValue)
    {
        PrefsWrapper store = getStore(context);
        if (store == null)
        {
            return defaultValue;
        }
        return store.getLong(key, defaultValue);
    }

    public static boolean putLong(Context context, String key,long value)
    {
        PrefsWrapper store = getStore(context);
        if (store == null) {
            return false;
        }
        return store.putLong(key,value);
    }

    public static String getString(Context context,String key,String defaultValue) {

        PrefsWrapper store = getStore(context);
        if (store == null) {
            return defaultValue;
        }

        String value = store.getString(key, defaultValue);

        // An empty stored string is treated like a missing key, so after putString(key, "") a
        // getString call returns the default.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    public static boolean putString(Context context,String key,String value) {
        PrefsWrapper store = getStore(context);
        if (store == null) {
            return false;
        }
        // Returns commit()'s result, true only when the write reached persistent storage.
        return store.putString(key,value);
    }
}
