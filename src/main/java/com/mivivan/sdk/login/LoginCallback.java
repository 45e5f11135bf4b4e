package com.mivivan.sdk.login;

/**
 * A listener to receive login and bind results.
 */
public interface LoginCallback {

    /**
     * Each callback but onLoginError takes the platform first, so one listener can serve several
     * login flows.
     */
    void onBindSuccess(String platform, String nickName, String email);

    void onBindFailure(String platform, String nickName, String email, String code, String message);

    void onLoginError(String code, String message);
    void onLoginSuccess(String platform);

}
