package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsWrapper {

    private Context context;

    private String prefsName;

    private SharedPreferences prefs;

    public PrefsWrapper(Context paramContext, String paramString)
    {
        this.context = paramContext;
        this.prefsName = paramString;
        this.prefs = openPreferences();
    }

    public SharedPreferences openPreferences()
    {
        return this.context.getSharedPreferences(this.prefsName, 0);
    }

    public long getLong(String paramString, long paramLong) {
        return this.prefs.getLong(paramString, paramLong);
    }

    public boolean putString(String paramString1, String paramString2) {
        return this.prefs.edit().putString(paramString1, paramString2).commit();
    }

    public String getString(String paramString1, String paramString2) {
        return this.prefs.getString(paramString1, paramString2);
    }

    public boolean putLong(String paramString, long paramLong) {
        return this.prefs.edit().putLong(paramString, paramLong).commit();
    }
}
