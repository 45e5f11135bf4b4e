package app.storage;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountStore extends ConfigStore {

    public static void clearConfig(Context paramContext) {
        ConfigStore.clearConfig(paramContext);
    }

    public static void saveAccount(Context paramContext, String paramString1, String paramString2) {

        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("account", paramString1);
            localJSONObject.put("pwd", paramString2);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }

        ConfigStore.putConfigString(paramContext,"yxgame_account",localJSONObject.toString());
    }

    public static String getAccount(Context paramContext) {
        return ConfigStore.getConfigString(paramContext,"yxgame_account","");
    }
}
