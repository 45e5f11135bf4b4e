/*
 * Holds one lazily created bridge that passes account calls to a user plugin built in init, and
 * posts the plugin's login results to the listener given to setLoginCallback. Most calls log and
 * return when there is no plugin; logout, exit and openUri fall back to SdkCore.notifyLogout, the
 * caller's listener, or UriLauncher. Login, logout, exit and the three login callbacks run through
 * SdkCore.runOnMainThread, and openUri does so only when a plugin exists; other calls run on the
 * caller's thread. areaSelect must find the chosen area in ParamStore's area list and updates
 * SdkCore's login host and package id before it passes the request on.
 */
package sdk.plugin;

import android.app.Activity;

import app.callback.LoginResultListener;
import app.callback.CompleteListener;
import app.captcha.ParamStore;
import app.sdk.SdkCore;
import app.security.AppEnvironment;
import app.security.DeviceUtils;
import app.security.GameLog;
import security.UriLauncher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.UserApi;

/**
 * 用户插件桥接类
 */
public class UserPluginBridge {

    private Activity activity;

    private static UserPluginBridge instance;
    /**
     * Null until init runs, and stays null if createPlugin returns null; isPluginMissing guards
     * every use.
     */
    private UserApi userPlugin;


    private String cpId;

    /**
     * Starts at "1" until setAuditStatus runs; any string is stored and returned unchecked.
     */
    private String auditStatus = "1"; // 包版本状态 0:过审 1:审核

    private static final String LOG_TAG = "UserPluginBridge";



    //回调
    private LoginResultListener loginCallback;

    private UserPluginBridge() {
    }


    public static UserPluginBridge getInstance() {
        if (null == instance) {
            instance = new UserPluginBridge();
        }
        return instance;
    }

    /**
     * 用户插件是否为空
     */
    private boolean isPluginMissing() {
        if (userPlugin == null) {
            GameLog.logInfo(LOG_TAG, "userPlugin is null ");
            return true;
        }
        return false;
    }


    /**
     * 设置包版本状态（1:审核 ; 0:过审)
     */
    public void setAuditStatus(String auditStatus) {
        GameLog.logInfo(LOG_TAG, " setAuditStatus,(1:审核 ; 0:过审)  auditStatus: " + auditStatus);
        this.auditStatus = auditStatus;
    }

    /**
     * 删除账号接口
     */
    public void deleteAccount(String content) {
        GameLog.logInfo(LOG_TAG, "deleteAccount");
        if (isPluginMissing()) {
            return;
        }
        userPlugin.deleteAccount(content);
    }

    /**
     * 设置图灵信息
     */
    public void setTurnstileInfo(String siteKey, String mode) {
        GameLog.logInfo(LOG_TAG, "setTurnstileInfo");
        if (isPluginMissing()) {
            return;
        }
        userPlugin.setTurnstileInfo(siteKey, mode);
    }


    /**
     * 加载系统订阅
     */
    public void loadSysSubscribe() {
        GameLog.logInfo(LOG_TAG, "loadSysSubscribe");
        if (isPluginMissing()) {
            return;
        }
        userPlugin.loadSysSubscribe();
    }


    /**
     * 设置登录回调并登录
     */
    public void setLoginCallback(LoginResultListener loginCallback) {
        // Setting the listener also starts a login; if the rapid-repeat check drops that login,
        // the listener is still stored.
        this.loginCallback = loginCallback;
        login();
    }

    /**
     * 设置 cpId
     */
    public void setCpId(String cpId) {
        this.cpId = cpId;
    }


    /**
     * 区域选择
     */

    public void areaSelect(String areaSelectInfo) {
        GameLog.logInfo(LOG_TAG, "areaSelect info： " + areaSelectInfo);
        if (isPluginMissing()) {
            return;
        }
        try {
            // areaSelectInfo must be JSON object text; a JSONException from any parse below is
            // printed and swallowed, so nothing changes and the plugin is not called.
            JSONObject jsonObject = new JSONObject(areaSelectInfo);
            // optString yields "" when the key is absent, and "" matches only an area whose
            // area_code is also missing or empty.
            String areaSelect = jsonObject.optString("area_select");

            String areaListJson = ParamStore.getAreaList();
            JSONArray jsonArray = new JSONArray(areaListJson);

            // The first matching area wins and later entries with the same code are ignored; if
            // nothing matches, the loop ends and the plugin is never called. Example: area_select
            // "eu" with entries [{area_code:"us"}, {area_code:"eu", login_url:"login"}] picks the
            // second entry and sets the host to "login/".
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not a JSON object throws JSONException and aborts the whole
                // selection, even if a later entry would match.
                JSONObject area = jsonArray.getJSONObject(i);
                String areaCode = area.optString("area_code");
                //判断是否相同
                if (areaSelect.equals(areaCode)) {
                    String loginUrl = area.optString("login_url", "");
                    String cpPackageId = area.optString("cp_package_id", "");
                    GameLog.logInfo(LOG_TAG, "选择了区域url： " + loginUrl);
                    // Returning here leaves SdkCore's previous login host and package id
                    // untouched.
                    if (loginUrl.isEmpty()) {
                        GameLog.logInfo(LOG_TAG, "login_url 为空，请检查配置： ");
                        return;
                    }
                    //如果结尾没有 "/" 则拼接
                    if (!loginUrl.endsWith("/")) {
                        // A URL that already ends in "/" is kept as is, so "a/" stays "a/" while
                        // "a" becomes "a/".
                        loginUrl = loginUrl + "/";
                    }
                    SdkCore.getInstance().setLoginHost(loginUrl);
                    // cp_package_id defaults to "" and is stored even when empty.
                    SdkCore.getInstance().setCpPackageId(cpPackageId);
                    // The plugin receives the raw input string, not the parsed object, and only
                    // after SdkCore has been updated.
                    userPlugin.areaSelect(areaSelectInfo);
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 登录成功回调
     */
    public void onLoginSuccess(final String result) {
        // The listener is read when the task runs on the main thread, so a listener set in the
        // meantime receives the result.
        SdkCore.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(result);
                } else {
                    GameLog.logInfo(LOG_TAG, "onLoginSuccessToCp 登录回调对象为空，请检查登录接口");
                }
            }
        });
    }

    /**
     * 登出
     */

    public void logout() {
        SdkCore.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GameLog.logInfo(LOG_TAG, "logout called ");
                // Without a plugin, logout still completes through SdkCore.notifyLogout rather
                // than doing nothing.
                if (isPluginMissing()) {
                    GameLog.logInfo(LOG_TAG, "测试环境logout called ");
                    SdkCore.getInstance().notifyLogout();
                    return;
                }
                userPlugin.logout();
            }
        });
    }


    /**
     * 关闭sdk完成回调
     */
    public void exit(final CompleteListener listener) {
        GameLog.logInfo(LOG_TAG, "exit called ");
        SdkCore.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isPluginMissing()) {
                    GameLog.logInfo(LOG_TAG, "默认使用cp退出");
                    // When no plugin exists, listener must be non-null, because it is called
                    // directly here on the main thread.
                    listener.onComplete();
                    return;
                }
                userPlugin.exit(listener);
            }
        });
    }


    /**
     * 登录失败回调
     */
    public void onLoginFail(final int statusCode, final String errMsg) {
        // Like onLoginSuccess, delivery happens on the main thread, and a missing listener only
        // logs.
        SdkCore.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loginCallback != null) {
                    loginCallback.onLoginFail(statusCode, errMsg);
                } else {
                    GameLog.logInfo(LOG_TAG, "onLoginFailToCp  登录回调对象为空，请检查登录接口");
                }
            }
        });
    }

    /**
     * 获取包版本状态（1:审核 ; 0:过审)
     */
    public String getAuditStatus() {
        return auditStatus;
    }


    /**
     * 打点
     */
    public void uploadEvent(String eventData) {
        GameLog.logInfo(LOG_TAG, "uploadEvent");
        if (isPluginMissing()) {
            return;
        }
        // Null or empty event data is dropped silently, and only after the plugin check has
        // passed.
        if (eventData == null || eventData.isEmpty()) {
            return;
        }
        userPlugin.uploadEvent(eventData);
    }


    /**
     * 打开Uri
     */
    public void openUri(final Activity activity, final String url) {
        GameLog.logInfo(LOG_TAG, "openUri url：" + url);
        // Without a plugin the URI opens through UriLauncher at once on the caller's thread; with
        // a plugin the call is posted to the main thread.
        if (isPluginMissing()) {
            UriLauncher.open(activity, url);
            return;
        }
        SdkCore.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                userPlugin.openUri(activity, url);
            }
        });
    }

    /**
     * 绑定账户
     */
    public void bindAccount(String bindRequestInfo) {
        GameLog.logInfo(LOG_TAG, "bindAccount");
        if (isPluginMissing()) {
            return;
        }
        // Forwards to the plugin's onBindAccount with the request string unchanged.
        userPlugin.onBindAccount(bindRequestInfo);
    }

    /**
     * 获取绑定账户列表
     */
    public void getBindList() {
        GameLog.logInfo(LOG_TAG, "getBindList");
        if (isPluginMissing()) {
            return;
        }
        userPlugin.getBindList();
    }

    /**
     * 展示商店评分界面
     */
    public void showPlayStoreScoreUi(Activity activity) {
        GameLog.logInfo(LOG_TAG, "showPlayStoreScoreUi");
        if (isPluginMissing()) {
            return;
        }
        userPlugin.showPlayStoreScoreUi(activity);
    }

    /**
     * 登录
     */
    public void login() {
        GameLog.logInfo(LOG_TAG, "login called; userPlugin==" + userPlugin);
        // This check runs before anything is posted, so a dropped login reaches no callback at
        // all.
        if (DeviceUtils.isRapidRepeat()) {
            GameLog.logInfo(LOG_TAG, "isDoubleLoginClick=true");
            return;
        }
        SdkCore.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isPluginMissing()) {
                    GameLog.logInfo(LOG_TAG, " mContext is null 请检查代码");
                    return;
                }
                userPlugin.login();
            }
        });
    }

    /**
     * 区域信息回调
     */
    public void onAreaInfo(final JSONObject info) {
        // Area info is posted to the same login listener on the main thread, and is logged and
        // dropped when none is set.
        SdkCore.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loginCallback != null) {
                    loginCallback.onAreaInfo(info);
                } else {
                    GameLog.logInfo(LOG_TAG, "onYxdLoginAreaInfo 登录回调对象为空，请检查登录接口");
                }
            }
        });
    }

    /**
     * 初始化
     */
    public void init(Activity activity) {
        this.activity = activity;
        // Calling init again replaces the plugin; a null result is only logged, and later calls
        // then take their no-plugin paths.
        userPlugin = (UserApi) AppEnvironment.getInstance().createPlugin(activity, 1);
        GameLog.logInfo(LOG_TAG, "userPlugin:" + userPlugin);
        if (userPlugin == null) {
            GameLog.logInfo(LOG_TAG, "userPlugin 未空，请检查配置或代码");
        }
    }

    /**
     * 关闭用户中心
     */
    public void closeUserCenter() {
        GameLog.logInfo(LOG_TAG, "closeUserCenter");
        if (isPluginMissing()) {
            return;
        }
        userPlugin.closeUserCenter();
    }


}
