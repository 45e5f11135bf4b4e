/*
 * Static accessors that read the shared LoginState maps filled by the login flow. Most return the
 * raw string, which is null for a missing key; a few substitute a default.
 */
package com.mivivan.sdk.login;

import android.text.TextUtils;

import app.api.LoginState;

public class UserSessionData {
    /**
     * A missing or empty area_switch gives 0; any other value must be an integer string. For
     * example, "1" gives 1, while "on" makes parseInt throw NumberFormatException.
     */
    public static int getAreaSwitch() {
        String value = LoginState.sessionParams.get("area_switch");
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }
    public  static String getYxdToken(){
        return LoginState.sessionParams.get("yxdtoken");
    }
    public static String getAreaList() {
        return LoginState.sessionParams.get("area_list");
    }
    public  static String getLastAreaCode(){
        return LoginState.sessionParams.get("last_area_code");
    }
    public static String getUserId() {
        return LoginState.sessionParams.get("user_id");
    }
    /**
     * Returns "0" for a missing or empty created_time, so the result is never null or empty.
     */
    public static String getCreatedTime() {
        String value = LoginState.sessionParams.get("created_time");
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        return value;
    }
    public static String getYxdCoinSwitch() {
        // This reads initConfig, not sessionParams, so clearing sessionParams on logout
        // leaves this value in place.
        String value = LoginState.initConfig.get("yxdcoin_switch");
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        return value;
    }
    public static String getRegisterMode() {
        // Returns LoginState.registerMode (the init config's register_mode) as it stands, with no
        // fallback.
        return LoginState.registerMode;
    }
    public static String getNewUser() {
        return LoginState.sessionParams.get("new_user");
    }
    /**
     * deleteAccount compares this value with the saved account to decide whether to wipe local
     * account files.
     */
    public static String getEmail() {
        return LoginState.sessionParams.get("email");
    }
    public static String getNickName() {
        return LoginState.sessionParams.get("nick_name");
    }

}
