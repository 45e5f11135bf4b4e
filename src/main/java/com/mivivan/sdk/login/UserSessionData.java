package com.mivivan.sdk.login;

import android.text.TextUtils;

import app.api.LoginState;

/**
 * Reads login session values from LoginState; the getters with a fallback return "0" or 0 when the
 * value is missing or empty.
 */
public class UserSessionData {
    public static int getAreaSwitch() {
        String value = LoginState.turnstileParams.get("area_switch");
        // A missing or empty area switch means 0.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }
    public  static String getYxdToken(){
        return LoginState.turnstileParams.get("yxdtoken");
    }
    public static String getAreaList() {
        return LoginState.turnstileParams.get("area_list");
    }
    public  static String getLastAreaCode(){
        return LoginState.turnstileParams.get("last_area_code");
    }
    public static String getUserId() {
        return LoginState.turnstileParams.get("user_id");
    }
    public static String getCreatedTime() {
        String value = LoginState.turnstileParams.get("created_time");
        // A missing or empty created time is returned as the string "0", not null.
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        return value;
    }
    public static String getYxdCoinSwitch() {
        // This reads registerParams, not turnstileParams, so clearing turnstileParams on logout
        // leaves this value in place.
        String value = LoginState.registerParams.get("yxdcoin_switch");
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        return value;
    }
    public static String getRegisterMode() {
        // Returns LoginState.loginTypeCode (the init config's register_mode) as it stands, with no
        // fallback.
        return LoginState.loginTypeCode;
    }
    public static String getNewUser() {
        return LoginState.turnstileParams.get("new_user");
    }
    public static String getEmail() {
        return LoginState.turnstileParams.get("email");
    }
    public static String getNickName() {
        return LoginState.turnstileParams.get("nick_name");
    }

}
