package sdk;

import ExchangeRequest.LoginResult;

/**
 * Single success callback carrying the LoginResult; there is no failure callback here.
 */
public interface LoginSuccessListener {
    /**
     * 登录成功回调
     */
    void onLoginSuccess(LoginResult loginResult);

    /**
     * 登录失败回调
     */
    void onLoginFail(int code, String message);
}
