/*
 * Static helpers over the private "yxgame_config" preferences file: read a string with a default,
 * write a string, and clear the whole file.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {

    public static String getConfigString(Context context,String key,String defaultValue) {
        // The context must be non-null; the file is looked up again on every call.
        SharedPreferences sharedPreferences = context.getSharedPreferences("yxgame_config", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key,defaultValue);
    }

    public static void clearConfig(Context context) {
        // Removes every key in the file, including the saved account, and apply() writes
        // asynchronously without reporting failure.
        context.getSharedPreferences("yxgame_config", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static void putConfigString(Context context,String key,String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("yxgame_config", Context.MODE_PRIVATE).edit();
        editor.putString(key,value);
        editor.apply();
    }
}
