package app.sdk2;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import analytics.platform.AnalyticsManager;
import app.api.ApiUrls;
import app.api.LoginState;
import app.dialog3.FloatViewBox;
import com.mivivan.sdk.login.FacebookLogin;
import com.mivivan.sdk.login.GoogleLogin;
import com.mivivan.sdk.login.PlayGamesLogin;
import com.mivivan.sdk.login.TwitterLogin;
import com.mivivan.sdk.utils.ApkReceiver;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.AppUpdater;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.SdkLogger;

import deeplink.DeferredDeepLinkManager;
import deeplink.GoogleDeepLinkManager;
import deeplink.InstallReferrerManager;
import notification.NotificationPermission;
import pay.google.PaymentManager;
import ExchangeRequest.ExchangeParams;
import ui.welcome.WelcomeBanner;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton holding the Activity from the latest fetchConfig call. All config state
 * lives in static LoginState fields.
 */
public class SdkManager {

    private static final String TAG = "SdkManager";

    private Activity activity = null;

    private static SdkManager instance;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    /**
     * Returns true only when the debug flag is off, an update is needed, and url_type is non-empty.
     * A true result makes fetchConfig stop before storing the base URL and login settings.
     */
    private boolean handleUpdate(HashMap<String, String> params) {
        if (LoginState.debug){
            return false;
        }

        String updateVersion = params.get("update_version");
        if (AppUpdater.isUpdateNeeded(activity, updateVersion )) {
            ApkReceiver receiver = new ApkReceiver();
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // From API 33 (TIRAMISU), a runtime receiver must declare an export flag.
            // DOWNLOAD_COMPLETE comes from the system download manager, hence RECEIVER_EXPORTED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(receiver, filter);
            }

            String urlType = params.get("url_type");
            if (TextUtils.isEmpty(urlType)) return false;

            // url_type must parse as an int.
            AppUpdater.showUpdateDialog(params.get("update_url"), Integer.parseInt(urlType));
            return true;
        }
        return false;
    }


    /**
     * Forwards to GameSdk.notifyInitError, which reports init result 10004.
     */
    public void notifyInitError(String text) {
        GameSdk.getInstance().notifyInitError(text);
    }

    /**
     * debug is set before fetchConfig because handleUpdate reads it on the worker
     * thread. fetchConfig only schedules the request, so the managers below initialise before the
     * config arrives.
     */
    public void init(Activity activity, String appId, String appKey, String channelId, boolean debug) {
        SdkLogger.logInfo(TAG, "initSdk");
        LoginState.debug = debug;

        fetchConfig(activity, appId, appKey);

        PaymentManager.getInstance().setActivity(activity);

        AnalyticsManager.getInstance().init(activity);

        FloatViewBox.getInstance().init(activity);

        NotificationPermission.init(activity);

        WelcomeBanner.getInstance().setContext(activity);

        DeferredDeepLinkManager.getInstance().fetchDeferredLink(activity);
        GoogleDeepLinkManager.getInstance().init(activity);

        InstallReferrerManager.getInstance();
        InstallReferrerManager.fetchInstallReferrer(activity);

    }

    /**
     * Forwards to notifyInitSuccess, whose code 10005 is the one YsdAbSdkWrap takes as init success;
     * fetchConfig uses it to report success with the raw response.
     */
    public void notifyInitSuccess(String result) {
        GameSdk.getInstance().notifyInitSuccess(result);
    }

    /**
     * appParams is filled before posting; a successful response later copies app_id and
     * app_key from it into initConfig.
     */
    public void fetchConfig(Context context, String appId, String appKey) {
        activity = (Activity) context;
        LoginState.appParams.put("app_id", appId);
        LoginState.appParams.put("app_key", appKey);
        LoginState.appParams.put("platform", "android");

        AppHelper.updateLanguageConfig(context);

        ExchangeParams params = new ExchangeParams();
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                // 3 is the retry count for this single attempt; an empty or null result means
                // every retry failed.
                String result = HttpPostClient.postWithRetry(ApiUrls.gameInitUrl(), params, 3);

                // Retry once against the backup domain when the first request returns nothing
                if (TextUtils.isEmpty(result) && !GameSdk.getInstance().isUseSecondUrl()) {
                    // The flag is set before recursing, so the repeat call cannot recurse again. A
                    // second empty result falls through to the -1003 init error. The repeat reruns the
                    // whole of fetchConfig.
                    GameSdk.getInstance().setUseSecondUrl(true);
                    SdkLogger.logInfo(TAG, "初始化接口请求失败，使用备用域名请求");
                    fetchConfig(activity, appId, appKey);
                    return;
                }

                SdkLogger.logInfo("ExampleSDK init result:", result);

                // Only a body containing both "status" and "data" as substrings is parsed.
                // Anything else, including null, gets -1003.
                if (result != null && result.contains("status") && result.contains("data")) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                        int status = json.getInt("status");
                        // A non-zero status shows error 1001 and the raw response, and nothing is
                        // stored.
                        if (status != 0) {
                            notifyInitError("初始化失败(errorCode:1001)");
                            AppHelper.showMessage(result);
                            return;
                        }

                        JSONObject data = json.getJSONObject("data");
                        // Values land in initConfig before the update check, so handleUpdate
                        // reads update_version, url_type and update_url from them.
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = data.getString(key);
                            LoginState.initConfig.put(key, value);
                        }

                        if (handleUpdate(LoginState.initConfig)) return;

                        // These keys are written only after the update check, so they are absent
                        // when an update takes over.
                        LoginState.initConfig.put("baseURL", ApiUrls.apiBaseUrl());
                        LoginState.initConfig.put("app_id", LoginState.appParams.get("app_id"));
                        LoginState.initConfig.put("app_key", LoginState.appParams.get("app_key"));

                        // Each login is enabled only when its flag is exactly "1". optString gives
                        // "" for a missing key, so a missing flag means disabled.
                        LoginState.googleLoginSwitch = data.optString("login_google");
                        LoginState.facebookLoginSwitch = data.optString("login_facebook");
                        LoginState.twitterLoginSwitch = data.optString("login_twitter");
                        if (LoginState.facebookLoginSwitch.equals("1")) {
                            FacebookLogin.getInstance().init(context);
                        }
                        if (LoginState.googleLoginSwitch.equals("1")) {
                            PlayGamesLogin.getInstance().setContext(context);
                            GoogleLogin.getInstance().init(context);
                        }
                        if (LoginState.twitterLoginSwitch.equals("1")) {
                            TwitterLogin.getInstance().init(context);
                        }
                        LoginState.registerMode = data.optString("register_mode");
                        LoginState.sdkLogoSwitch = data.optString("sdk_logo");

                        LoginState.floatBarEnabled = data.optBoolean("float_bar");
                        // Set to true on every successful init, whatever data contains.
                        LoginState.initialized = true;

                        notifyInitSuccess(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyInitError("初始化失败(errorCode:-1002)"+result);
                    }
                    return;
                }

                notifyInitError("初始化失败(errorCode:-1003)");
                SdkLogger.logInfo("初始化失败(errorCode:1003)",result);
            }
        });
    }

}
