/*
 * Acts as one entry point that a game calls for SDK setup, login, payment, account binding and
 * activity lifecycle events, and hands each request to a separate manager. Results come back
 * through the notify methods, which pass them to whichever listener the matching request call
 * stored last. The activity stored by setActivity gates all UI work: executeOnUi posts to that
 * activity's UI thread, and drops the action when no live activity is stored. init(Application)
 * loads the properties config that getHost, getConfig and isEncrypt read, so those return
 * configured values only after it has run.
 */
package app.sdk2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivivan.sdk.login.LoginSessionManager;
import com.mivivan.sdk.login.UserSessionData;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.ResourceUtils;
import com.mivivan.sdk.utils.UiUtils;
import com.mivivan.sdk.utils.SdkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.PayListener;
import sdk.BindCallback;
import sdk.SdkCallback;
import sdk.LoginSuccessListener;
import sdk.ActivityLifecycle;

import ExchangeRequest.LoginResult;
import ExchangeRequest.PropertiesConfig;

import org.json.JSONObject;

import pay.google.PayInfo;
import pay.google.PaymentManager;

import app.api.ApiUrls;
import app.api.ApiParams;
import app.dialog3.LoadingDialog;
import app.login.bind.AccountBindManager;
import analytics.platform.AnalyticsManager;
import notification.NotificationHelper;
import userinfo.UserInfoStore;

import app.core.MessageToast;

/**
 * One shared instance, created lazily by getInstance; its listener fields hold only the most
 * recent callback of each kind.
 */
public class GameSdk {
    private static BlockingQueue<Runnable> taskQueue;
    private static final ThreadFactory threadFactory;
    public static final ThreadPoolExecutor executor;
    private static GameSdk instance;

    static {
        taskQueue = new ArrayBlockingQueue<>(32);

        threadFactory = new ThreadFactory() {
            // Numbers threads from 1 in creation order, giving names such as AsyncTask #1 and
            // AsyncTask #2; the atomic counter keeps names distinct when threads are created at
            // the same time.
            private final AtomicInteger counter = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, "AsyncTask #" + counter.getAndIncrement());
            }
        };
        // The first 4 tasks each start a core thread, the next 32 wait in the queue, and further
        // tasks start extra threads up to 64 in total. That allows 64 running plus 32 queued, so
        // the 97th concurrent task is rejected by the default policy with
        // RejectedExecutionException. Threads above the 4 core ones end after 30 idle seconds.
        executor =
                new ThreadPoolExecutor(4, 64, 30L, TimeUnit.SECONDS, taskQueue, threadFactory);
    }

    private static final String TAG = "GameSdk";
    private Activity activity = null;
    private String adType;
    /**
     * Read by getHost: while true, every host lookup returns the backup host instead of the
     * primary one.
     */
    private boolean useSecondUrl;//是否使用备用域名
    /**
     * Null until init(Application) runs; every reader falls back to a default while it is null.
     */
    private PropertiesConfig config;
    //活动监听器
    private final List<ActivityLifecycle> listeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * Each listener is overwritten by its matching request call, so a result reaches only the
     * listener of the latest pay, login or bind request.
     */
    private PayListener payListener;
    private BindCallback bindListener;
    private LoginSuccessListener loginListener;
    protected LoadingDialog progressDialog;
    private SdkCallback sdkCallback;

    private GameSdk() {

    }

    /**
     * The instance is created on the first call and reused after that.
     */
    public static GameSdk getInstance() {
        if (instance == null) {
            instance = new GameSdk();
        }
        return instance;
    }


    /**
     * A null callback is logged and nothing is initialised. The activity handed to SdkManager is
     * whatever setActivity last stored, which is null if setActivity has not run yet. Only the app
     * id is logged; the key is masked.
     */
    public void initialize(String appId, String appKey, String channelId, boolean debug, SdkCallback callback) {
        SdkLogger.logInfo(TAG, "initialize appId:" + appId + "; appKey:***");
        if (callback == null) {
            SdkLogger.logError("initFailure: 初始化参数不能为空！");
            return;
        }
        this.sdkCallback = callback;
        SdkManager.getInstance().init(activity, appId, appKey, channelId, debug);
    }

    public void login(LoginSuccessListener listener) {
        SdkLogger.logInfo(TAG, "login");
        this.loginListener = listener;
        // The outcome arrives later through notifyLoginSuccess or notifyLoginFail, which use the
        // listener stored here.
        LoginSessionManager.getInstance().quickLogin();
    }

    public void pay(Context context, PayInfo payInfo, PayListener payCallBack) {
        SdkLogger.logInfo(TAG, "支付接口被调用 recharge info:" + payInfo.toString());
        this.payListener = payCallBack;
        // The outcome arrives through notifyPaySuccess or notifyPayFail with the order number,
        // delivered to the listener stored here.
        PaymentManager.getInstance().pay(context, payInfo);
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }


    public void deleteAccount(String uid) {
        LoginSessionManager.getInstance().deleteAccount(uid);
    }

    public void switchAccount() {
        SdkLogger.logInfo(TAG, "switchAccount");
        LoginSessionManager.getInstance().onLogoutClick();
    }

    public void loadSysSubscribe() {
        SdkLogger.logInfo(TAG, "loadSysSubscribe");
        executeOnUi(new Runnable() {
            @Override
            public void run() {
                PaymentManager.getInstance().openSubscriptions();
            }
        });
    }

    public void showProgress() {
        // Checked here and again inside executeOnUi, which returns silently in the same case.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        executeOnUi(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    // Created once per activity and reused; setActivity drops it when the
                    // activity changes.
                    progressDialog = new LoadingDialog(activity);
                }
                progressDialog.show();
                // Not cancelable, so the back key cannot close it; only dismissProgress does.
                progressDialog.setCancelable(false);

            }
        });
    }

    public void dismissProgress() {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        executeOnUi(new Runnable() {
            @Override
            public void run() {
                // The isShowing check makes repeated calls, or a call with no earlier
                // showProgress, do nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Unlike the login, pay and logout notifications, this one and the bind, init, attribution and
     * product notifications call back on the caller's thread rather than through executeOnUi.
     */
    public void notifyDeleteAccount(int errCode, String errMsg) {
        if (sdkCallback != null) {
            sdkCallback.deleteAccount(errCode, errMsg);
        }
    }

    public void notifyBindBack(JSONObject result) {
        if (bindListener != null) {
            bindListener.onBindBack(result);
        }
    }

    public void notifyGetBindList(JSONObject result) {
        if (bindListener != null) {
            bindListener.onGetBindListBack(result);
        }
    }

    public void notifyLogout(final String message) {
        if (sdkCallback != null) {
            executeOnUi(new Runnable() {
                @Override
                public void run() {
                    // Every logout reports the same fixed code; message carries the detail.
                    sdkCallback.logoutResult(100016, message);
                }
            });

        }
    }

    public void notifyGoogleIR(TreeMap irResult) {
        if (sdkCallback != null) {
            sdkCallback.googleIRResult(irResult);
        }
    }

    public void notifyGoogleUTM(TreeMap utmResult) {
        if (sdkCallback != null) {
            sdkCallback.googleUTMResult(utmResult);
        }
    }

    /**
     * Init success reports 10005 and init error reports 10004, so the callback can tell them apart
     * by code.
     */
    public void notifyInitSuccess(String result) {
        if (sdkCallback != null) {
            sdkCallback.initResult(10005, result);
        }
    }

    public void notifyInitError(String error) {
        if (sdkCallback != null) {
            sdkCallback.initResult(10004, error);
        }
    }

    public void notifyFbDdl(TreeMap result) {
        if (sdkCallback != null) {
            sdkCallback.fbDdlResult(result);
        }
    }

    public void notifyNativeProductInfo(JSONObject result) {
        if (sdkCallback != null) {
            sdkCallback.nativeProductInfo(result);
        }
    }

    public boolean isUseSecondUrl() {
        return useSecondUrl;
    }

    public void setUseSecondUrl(boolean useSecondUrl) {
        this.useSecondUrl = useSecondUrl;
    }

    /**
     * Uses the config value when it is non-empty, otherwise a built-in fallback host.
     */
    private String getSecondHost() {
        SdkLogger.logInfo(TAG, "getSecondHost");
        if (config != null) {
            String secondHost = config.getSecondHost();
            if (!TextUtils.isEmpty(secondHost)) {
                return secondHost;
            }
        }

        return "https://m.sdk-backup.example";
    }

    /**
     * Example: with useSecondUrl false and config null, the result is ApiUrls.siteHost. With
     * useSecondUrl true, the primary host is never consulted, even if it is set.
     */
    public String getHost() {
        SdkLogger.logInfo("getHost useSecondUrl:" + useSecondUrl);
        if (useSecondUrl) {
            return getSecondHost();
        }
        if (config != null) {
            String host = config.getHost();
            if (!TextUtils.isEmpty(host)) {
                return host;
            }
        }
        return ApiUrls.siteHost;
    }

    public PropertiesConfig getConfig() {
        if (config != null) {
            return config;
        } else {
            // A fresh empty config is built on each call while config is null, so properties set
            // on the returned object are not kept for later calls.
            return new PropertiesConfig();
        }
    }

    public void notifyLoginSuccess(final String token) {
        if (loginListener != null) {
            executeOnUi(new Runnable() {
                @Override
                public void run() {
                    // Built when the UI runnable runs, so it reflects UserSessionData at that
                    // moment, not at the moment notifyLoginSuccess was called.
                    LoginResult loginInfo = new LoginResult();
                    loginInfo.userId = UserSessionData.getUserId();
                    loginInfo.yxdToken = UserSessionData.getYxdToken();
                    loginInfo.yxdCoinSwitch = UserSessionData.getYxdCoinSwitch();
                    loginInfo.registerMode = UserSessionData.getRegisterMode();
                    loginInfo.areaSwitch = UserSessionData.getAreaSwitch();
                    loginInfo.lastAreaCode = UserSessionData.getLastAreaCode();
                    loginInfo.areaList = UserSessionData.getAreaList();
                    loginInfo.newUser = UserSessionData.getNewUser();
                    loginInfo.createdTime = UserSessionData.getCreatedTime();
                    GameSdk.this.loginListener.onLoginSuccess(loginInfo);
                }
            });
        }

        // Runs on the calling thread after every login success. It runs even with no login
        // listener, and even when executeOnUi dropped the callback.
        PaymentManager.getInstance().replenishPurchases();
    }

    public void notifyLoginFail(final String message) {
        if (loginListener != null) {
            executeOnUi(new Runnable() {
                @Override
                public void run() {
                    // Every login failure reports -1; only the message varies.
                    loginListener.onLoginFail(-1, message);
                }
            });
        }
    }

    public void notifyPayFail(final String cpOrderNo) {
        if (payListener != null) {
            executeOnUi(new Runnable() {
                @Override
                public void run() {
                    payListener.onPayFail(cpOrderNo);
                }
            });
        }
    }

    public void notifyPaySuccess(final String cpOrderNo) {
        if (payListener != null) {
            executeOnUi(new Runnable() {
                @Override
                public void run() {
                    payListener.onPaySuccess(cpOrderNo);
                }
            });
        }
    }


    public void exit() {
        SdkLogger.logInfo(TAG, " onExit.");
        executeOnUi(new Runnable() {
            @Override
            public void run() {
                UiUtils.showExitGameDialog();
            }
        });
    }

    public void uploadEvent(String event) {
        AnalyticsManager.getInstance().uploadEvent(event);
    }

    public void setUserInfo(String key, String value) {
        UserInfoStore.save(key, value);
    }

    public void getBindList(final Context context, BindCallback callback) {
        // Replaces any earlier bind callback, so only the latest caller of getBindList or
        // bindAccount gets results.
        this.bindListener = callback;
        executeOnUi(new Runnable() {
            @Override
            public void run() {
                AccountBindManager.getInstance().refreshBindStatus(context);
            }
        });
    }

    public void bindAccount(final Context context, final int type, BindCallback callback) {
        // Also replaces the bind callback; the result comes back through notifyBindBack, and type
        // is passed through unchanged.
        this.bindListener = callback;
        executeOnUi(new Runnable() {
            @Override
            public void run() {
                AccountBindManager.getInstance().bindPlatform(context, type);
            }
        });
    }


    public void preloadProduct(JSONObject orders, List<String> productIds, List<String> subscribeIds) {
        SdkLogger.logInfo(TAG, "preloadProduct productIds:" + productIds.toString());
        PaymentManager.getInstance().preloadProducts(orders, productIds, subscribeIds);
    }


    public void hideFloat() {
        SdkLogger.logInfo(TAG, "hideFloat");
        LoginSessionManager.getInstance().hideFloat();
    }

    /**
     * runOnUiThread runs the action at once when already on the UI thread, otherwise it posts it.
     * Actions dropped here are not kept for a later activity, so callbacks routed this way are
     * lost while no live activity is stored.
     */
    public void executeOnUi(Runnable action) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(action);
    }

    public void showPlayStoreScoreUi(final Activity activity) {
        SdkLogger.logInfo(TAG, "showPlayStoreScoreUi");
        // The gate checks the stored activity, while the review request uses the activity passed
        // in.
        executeOnUi(new Runnable() {
            @Override
            public void run() {
                UiUtils.requestPlayStoreReview(activity);
            }
        });
    }

    public void init(Application application) {
        // Loaded first because isEncrypt below reads it.
        config = ResourceUtils.loadPropertiesConfig(application, "appinfo.properties");
        if (isEncrypt()) {
            String appKey = config.getEncryptedKey();
            // The decrypted key is added to the loaded config as the yxd_encrypt_key property, so
            // later readers of config can get it without decrypting.
            String key = AppHelper.aesDecrypt(ApiParams.configCipherKey, appKey);
            config.setProperty("yxd_encrypt_key", key);
        }
        // Analytics and the toast helper are set up only after the config has been loaded.
        AnalyticsManager.getInstance().onApplicationCreate(application);
        MessageToast.initialize(application);
    }

    public boolean isEncrypt() {
        SdkLogger.logInfo(TAG, "isEncrypt");
        if (config != null) {
            return config.isEncrypt();
        }
        // Reports false whenever init(Application) has not run.
        return false;
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        NotificationHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    public void addListener(ActivityLifecycle listener) {
        // Null and already registered listeners (matched by equals) are ignored; registration
        // order is the order in which lifecycle events are delivered.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Every activity-dependent call, including all UI callbacks, uses the activity stored here.
     * A new activity drops the progress dialog built for the old one.
     */
    public void setActivity(Activity activity) {
        // Compared by reference, so setting the same activity again keeps the dialog, while a
        // different activity or null drops it. The float, attach and analytics calls below still
        // run on every call.
        if (this.activity != activity) {
            progressDialog = null;
        }
        this.activity = activity;
        LoginSessionManager.getInstance().initFloat(activity);
        LoginSessionManager.getInstance().onAttach(activity);
        AnalyticsManager.getInstance().onResume(activity);
    }

    public void resume() {

        // The login manager is re-initialised with the stored activity before the listeners hear
        // about the resume.
        LoginSessionManager.getInstance().init(activity);
        for (ActivityLifecycle listener : listeners) {
            listener.onResume();
        }
    }

    public void start() {
        // Analytics gets the stored activity first, then listeners are told in registration order;
        // pause and stop follow the same order.
        AnalyticsManager.getInstance().onStart(activity);
        for (ActivityLifecycle listener : listeners) {
            listener.onStart();
        }
    }

    public void pause() {
        AnalyticsManager.getInstance().onPause(activity);
        for (ActivityLifecycle listener : listeners) {
            listener.onPause();
        }
    }

    public void stop() {
        AnalyticsManager.getInstance().onStop(activity);
        for (ActivityLifecycle listener : listeners) {
            listener.onStop();
        }
    }

    public void onActivityResult(int requestCode, int result, Intent data) {
        // The login manager sees the result before any registered listener does.
        LoginSessionManager.getInstance().onActivityResult(requestCode, result, data);
        for (ActivityLifecycle listener : listeners) {
            listener.onActivityResult(requestCode, result, data);
        }
    }

    public Activity getActivity() {
        return activity;
    }


}
