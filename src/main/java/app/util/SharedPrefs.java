/*
 * Wraps one named SharedPreferences file opened in private mode. Reads pass straight through, and
 * writes use commit, so each write finishes before returning and reports success as a boolean.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs
{
    private Context context;
    private SharedPreferences prefs;
    private String prefsName;

    public SharedPrefs(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
        // Preferences are opened once, here.
        this.prefs = openPrefs();
    }
    public SharedPreferences openPrefs() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }
    public boolean getBoolean(String key, boolean defValue) {
        return this.prefs.getBoolean(key, defValue);
    }
    public boolean putString(String key, String value) {
        // Each write opens a fresh editor and commits just that one key.
        return this.prefs.edit().putString(key, value).commit();
    }
    public String getString(String key, String defValue) {
        return this.prefs.getString(key, defValue);
    }
    public boolean putBoolean(String key, boolean value) {
        return this.prefs.edit().putBoolean(key, value).commit();
    }
}
