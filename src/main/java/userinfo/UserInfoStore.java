package userinfo;

import app.api.LoginState;

/**
 * Keeps a value the game hands over (setTurnstileInfo) in the login session map, where the SDK's
 * requests read the session values.
 */
public class UserInfoStore {

    public static void save(String key, String value) {
        LoginState.sessionParams.put(key, value);
    }
}
