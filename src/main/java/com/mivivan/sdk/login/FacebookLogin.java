/*
 * Runs Facebook login for the SDK and hands the result to LoginResultManager, either to bind it to
 * the current account or to verify it with the server. init must run first: it stores the context,
 * creates the CallbackManager, registers the login callback and adds a GameSdk lifecycle listener
 * that routes activity results into handleActivityResult. loginWithFacebook or loginToBind set the
 * static bindToVisitor flag and then start the login. On success the token and user id are kept, a
 * Graph "me" request fetches the name and email, and exchangeAccount then reads all four fields.
 */
package com.mivivan.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mivivan.sdk.utils.SdkLogger;

import java.util.Arrays;

import app.api.ApiUrls;
import app.api.LoginState;

import app.sdk2.GameSdk;

import ExchangeRequest.ExchangeParams;

import sdk.ActivityLifecycle;
import sdk.LifecycleDispatcher;

import org.json.JSONObject;

public class FacebookLogin {
    private static final String TAG = "FacebookLogin";
    private Context context = null;
    private CallbackManager callbackManager = null;
    /**
     * Filled in two steps: accessToken and userId in onSuccess, then userName and email when the
     * profile arrives; exchangeAccount reads all four.
     */
    private String userId = null,
            accessToken = null,
            userName = null,
            email = null;
    /**
     * Static and set just before each login starts, but read only when the profile returns, so a
     * second login started in between decides how the first one is handled.
     */
    private static boolean bindToVisitor = false;
    private static FacebookLogin instance;

    private FacebookLogin() {
    }

    public static synchronized FacebookLogin getInstance() {
        if (instance == null) {
            instance = new FacebookLogin();
        }
        return instance;
    }

    /**
     * The stored context is later cast to Activity, so it must be one. Each call creates a new
     * CallbackManager and adds another lifecycle listener to GameSdk.
     */
    public void init(Context ctx) {
        this.context = ctx;
        SdkLogger.logInfo(TAG, "init Facebook.");
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                SdkLogger.logInfo(TAG, "facebook loginResult: " + loginResult);

                AccessToken accessToken = loginResult.getAccessToken();
                // A null or expired token ends the flow here: no request is made and no listener
                // is told.
                boolean tokenValid = accessToken != null && !accessToken.isExpired();
                if (tokenValid) {
                    FacebookLogin.this.accessToken = accessToken.getToken();
                    userId = accessToken.getUserId();

                    // 请求用户资料
                    GraphRequest request = GraphRequest.newMeRequest(
                            accessToken,
                            (profile, response) -> onProfileFetched(profile, response));
                    Bundle parameters = new Bundle();
                    // Limits the Graph response to these fields. optString gives "" for a missing
                    // key, such as email when the user withheld it.
                    parameters.putString("fields", "id,name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            }

            private void onProfileFetched(JSONObject profile, GraphResponse response) {
                SdkLogger.logInfo(TAG, "object=" + profile);
                // If profile is null, the exception is caught and exchangeAccount still runs with
                // whatever the name fields already hold.
                try {
                    userName = profile.optString("name");
                    email = profile.optString("email");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs in both modes. bindToVisitor decides between binding and verification.
                exchangeAccount();
            }

            @Override
            public void onCancel() {
                SdkLogger.logInfo(TAG, "onCancel");
                LoginResultManager.getInstance().notifyLoginError("300017", "fb授权取消");
            }

            @Override
            public void onError(FacebookException error) {
                SdkLogger.logInfo(TAG, "onError:" + error);
                // An authorization error logs out and asks for data access again instead of
                // reporting a failure, so no error reaches the listener in this case.
                if (error instanceof FacebookAuthorizationException) {
                    LoginManager.getInstance().logOut();
                    LoginManager.getInstance().reauthorizeDataAccess((Activity) context);
                } else {
                    LoginResultManager.getInstance().notifyLoginError("300017", "fb授权失败");
                }
            }
        });
        // Only onActivityResult does Facebook work; without it the CallbackManager never sees the
        // login activity's result and no callback fires.
        GameSdk.getInstance().addListener(new ActivityLifecycle() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                handleActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onPause() {
                LifecycleDispatcher.dispatchPause(this);
            }

            @Override
            public void onResume() {
                LifecycleDispatcher.dispatchResume(this);
            }

            @Override
            public void onStart() {
                LifecycleDispatcher.dispatchStart(this);
            }

            @Override
            public void onStop() {
                LifecycleDispatcher.dispatchStop(this);
            }
        });
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLogger.logInfo(TAG, "FacebookLogin",
                " androidOnActivityResult(), SDKGlobal.initInfo.get(SDKConstant.LOGIN_FACEBOOK: login_facebook , SDKGlobal.initInfo: "
                + LoginState.initConfig);
        // Before init there is no CallbackManager, and the result is dropped.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void loginWithFacebook() {
        // Returns without telling any listener when the SDK or the context isn't ready.
        if (!FacebookSdk.isInitialized() || context == null) {
            SdkLogger.logInfo(TAG, "FacebookSdk init failed.");
            return;
        }

        SdkLogger.logInfo(TAG, "SDK_Facebook_Login");
        bindToVisitor = false;
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile", "email"));
    }

    /** 登录后直接绑定账号 **/
    public void loginToBind() {
        if (!FacebookSdk.isInitialized() || context == null) {
            SdkLogger.logInfo(TAG, "FacebookSdk init failed.");
            return;
        }

        bindToVisitor = true;
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList("public_profile", "email"));
    }

    /**
     * Bind mode passes platform "facebook", the id, token, an empty fourth value, email and name.
     * Otherwise uid, token, user_name and email go to the Facebook login URL with platform
     * "facebook" and the value "2".
     */
    private void exchangeAccount() {
        SdkLogger.logInfo(TAG, "[facebookExchangeAccount]");
        if (bindToVisitor) {
            LoginResultManager.getInstance().bindThirdPartyAccount("facebook", userId, accessToken, "", email, userName);
        } else {
            ExchangeParams params = new ExchangeParams();
            params.put("uid", userId);
            params.put("token", accessToken);
            params.put("user_name", userName);
            params.put("email", email);
            LoginResultManager.getInstance().verifyThirdPartyAuth(context, ApiUrls.facebookLoginUrl(), params, "facebook", "2");
        }

    }
}
