/*
 * Turns server answers from third-party, email and visitor logins into stored session state, and
 * passes bind and login outcomes to two registered callbacks. handleExchangeResult reads the
 * exchange response. Status 50049 opens a confirm dialog that retries verification with
 * auto_create. Any other nonzero status fails the login. Status 0 saves the user data, notifies
 * the UI listener and the session manager, shows a welcome banner and stores the token, expiry and
 * login type. saveUserInfo is the shared first step: it rebuilds LoginState.sessionParams and
 * pendingEmail, which later steps read. bindThirdPartyAccount posts on GameSdk.executor and
 * reports through the bind listener.
 */
package com.mivivan.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import analytics.platform.AnalyticsManager;
import app.api.ApiParams;
import app.api.ApiUrls;
import app.api.LoginState;
import app.dialog3.TipDialog;
import app.sdk2.GameSdk;
import app.storage.AccountStore;
import app.storage.AidStore;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.LocalUserStore;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;
import sdk.LoginListener;
import ui.welcome.WelcomeBanner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles user authentication logic including login, third-party account binding
 * and visitor account management
 */
public class LoginResultManager {
    // Tag for logging purposes
    static final String TAG = "LoginResultManager";

    // Singleton instance of LoginResultManager
    private static LoginResultManager instance;

    // Listener for bind callbacks
    private LoginCallback bindListener;

    // Listener for UI callbacks
    private LoginCallback uiListener;

    /**
     * Processes server response after account exchange
     * @param context Application context
     * @param url Exchange URL used
     * @param params Exchange parameters used
     * @param response Raw response from server
     * @param platform Platform identifier
     * @param loginType Login type
     */
    final void handleExchangeResult(Context context, String url, 
        ExchangeRequest.ExchangeParams params, String response, 
        String platform, String loginType) {
        
        SdkLogger.logInfo(TAG, platform + "--result-- exchangeAccount:");

        try {
            JSONObject rootNode = new JSONObject(response);
            // getInt throws when status is missing or the response is not JSON; both cases end in
            // the catch block, which reports a login failure.
            int status = rootNode.getInt("status");
            // message defaults to "" and is used both as the dialog text and as the error toast.
            String message = rootNode.optString("message", "");
            
            // Status 50049: ask whether the account should be created automatically
            if (status == 50049) {
                // Returns without reporting success or failure; what happens next depends on the
                // user's choice in the dialog.
                showAutoCreateDialog(context, url, params, platform, loginType, message);
                return;
            }
            
            // Handle non-successful responses
            if (status != 0) {
                // Failure goes to the session manager and is shown as a message; uiListener is not
                // told.
                LoginSessionManager.getInstance().notifyLoginFail(platform + " exchangeAccount error (errorCode:1004)");
                SdkLogger.logInfo(TAG, platform + " exchangeAccount error (errorCode:1004)");
                AppHelper.showMessage(message);
                return;
            }
            
            // Process successful login response
            JSONObject userData = rootNode.getJSONObject("data");
            // Runs before any notification so that showWelcomeMessage can read the pendingEmail
            // that saveUserInfo sets for login type "2".
            saveUserInfo(userData);
            
            // uiListener hears of success first, then finishLogin sets loggedIn, shows the float
            // and notifies the game.
            onLoginDone(platform);
            LoginSessionManager.getInstance().finishLogin("登录成功");
            
            // Show welcome message
            showWelcomeMessage(context, UserSessionData.getNickName(), loginType);
            // Any loginEmail and loginEmailPassword already in emailInfo.txt are copied into this
            // map, so they are written back together with the new loginType.
            Map<String, String> loginInfo = new HashMap<>();
            loginInfo.put("loginType", loginType);

            String emailFileContent = LocalUserStore.readFile(context, "/emailInfo.txt");
            if (!TextUtils.isEmpty(emailFileContent)) {
                // File content that is not JSON throws here and jumps to the catch, so the token
                // writes below are skipped.
                final JSONObject jsonObject = new JSONObject(emailFileContent);
                if (jsonObject.has("loginEmail")) {
                    final String loginEmail = jsonObject.getString("loginEmail");
                    if (!TextUtils.isEmpty(loginEmail)) {
                        loginInfo.put("loginEmail", loginEmail);
                    }

                    // optString gives "" when the key is absent, so the empty check covers both a
                    // missing and an empty password.
                    final String loginEmailPassword = jsonObject.optString("loginEmailPassword");
                    if (!TextUtils.isEmpty(loginEmailPassword)) {
                        loginInfo.put("loginEmailPassword", loginEmailPassword);
                    }
                }
            }

            LocalUserStore.writeMap(context, "/emailInfo.txt", loginInfo);
            
            // quickLogin compares expire_in with System.currentTimeMillis and treats 0 as no
            // expiry, so this value must be an absolute time in milliseconds.
            AidStore.putString(context, "yxdtoken", userData.getString("yxdtoken"));  // Store session token
            AidStore.putLong(context, "expire_in", userData.getLong("expire_in"));  // Store token expiry time
            AidStore.putString(context, "loginType", loginType);  // Store login type
            // The register event is reported only when the server marks the user as new with "1".
            if ("1".equals(UserSessionData.getNewUser())) {
                reportAccountLogin(context, platform);
            }

            SdkLogger.logInfo(TAG, platform + " login success");
            
        } catch (JSONException e) {
            // Catches parse failures anywhere in the method, including failures that happen after
            // success was already notified.
            LoginSessionManager.getInstance().notifyLoginFail(platform + "登陆失败");
            e.printStackTrace();
            SdkLogger.logInfo(TAG, platform + " Exception: exchangeAccount result not is json string");
        }
    }

    /**
     * Shows dialog offering automatic account creation
     * @param context Application context
     * @param url Exchange URL
     * @param params Exchange parameters
     * @param platform Platform identifier
     * @param loginType Login type
     * @param message Server message
     */
    private void showAutoCreateDialog(final Context context, 
        final String url, 
        final ExchangeRequest.ExchangeParams params, 
        final String platform, 
        final String loginType, 
        final String message) {
        
        new TipDialog.Builder()
            .setContent(message)
            .setCallback(new LoginListener() {
                @Override
                public void onAuthSuccess() {
                    // For login type "5", the Play Games flow is started again with true instead
                    // of re-posting the params.
                    if (loginType.equals("5")) {
                        PlayGamesLogin.getInstance().loginWithPgs(true);
                    } else {
                        
                        // The same params object is reused, so the retry sends every original
                        // field plus auto_create=1.
                        params.put("auto_create", "1");
                        verifyThirdPartyAuth(context, url, params, platform, loginType);
                    }
                    
                }

                @Override
                public void onAuthFailure() {
                    // Declining only logs; no failure is reported from here.
                    SdkLogger.logInfo("取消 onLeft");
                }
            })
            .create(context)
            .show();
    }

    /**
     * Gets singleton instance of LoginResultManager
     */
    public static synchronized LoginResultManager getInstance() {
        // Lazily created; because the method is synchronized, concurrent callers get one instance.
        if (instance == null) {
            instance = new LoginResultManager();
        }
        return instance;
    }

    /**
     * Saves guest account credentials
     */
    public void saveVisitorLogin(Context context, JSONObject userData, String account, String password) {
        try {
            // With null userData the session and token are left untouched, but the visitor
            // credentials below are still saved locally.
            if (userData != null) {
                saveUserInfo(userData);
                
                AidStore.putString(context, "yxdtoken", userData.getString("yxdtoken"));  // Store session token
                AidStore.putLong(context, "expire_in", userData.getLong("expire_in"));  // Store token expiry time
                AidStore.putString(context, "loginType", "7");  // Store login type
            }
            Map<String, String> loginInfo = new HashMap<>();
            loginInfo.put("loginType", "7");
            loginInfo.put("loginVisitor", account);
            loginInfo.put("loginVisitorPassword", password);
            // Visitor data goes to accountInfo.txt, while email logins use emailInfo.txt.
            LocalUserStore.writeMap(context, "/accountInfo.txt", loginInfo);

            AccountStore.saveAccount(context, account, password);
            LocalUserStore.addLocalUser(context, account, password);

        } catch (JSONException e) {
            // A missing yxdtoken or expire_in throws before the account files are written, so no
            // credentials are saved.
            e.printStackTrace();
        }
    }

    /**
     * Notifies listeners of bind failure
     */
    public void notifyBindFailure(String platform, String userName, 
        String email, String status, 
        String message) {
        // With no bind listener set, the failure is dropped.
        if (bindListener != null) {
            bindListener.onBindFailure(platform, userName, email, status, message);
        }
    }

    /**
     * Sends the current user id and platform as a registration event with isSuccess 1.
     */
    public void reportAccountLogin(Context context, String platform) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", UserSessionData.getUserId());
            jsonObject.put("method", "acount");
            jsonObject.put("platform", platform);
            jsonObject.put("isSuccess", 1);
            AnalyticsManager.getInstance().onRegisterAccount(context, jsonObject.toString());
        } catch (JSONException e) {
            // Unlike the save methods, this rethrows a JSONException as an unchecked exception
            // instead of swallowing it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Binds third-party account to visitor
     */
    public void bindThirdPartyAccount(String platform, String uid, String identityToken, String tokenSecret, String email, String userName) {
        SdkLogger.logInfo(TAG, "dealBindVisitor 绑定第三方账号");

        GameSdk.getInstance().showProgress();

        final ExchangeRequest.ExchangeParams params = new ExchangeRequest.ExchangeParams();
        params.put(ApiParams.providerParam, platform);
        params.put("uid", uid);
        params.put("email", email);
        params.put("user_name", userName);
        params.put("identity_token", identityToken);
        // access_token depends on the platform: facebook reuses the identity token, twitter sends
        // the token secret, and other platforms send none.
        if ("facebook".equals(platform)) {
            params.put("access_token", identityToken);
        } else if ("twitter".equals(platform)) {
            params.put("access_token", tokenSecret);
        }

        // Only "pgs" is sent as app_type "web"; every other platform is sent as "app".
        if ("pgs".equals(platform)) {
            params.put("app_type", "web");
        } else {
            params.put("app_type", "app");
        }

        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the SDK executor, off the caller's thread, and passes 2 as the retry
                // argument; progress is dismissed whatever comes back.
                String result = HttpPostClient.postWithRetry(ApiUrls.bindUrl(), params, 2);
                SdkLogger.logInfo("dealBindVisitor result:", result);
                GameSdk.getInstance().dismissProgress();
                // A null response, or one lacking the text "status" or "data", produces no
                // callback at all.
                if (result != null && result.contains("status") && result.contains("data")) {
                    try {
                        JSONObject root = new JSONObject(result);
                        String message = root.optString("message");
                        String status = root.optString("status");
                        // optString turns a numeric status into text, so a status of 0 matches
                        // "0".
                        if (status.equals("0")){
                            // Goes through the singleton, which is this same manager, so the
                            // listener set by setBindListener receives it.
                            LoginResultManager.getInstance().notifyBindSuccess(platform, userName, email);
                        } else {
                            LoginResultManager.getInstance().notifyBindFailure(platform, userName, email, status, message);
                        }
                    } catch (JSONException e) {
                        SdkLogger.logError("dealBindVisitor, error: " + e);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Notifies UI of messages
     */
    public void notifyLoginError(String code, String message) {
        if (uiListener != null) {
            uiListener.onLoginError(code, message);
        }
    }

    /**
     * Saves email login credentials
     */
    public void saveEmailLogin(Context context, JSONObject userData, String email, String password) {
        try {
            saveUserInfo(userData);

            AidStore.putString(context, "yxdtoken", userData.getString("yxdtoken"));
            AidStore.putLong(context, "expire_in", userData.getLong("expire_in"));
            // Email logins are stored as login type "0" and visitor logins as "7".
            AidStore.putString(context, "loginType", "0");
            Map<String, String> loginInfo = new HashMap<>();
            loginInfo.put("loginType", "0");
            loginInfo.put("loginEmail", email);
            loginInfo.put("loginEmailPassword", password);
            LocalUserStore.writeMap(context, "/emailInfo.txt", loginInfo);

            AccountStore.saveAccount(context, email, password);
            LocalUserStore.addLocalUser(context, email, password);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies listeners of bind success
     */
    public void notifyBindSuccess(String platform, String userName, String email) {
        if (bindListener != null) {
            bindListener.onBindSuccess(platform, userName, email);
        }
    }

    /**
     * Sets bind callback listener
     */
    public void setBindListener(LoginCallback listener) {
        bindListener = listener;
    }

    public void saveUserInfo(JSONObject userData) throws JSONException {
        // Cleared first so that keys from a previous session do not survive into this one.
        LoginState.sessionParams.clear();

        // optLong leaves createdTime at 0 when created_time is absent.
        LoginSessionManager.getInstance().createdTime = userData.optLong("created_time");
        final Iterator<String> iterator = userData.keys();
        while(iterator.hasNext()) {
            final String nextName = iterator.next();
            // getString stores numbers and nested objects as their text form, so every value in
            // sessionParams is a string.
            final String nextValue = userData.getString(nextName);
            LoginState.sessionParams.put(nextName, nextValue);
        }

        SdkLogger.logInfo("loginResult userInfo:" + LoginState.sessionParams.keySet().toString());
        // Reset on every call; it is set again only when the data carries a non-empty email.
        LoginState.pendingEmail = null;
        if (userData.has("email") && !userData.getString("email").equals("")) {
            LoginState.pendingEmail = userData.getString("email");
        }
    }

    /**
     * Completes login process by notifying UI
     */
    public void onLoginDone(String platform) {
        // With no UI listener set, success is not forwarded here; finishLogin still notifies the
        // game.
        if (uiListener != null) {
            uiListener.onLoginSuccess(platform);
        }
    }

    /**
     * Shows welcome message after successful login
     */
    public void showWelcomeMessage(final Context context, final String name, final String loginType) {
        // Posted through executeOnUi because callers such as the quick-login worker run off the UI
        // thread.
        GameSdk.getInstance().executeOnUi(new Runnable() {
            @Override
            public void run() {
                String displayName = name;
                // Login type "2" greets with the e-mail address when one is known
                if ("2".equals(loginType)) {
                    String email = LoginState.pendingEmail;
                    if (email != null) {
                        displayName = email;
                    }
                }
                // For example, name "Ann" shows "Ann，" followed by the localized welcome string,
                // and the login type is passed on to the banner.
                WelcomeBanner.getInstance().showWelcome(displayName + "，" + ResourceUtils.getString(context, "yxd_welcome"), loginType);
            }
        });
    }

    /**
     * Sets UI callback listener
     */
    public void setUiListener(LoginCallback listener) {
        uiListener = listener;
    }

    /**
     * Verifies third-party authentication with server
     */
    public void verifyThirdPartyAuth(final Context context, final String url, final ExchangeRequest.ExchangeParams params, final String platform, final String loginType) {
        SdkLogger.logInfo(TAG, "dealAuthData 第三方登录开始请求服务端验证");
        // Progress is shown here on the calling thread, then AuthVerifyTask runs the server check
        // on GameSdk.executor with this manager and the same arguments.
        GameSdk.getInstance().showProgress();
        GameSdk.executor.execute(new AuthVerifyTask(this, url, params, platform, context, loginType));
    }
}
