package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {

    public static String getConfigString(Context paramContext,String paramString1,String paramString2) {
        SharedPreferences sharedPreferences = paramContext.getSharedPreferences("yxgame_config", Context.MODE_PRIVATE);
        return sharedPreferences.getString(paramString1,paramString2);
    }

    public static void clearConfig(Context paramContext) {
        paramContext.getSharedPreferences("yxgame_config", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void putConfigString(Context paramContext,String paramString1,String paramString2) {
        SharedPreferences.Editor localEditor = paramContext.getSharedPreferences("yxgame_config", Context.MODE_PRIVATE).edit();
        localEditor.putString(paramString1,paramString2);
        localEditor.apply();
    }
}
