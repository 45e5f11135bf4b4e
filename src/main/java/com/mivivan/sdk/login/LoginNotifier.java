package com.mivivan.sdk.login;

/**
 * Static hooks matching the LoginCallback methods, each taking the listener plus the platform,
 * name, email or error code and message.
 */
public final class LoginNotifier {
    public static void notifyBindSuccess(LoginCallback listener, String platform, String nickName, String email) {
    }

    public static void notifyBindFailure(LoginCallback listener, String platform, String nickName, String email, String code, String message) {
    }

    public static void notifyLoginError(LoginCallback listener, String code, String message) {
    }
}
