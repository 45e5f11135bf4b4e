/*
 * Wraps one named private SharedPreferences file, opened once in the constructor, and exposes
 * string and long reads and writes on it.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsWrapper {

    private Context context;

    private String prefsName;

    private SharedPreferences prefs;

    public PrefsWrapper(Context context, String prefsName)
    {
        this.context = context;
        this.prefsName = prefsName;
        // Opened once here, so every getter and setter uses this cached handle.
        this.prefs = openPreferences();
    }

    public SharedPreferences openPreferences()
    {
        return this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        // Uses commit(), which writes synchronously and returns whether the write succeeded,
        // unlike ConfigStore's apply().
        return this.prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public boolean putLong(String key, long value) {
        return this.prefs.edit().putLong(key, value).commit();
    }
}
