package com.mivivan.sdk.login;

/**
 * A listener to receive notifications when a user logs in.
 */
public interface LoginCallback {

    /**
     * Each callback takes the method first, so one listener can serve several login flows.
     */
    void onLoginData(String method, String id, String token);

    void onLoginComplete(String method, String token, String openId, String email, String loginType);

    void onLoginError(String method, String error);
    void onLoginCancel(String method);

}
