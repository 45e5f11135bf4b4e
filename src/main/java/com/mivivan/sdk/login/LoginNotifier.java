package com.mivivan.sdk.login;

/**
 * Static helpers that take the listener explicitly and keep no state.
 */
public final class LoginNotifier {
    public static void notifyLoginData(LoginCallback listener, String method, String id, String token) {
    }

    public static void notifyLoginComplete(LoginCallback listener, String method, String token, String openId, String email, String loginType) {
    }

    public static void notifyLoginError(LoginCallback listener, String method, String reason) {
    }
}
