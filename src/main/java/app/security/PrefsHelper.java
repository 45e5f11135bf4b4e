/*
 * Wraps one named private SharedPreferences file, fetched once in the constructor and reused by
 * every getter and setter.
 */
package app.security;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private Context context;
    private String prefsName;
    private SharedPreferences prefs;

    public PrefsHelper(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
        prefs = getPrefs();
    }

    /**
     * Does a fresh lookup on each call. The other methods use the instance cached by the
     * constructor.
     */
    public SharedPreferences getPrefs() {

        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {

        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Writes commit synchronously and return whether the value was stored, so callers can check
     * the result.
     */
    public boolean putString(String key, String value) {

        return prefs.edit().putString(key,value).commit();
    }

    public String getString(String key,String defaultValue) {

        return prefs.getString(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

}
