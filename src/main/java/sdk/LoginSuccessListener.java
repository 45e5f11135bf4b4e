package sdk;

import ExchangeRequest.LoginResult;

/**
 * Login outcome: the LoginResult on success, a code and message on failure.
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
