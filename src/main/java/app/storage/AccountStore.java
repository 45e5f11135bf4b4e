/*
 * Keeps one saved login as a JSON string under the key "yxgame_account" in the shared config
 * preferences, through ConfigStore's static helpers.
 */
package app.storage;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountStore extends ConfigStore {

    public static void clearConfig(Context context) {
        ConfigStore.clearConfig(context);
    }

    public static void saveAccount(Context context, String account, String password) {

        JSONObject accountJson = new JSONObject();
        try {
            accountJson.put("account", account);
            accountJson.put("pwd", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ConfigStore.putConfigString(context,"yxgame_account",accountJson.toString());
    }

    public static String getAccount(Context context) {
        // Returns the raw JSON text, for example {"account":"a","pwd":"b"}, or an empty string
        // when nothing was saved.
        return ConfigStore.getConfigString(context,"yxgame_account","");
    }
}
