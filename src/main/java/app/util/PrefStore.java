/*
 * Static access to flags kept in one preferences file: whether the bundled JS assets have been
 * copied, and which JS version is stored. Every accessor goes through getStore, which builds a
 * single SharedPrefs on the first call that has a non-null context and reuses it afterwards.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

public class PrefStore {
    /**
     * Shared by all calls; once set, the context passed to later calls is ignored.
     */
    private static SharedPrefs store;
    public static boolean isAssetJsCopied(Context context) {
        return getBoolean(context, "keyAssetJsFlag", false);
    }
    public static void saveJsVersion(Context context, String version) {
        putString(context, "keyJsVersion", version);
    }
    private static boolean getBoolean(Context context, String key, boolean defValue) {
        // Without a store, e.g. with a null context before first use, the default is returned.
        return  getStore(context) == null ? defValue : getStore(context).getBoolean(key, defValue);
    }
    public static String getString(Context context, String key, String defValue) {
        SharedPrefs prefs = getStore(context);
        if (prefs == null)
            return defValue;
        String value = prefs.getString(key, defValue);
        // An empty stored string is treated like a missing one and gives defValue.
        return  TextUtils.isEmpty(value) ? defValue : value;
    }
    public static boolean putString(Context context, String key, String value) {
        SharedPrefs prefs = getStore(context);
        // Returns false when no store can be made; otherwise it returns the result of the
        // synchronous commit.
        return prefs == null ? false : prefs.putString(key, value);
    }
    private static SharedPrefs getStore(Context context) {
        if (store == null) {
            if (context == null)
                return null;
            store = new SharedPrefs(context, "yxd_default_sharedpreferences");
        }
        return store;
    }
    public static boolean putBoolean(Context context, String key, Boolean value) {
        SharedPrefs prefs = getStore(context);
        return prefs == null ? false : prefs.putBoolean(key, value);
    }
    public static String getJsVersion(Context context) {
        return getString(context, "keyJsVersion", null);
    }
    public static void setAssetJsCopied(Context context, boolean copied) {
        putBoolean(context, "keyAssetJsFlag", copied);
    }
}
