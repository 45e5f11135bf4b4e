/*
 * Holds process-wide SDK state behind a lazily created singleton and routes events between the
 * host app, loaded plugins and the game's SdkEventListener. Setup runs in order:
 * onAppAttachBaseContext loads and decrypts the asset config and fills the plugin list,
 * dispatchProxyCreate hands the Application to those plugins, and init stores the Activity and
 * callback and starts the user and pay bridges. Getters read the shared config and fall back to
 * defaults while it is null. Results reach the game either directly on the caller's thread or
 * through runOnMainThread, which needs the stored Activity to be alive. Activity lifecycle calls
 * fan out to the registered listeners.
 */
package app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvolio.core.model.PayParam;
import com.elvolio.core.model.PayResult;

import app.ads.RewardAdListener;
import app.callback.SdkEventListener;
import app.captcha.AppConfig;
import app.captcha.AppIds;
import app.security.AppEnvironment;
import app.security.AssetUtils;
import app.security.CryptoUtils;
import app.security.DeviceUtils;
import app.security.GameLog;
import app.security.PluginLoader;

import reward.RewardVideoManager;

import sdk.plugin.PayPluginBridge;
import sdk.plugin.UserPluginBridge;

import api.LifecycleListener;
import app.plugin.PluginBase;

import app.core.MessageToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SdkCore {
    private static final String TAG = "SdkCore";
    private Activity activity;
    private String loginHost;
    private String cpPackageId;
    private AppConfig config;
    private SdkEventListener callback;
    private static SdkCore instance;
    /**
     * Listeners added by addLifecycleListener; each lifecycle method below walks this list in
     * insertion order.
     */
    private final List<LifecycleListener> lifecycleListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Plugins filled by PluginLoader in initSdk and notified by dispatchProxyCreate; stays empty
     * outside the main process.
     */
    private List<PluginBase> proxies = new ArrayList<>(3);
    private Application application;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    /**
     * Both fields are stored before initPlugin so the posted runnable sees this Activity; if it is
     * null or destroyed, runOnMainThread drops the plugin init entirely.
     */
    public void init(Activity activity, SdkEventListener callback) {
        this.activity = activity;
        this.callback = callback;
        initPlugin();

    }

    /**
     * Only the process whose name equals the package name loads config and plugins; in a secondary
     * process such as one named pkg:remote, config stays null and every getter returns its
     * default.
     */
    private void initSdk(Application application, Context context) {
        String pkgName = application.getPackageName();
        String processName = DeviceUtils.getProcessName(application);
        if (pkgName.equals(processName)) {
            AppEnvironment.getInstance().setContext(context);
            // config must be non-null from here on, since the following lines dereference it
            // without a check.
            config = AssetUtils.loadAssetConfig(application, "appinfo.properties");
            GameLog.logInfo(TAG, "sdkConfig : " + "\n" + config.toString());
            // The stored secret is decrypted with AppIds.cipherKey and the plain value is written
            // back into config under the key gwSecret.
            String gwSecret = CryptoUtils.aesDecrypt(AppIds.cipherKey, config.getGwSecret());
            config.putValue("gwSecret", gwSecret);
            String hBodyKey = config.getHBodyKey();
            // An empty body key is left untouched, so decryption runs only on a present value.
            if (!TextUtils.isEmpty(hBodyKey)) {
                String decryptKey = CryptoUtils.aesDecrypt(AppIds.cipherKey, hBodyKey);
                config.putValue("HBodyKey", decryptKey);
            }
            // Cleared first so a repeated attach does not register the same plugins twice.
            proxies.clear();
            PluginLoader.load(context, proxies);
            MessageToast.initialize(application);
        }
    }

    /**
     * Has no effect until initSdk has filled proxies, so call it after onAppAttachBaseContext.
     */
    public void dispatchProxyCreate(Application application) {
        this.application = application;
        for (PluginBase proxy : proxies) {
            proxy.onProxyCreate(application);
        }
    }

    /**
     * The user bridge is initialized before the pay bridge, both on the UI thread with the
     * Activity given to init.
     */
    private void initPlugin() {
        GameLog.logInfo(TAG, "initPlugin:");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserPluginBridge.getInstance().init(activity);
                PayPluginBridge.getInstance().initPlugin(activity);
            }
        });
    }

    /**
     * Like the getters below, returns an empty string while config is null, as in a secondary
     * process or before onAppAttachBaseContext.
     */
    public String getHBodyKey() {
        if (config != null) {
            return config.getHBodyKey();
        }
        return "";
    }

    public String getAppId() {
        if (config != null) {
            return config.getAppId();
        }
        return "";
    }

    /**
     * @return 子包id
     */
    public String getSubPkgId() {
        if (config != null) {
            return config.getSubPkgId();
        }
        return "";
    }

    public String getAppKey() {
        if (config != null) {
            return config.getAppKey();
        }
        return "";
    }

    /**
     * Falls back to "0" rather than an empty string when no config is loaded.
     */
    public String getOverseasPkg() {
        if (config != null) {
            return config.getOverseasPkg();
        }
        return "0";
    }

    public String getPackageId() {
        // A package id from setCpPackageId wins over config; null or empty counts as unset.
        if (!TextUtils.isEmpty(cpPackageId)) {
            return cpPackageId;
        }
        if (config != null) {
            return config.getPackageId();
        }
        return "";
    }

    /**
     * 设置所选区服的包id
     *
     * @param packageId
     */
    public void setCpPackageId(String packageId) {
        cpPackageId = packageId;
    }

    /**
     * 设置登录地址
     */
    public void setLoginHost(String loginHost) {
        this.loginHost = loginHost;
    }

    /**
     * @return 配置的登录地址
     */
    public String getLoginHost() {
        GameLog.logInfo(TAG, "getHost loginHost：" + loginHost);
        // A host set through setLoginHost wins; otherwise the config's core URL is used, and an
        // empty string comes back when neither is set or config is null.
        if (!TextUtils.isEmpty(loginHost)) {
            GameLog.logInfo(TAG, "使用cp传过来的登录服地址");
            return loginHost;
        }
        if (null != config) {
            String url = config.getCoreUrl();
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return "";
    }

    /**
     * 传递的密钥
     *
     * @return 获取渠道秘钥
     */
    public String getGwSecret() {
        if (config != null) {
            return config.getGwSecret();
        }
        return "";
    }

    /**
     * @return SDK 是否是测试环境
     */
    public boolean isTestMode() {
        // Reports false when no config is loaded.
        if (config != null) {
            return config.isTest();

        }
        return false;
    }

    /**
     * Posted to the UI thread; if no live Activity is stored, or the callback is null, the game is
     * not notified.
     */
    public void onInitSuccess() {
        GameLog.logInfo(TAG, "onInitSuccess");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitSuccess();

                }
            }
        });

    }

    public void onInitFail(String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitFail(message);
                }
            }
        });
    }

    /**
     * This and the similar callback forwards run on the caller's thread and do nothing while no
     * callback is set.
     */
    public void onBindResult(JSONObject bindResult) {
        if (null != callback) {
            callback.onBindResult(bindResult);
        }
    }

    public void onBindList(JSONObject bindList) {
        if (null != callback) {
            callback.onBindList(bindList);
        }
    }

    public void sendNativeProductInfo(JSONObject productInfo) {
        if (null != callback) {
            callback.nativeProductInfo(productInfo);
        }
    }

    /**
     * Goes to the pay bridge rather than the game callback, posted to the UI thread.
     */
    public void onPayFail(String errorCode, String message) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayPluginBridge.getInstance().onPayFail(errorCode, message);
            }
        });
    }


    /**
     * Runs on the caller's thread, unlike onPayFail, which posts to the UI thread.
     */
    public void onLoginFail(int code, String message) {
        UserPluginBridge.getInstance().onLoginFail(code, message);
    }

    public void notifyLogout() {
        if (null != callback) {
            callback.onLogout();
        }
    }

    public void onDeleteAccountResult(int code) {
        if (null != callback) {
            callback.onDeleteAccountResult(code);
        }
    }


    public void onAreaInfo(JSONObject areaInfo) {
        UserPluginBridge.getInstance().onAreaInfo(areaInfo);
    }

    /**
     * Login results go to the user bridge on the caller's thread, not to the game callback.
     */
    public void onLoginSuccess(String result) {
        UserPluginBridge.getInstance().onLoginSuccess(result);
    }


    /**
     * 通知支付结果
     */
    public void onPaySuccess(PayParam payParam) {
        // The PayParam is converted with PayResult.getPayResult inside the posted runnable, so the
        // conversion also happens on the UI thread.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PayPluginBridge.getInstance().onPaySuccess(PayResult.getPayResult(payParam));
            }
        });
    }


    public void registerAdListener(RewardAdListener adListener) {
        // Replaces whatever listener RewardVideoManager held; SdkCore keeps no reference of its
        // own.
        RewardVideoManager.getInstance().setListener(adListener);
    }

    public Activity getActivity() {
        return activity;
    }


    /**
     * 显示激励视频广告
     */
    public void showRewardVideo() {
        GameLog.logInfo(TAG, "showRewardVideo");
        RewardVideoManager.getInstance().showRewardVideo();
    }

    //================================================Activity相关===========================================


    public void onCreate(Activity activity) {
        GameLog.logInfo(TAG, "onCreate");
        // Replacing the stored Activity makes later runOnMainThread posts target this one.
        this.activity = activity;
    }

    /**
     * Each lifecycle method below forwards the same event to every registered listener in
     * registration order; with none registered only the log line runs.
     */
    public void onStart() {
        GameLog.logInfo(TAG, "onStart");
        Iterator<LifecycleListener> iterator = lifecycleListeners.iterator();
        while (iterator.hasNext()) {
            LifecycleListener lifecycleListener = iterator.next();
            lifecycleListener.onStart();
        }
    }

    public void onResume() {
        GameLog.logInfo(TAG, "onResume");
        Iterator<LifecycleListener> iterator = lifecycleListeners.iterator();
        while (iterator.hasNext()) {
            LifecycleListener lifecycleListener = iterator.next();
            lifecycleListener.onResume();
        }
    }

    public void onPause() {
        GameLog.logInfo(TAG, "onPause");
        Iterator<LifecycleListener> iterator = lifecycleListeners.iterator();
        while (iterator.hasNext()) {
            LifecycleListener lifecycleListener = iterator.next();
            lifecycleListener.onPause();
        }
    }

    public void onStop() {
        GameLog.logInfo(TAG, "onStop");
        Iterator<LifecycleListener> iterator = lifecycleListeners.iterator();
        while (iterator.hasNext()) {
            LifecycleListener lifecycleListener = iterator.next();
            lifecycleListener.onStop();
        }
    }

    public void onDestroy() {
        GameLog.logInfo(TAG, "onDestroy");
        Iterator<LifecycleListener> iterator = lifecycleListeners.iterator();
        while (iterator.hasNext()) {
            LifecycleListener lifecycleListener = iterator.next();
            lifecycleListener.onDestroy();
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameLog.logInfo(TAG, "onActivityResult");
        Iterator<LifecycleListener> iterator = lifecycleListeners.iterator();
        while (iterator.hasNext()) {
            LifecycleListener lifecycleListener = iterator.next();
            lifecycleListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GameLog.logInfo(TAG, "onRequestPermissionsResult");
        Iterator<LifecycleListener> iterator = lifecycleListeners.iterator();
        while (iterator.hasNext()) {
            LifecycleListener lifecycleListener = iterator.next();
            lifecycleListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestart() {
        GameLog.logInfo(TAG, "onRestart");
        Iterator<LifecycleListener> iterator = lifecycleListeners.iterator();
        while (iterator.hasNext()) {
            LifecycleListener lifecycleListener = iterator.next();
            lifecycleListener.onRestart();
        }
    }

    /**
     * Must run before dispatchProxyCreate, since it loads the config the getters read and the
     * plugins dispatchProxyCreate notifies.
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        GameLog.logInfo(TAG, "onAppAttachBaseContext:" + application + ",context:" + context);
        this.application = application;
        initSdk(application, context);
    }


    public void addLifecycleListener(LifecycleListener listener) {
        // Null and already-present listeners are ignored, so adding the same listener twice
        // registers it once.
        if (!lifecycleListeners.contains(listener) && listener != null) {
            lifecycleListeners.add(listener);
        }
    }

    /**
     * Activity 可用时在其 UI 线程中执行
     */
    public void runOnMainThread(Runnable runnable) {
        // A missing or destroyed Activity drops the runnable silently instead of posting it.
        if (null == activity || activity.isDestroyed()) {
            return;
        }

        activity.runOnUiThread(runnable);
    }
}
