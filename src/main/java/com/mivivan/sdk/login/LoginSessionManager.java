/*
 * Runs the SDK's login session as one lazily created singleton: quick login from a stored token,
 * finishing login, logout, account deletion and the floating menu button. initFloat has to run
 * first, because it stores the Activity that the other methods use for storage, threads and UI,
 * and it builds the float window. Network requests run on GameSdk.executor, passing a retry count
 * of 3. Results go to the shared LoginState flags and sessionParams and are reported to the game
 * through GameSdk callbacks. When quick login cannot complete, the login dialog is shown instead.
 */
package com.mivivan.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.LocalUserStore;
import com.mivivan.sdk.utils.SdkLogger;

import app.api.ApiParams;
import app.api.ApiUrls;
import app.api.LoginState;
import app.dialog3.SingleDialog;
import app.resources.DrawableIds;
import app.resources.Ids;
import app.sdk2.GameSdk;
import app.storage.AccountStore;
import app.storage.AidStore;

import analytics.platform.AnalyticsManager;

import floatwindow.FloatWindow;
import floatwindow.FloatWindowView;

import ExchangeRequest.ExchangeParams;

import org.json.JSONException;
import org.json.JSONObject;

//登录管理类
public class LoginSessionManager {
    private static final String TAG = "LoginSessionManager";
    /**
     * The small floating button built by initFloat; showFloat and hideFloat both call into it, so
     * they rely on initFloat having run.
     */
    private FloatWindowView floatWindow = null;
    private static LoginSessionManager instance = null;
    /**
     * Set only by initFloat; quickLogin, logout, deleteAccount and the float methods all use it as
     * their Context or to reach the UI thread.
     */
    private Activity activity = null;
    public long createdTime = 0L;
    /**
     * Synchronized so that concurrent first calls still produce a single instance.
     */
    public static synchronized LoginSessionManager getInstance() {
        if (instance == null) {
            instance = new LoginSessionManager();
        }
        return instance;
    }
    public void init(Context context) {

    }

    /**
     * Posts through GameSdk so it can be called from the executor's background thread, as the
     * failure paths in quickLogin do.
     */
    private void showLoginDialog() {
        // 加入任务队列
        GameSdk.getInstance().executeOnUi(new Runnable() {
            @Override
            public void run() {
                SingleDialog.getInstance(activity).show();
            }
        });
    }

    //快捷登录
    public void quickLogin() {
        // Logs and returns unless initialized is set.
        if (!LoginState.initialized) {
            SdkLogger.logError("还未初始化就登陆，请先初始化！");
            return;
        }
        // A rapid repeat tap is dropped so that a double click cannot start two logins.
        if (AppHelper.isRapidTap()) {
            SdkLogger.logInfo(TAG, "isDoubleClick=true");
            return;
        }
        String token = AidStore.getString(activity, "yxdtoken", "");
        long expireTime = AidStore.getLong(activity,"expire_in",0);
        // expire_in is compared to the current time in milliseconds; the default of 0 turns the
        // check off. For example, a stored 1000 with the clock at 2000 counts as expired and opens
        // the dialog.
        if(expireTime>0&&System.currentTimeMillis()>=expireTime){
            SdkLogger.logInfo(TAG,"sdkSession过期");
            showLoginDialog();
            return;
        }
        if (!TextUtils.isEmpty(token)) {
            SdkLogger.logInfo("quick login");
            ExchangeParams params = new ExchangeParams();
            params.put("yxdtoken", token);
            params.put(ApiParams.providerParam, LocalUserStore.getLoginPlatform(activity));
            SdkLogger.logInfo("显示1 handleProgressDialog mContext： " + activity);
            // The request runs off the UI thread. An empty result, a non-zero status or JSON that
            // fails to parse all fall back to the login dialog.
            GameSdk.executor.execute(new Runnable() {
                @Override
                public void run() {
                    String result = HttpPostClient.postWithRetry(ApiUrls.quickLoginUrl(), params, 3);
                    SdkLogger.logInfo("GWYxdSDK, login result:", result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The user info is saved before showWelcomeMessage and finishLogin
                                // run, so the stored data is in place for both.
                                LoginResultManager.getInstance().saveUserInfo(data);
                                String loginType = LocalUserStore.getLoginType(activity, "loginType");
                                SdkLogger.logInfo("LoginType:" + loginType + "; sdkEmail: " + LoginState.pendingEmail);
                                LoginResultManager.getInstance().showWelcomeMessage(activity, UserSessionData.getNickName(), loginType);
                                finishLogin("登录成功");
                            } else {
                                showLoginDialog();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLoginDialog();
                        }
                    } else {
                        showLoginDialog();
                    }
                }
            });

        } else {
            SdkLogger.logInfo("quick login session is null or length=0");
            showLoginDialog();
        }
    }

    /**
     * Called from the executor thread by quickLogin; showFloat copes with this by posting its UI
     * work to the activity's UI thread.
     */
    public void finishLogin(String message) {
        // Must be set before showFloat, because its UI-thread check needs loggedIn to be
        // true.
        LoginState.loggedIn = Boolean.TRUE;
        showFloat();
        GameSdk.getInstance().notifyLoginSuccess(message);
       AnalyticsManager.getInstance().onAccountLogin(activity, null);
    }

    /**
     * Session params, the login flag and the token are cleared before the game is notified, so the
     * session is already empty when the logout callback runs. Then the float is hidden, Google is
     * signed out and the login dialog reopens.
     */
    public void logout() {
        LoginState.sessionParams.clear();
        LoginState.loggedIn = Boolean.FALSE;
        //清楚token
        AppHelper.clearToken(activity);
        notifyLogout("注销成功");
        //隐藏悬浮窗，显示登录界面
        hideFloat();
        //google注销
        GoogleLogin.getInstance().googleLogout();
        showLoginDialog();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public void onAttach(Context context) {

    }


    //用户注销
    public void onLogoutClick() {
        logout();
    }

    public void notifyDeleteResult(int code, String msg) {
        GameSdk.getInstance().notifyDeleteAccount(code, msg);
    }

    public void notifyLogout(String msg) {
        GameSdk.getInstance().notifyLogout(msg);
    }

    //删除用户
    public void deleteAccount(String userData) {
        // Rapid repeat taps are dropped before the progress indicator is shown, so no indicator is
        // left without a matching dismiss.
        if (AppHelper.isRapidClick()) {
            SdkLogger.logInfo(TAG, "deleteAccount 点的太快了");
            return;
        }
        GameSdk.getInstance().showProgress();
        final ExchangeParams params = new ExchangeParams();
        // The stored token is sent, or an empty string when none is saved.
        params.put("yxdtoken", AidStore.getString(activity, "yxdtoken", ""));
        // userData is sent only when it is not empty.
        if (!TextUtils.isEmpty(userData)) {
            params.put("user_data", userData);
        }
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = HttpPostClient.postWithRetry(ApiUrls.deleteUserUrl(), params, 3);
                // Progress is dismissed straight after the request and before the result is
                // checked, so every branch below runs with it hidden.
                GameSdk.getInstance().dismissProgress();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject resultObj = new JSONObject(result);
                        // With optInt and a fallback of -1, a missing or non-numeric status counts
                        // as failure instead of throwing.
                        int status = resultObj.optInt("status", -1);
                        if (status == 0) {
                            // The saved account is a JSON string with an account field. If it
                            // fails to parse, only the local cleanup is skipped; the session is
                            // still cleared and success is reported.
                            String savedAccount = AccountStore.getAccount(activity);
                            SdkLogger.logInfo("getloginAccount:" + savedAccount);
                            if (!TextUtils.isEmpty(savedAccount)) {
                                try {
                                    JSONObject accountObj = new JSONObject(savedAccount);
                                    SdkLogger.logInfo("accountObj:" + accountObj);
                                    String account = accountObj.optString("account");
                                    SdkLogger.logInfo("account:" + account);
                                    SdkLogger.logInfo("getEmail:" + UserSessionData.getEmail());
                                    // The locally saved account is removed only when it matches
                                    // the session email, so a different saved account is kept.
                                    // This must run before sessionParams is cleared below.
                                    if (account.equals(UserSessionData.getEmail())) {
                                        AccountStore.clearConfig(activity);
                                        LocalUserStore.removeLocalUser(activity, account);
                                        LocalUserStore.deleteFile(activity, "/emailInfo.txt");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            LoginState.sessionParams.clear();
                            LoginState.loggedIn = Boolean.FALSE;
                            // 100017 is sent on the success path and 100018 on each failure path:
                            // an empty response, bad JSON or a non-zero status.
                            notifyDeleteResult(100017, "");
                        } else {
                            notifyDeleteResult(100018, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyDeleteResult(100018, "");
                    }
                } else {
                    notifyDeleteResult(100018, "");
                }
            }
        });
    }

    /**
     * Set to true when showFloat shows the float and back to false by hideFloat. It is read on the
     * caller's thread but written on the UI thread.
     */
    boolean floatShowing = false;

    public void showFloat() {
        SdkLogger.logInfo(TAG, "showFloat");
        // While the flag is set, a further call does nothing until hideFloat resets it.
        if(floatShowing){
            return;
        }
        // 加入任务队列
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The float appears only when the float bar switch is on and the user is logged
                // in; otherwise the state is only logged.
                if (LoginState.floatBarEnabled && LoginState.loggedIn) {
                    // A current float is dismissed before the new show, unless the activity is
                    // finishing.
                    if (floatWindow != null && !activity.isFinishing()) {
                        Log.d("GWYxdSDK", "showFloat failed. dialog: " + floatWindow);
                        floatWindow.dismiss();
                    }
                    floatShowing = true;
                    floatWindow.show("打开个人中心");
                } else {
                    Log.d("GWYxdSDK", "showFloat failed. isFloat: " + LoginState.floatBarEnabled + ", loginStatus: " + LoginState.loggedIn);
                }
            }
        });
    }

    public void hideFloat() {
        // 加入任务队列
        SdkLogger.logInfo(TAG, "hideFloat");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only with the float bar switch on is the flag reset and the float dismissed;
                // with it off, floatShowing keeps its value.
                if(LoginState.floatBarEnabled){
                    floatShowing = false;
                    floatWindow.dismiss();
                }
            }
        });
    }

    /**
     * The context is cast to Activity, so it must be one. A menu click opens the full FloatWindow
     * at the small button's x, y and dock side, then hides the small button.
     */
    public void initFloat(Context context) {
        this.activity = (Activity) context;
        SdkLogger.logInfo("initFloat !!!初始化悬浮窗");
        floatWindow = new FloatWindowView(context, new FloatWindowView.MenuListener() {
            @Override
            public void onMenuClick() {
                FloatWindow.getInstance().init(context);
                FloatWindow.getInstance().show(floatWindow.getPositionX(), floatWindow.getPositionY(), floatWindow.getDockSide());
                hideFloat();
                // When sdkLogoSwitch is "1", the logo image is left unchanged.
                if (LoginState.sdkLogoSwitch.equals("1")) {
                    return;
                }
                // The logo swap is posted to the UI thread through GameSdk and is skipped when the
                // window has no logo view.
                GameSdk.getInstance().executeOnUi(new Runnable() {
                    @Override
                    public void run() {
                        View logoView = FloatWindow.getInstance().getLogoView();
                        if (logoView == null) {
                            return;
                        }
                        ImageView imageView = logoView.findViewById(Ids.yxd_float_logo);
                        imageView.setImageResource(DrawableIds.widget_other_float);
                    }
                });

            }

            @Override
            public void onClose() {

            }
        });

    }

    /**
     * Forwards the failure message to the game through GameSdk.
     */
    public void notifyLoginFail(String message) {
        GameSdk.getInstance().notifyLoginFail(message);
    }

}
