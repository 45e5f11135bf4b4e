/*
 * Singleton for Google sign-in that holds a context and a static mode flag. loginWithGoogleCode
 * sets useAuthCode to true and loginWithPgs sets it to false. Both then go through
 * requestGoogleLogin, which reads the googleOAuthClientId meta-data from the context. setContext
 * must therefore be called before either login method.
 */
package com.mivivan.sdk.login;

import android.content.Context;

import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.SdkLogger;

public class PlayGamesLogin {
    private static final String TAG = "PlayGamesLogin";
    private static PlayGamesLogin instance;
    private Context context = null;
    /**
     * Static, so the mode chosen by the last login call holds for the whole process.
     */
    private static boolean useAuthCode = false;
    private String defaultValue = "";

    private PlayGamesLogin() {
    }

    public static synchronized PlayGamesLogin getInstance() {
        if (instance == null) {
            instance = new PlayGamesLogin();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void loginWithGoogleCode(boolean needAutoLogin) {
        useAuthCode = true;
        requestGoogleLogin(needAutoLogin);
    }

    public void loginWithPgs(boolean needAutoLogin) {
        SdkLogger.logInfo(TAG, "loginGooglePGS");
        useAuthCode = false;
        requestGoogleLogin(needAutoLogin);
    }

    private void requestGoogleLogin(boolean needAutoLogin) {
        SdkLogger.logInfo(TAG, "googleCodeLogin");
        String oauthClientId = (String) AppHelper.getMetaData(context, "googleOAuthClientId");
    }

}
