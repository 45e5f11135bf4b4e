/*
 * Hosts the game's web view and connects it to the native platform layer. JavaScript in the page
 * posts messages that the main-thread messageHandler switches on by message code; native results
 * go back as "javascript:" calls through sendToJs. Startup runs a network check, builds the web
 * view and starts the platform SDK on a background thread, then waits for app parameters from the
 * page, which trigger an audit/update request. Login starts only when SDK init has succeeded and
 * no APK update is pending. The static flags initSuccess, loginSuccess and loginStarted, plus
 * updateInProgress, coordinate this across threads and callbacks.
 */
package com.mivivan.idlefantasy;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivivan.myappcsjs.BaseActivity;
import com.mivivan.myappcsjs.Util.ApkUpdater;

import app.ads.RewardAdListener;
import app.ads.RewardAdListenerDefaults;
import app.callback2.SdkListener;
import app.callback2.SdkMarker;
import app.captcha.AppIds;
import app.config.GlobalConfig;
import app.config.UrlConfig;
import app.game.ResourceCache;
import app.platform.dialog.ConnectTipDialog;
import app.platform.dialog.GamePlatformImpl;
import app.platform.dialog.GameWebView;
import app.security.CryptoUtils;
import app.util.AppUtils;
import app.util.GameLog;
import com.mivivan.sdk.utils.ResourceUtils;
import app.util.ResourceVersionManager;
import app.util.ScreenLayoutFixer;
import app.util.SocialShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Starts true so that a successful SDK init does not start login on its own. Message 2 or a
     * login failure clears it, and after that init success or the end of an update starts login.
     */
    public static boolean loginSuccess = true;
    /**
     * Set only by onInitResult. Message 2 and the update completion listener read it to decide
     * whether login may start.
     */
    public static boolean initSuccess = false;
    /**
     * Set once startLogin has run. Message 38 reads it to skip a repeat network check and startup
     * after login is under way.
     */
    public static boolean loginStarted = false;

    /**
     * Built in initMessageHandler and handed to each GameWebView through setHandler, so page
     * requests arrive here as Message objects.
     */
    public Handler messageHandler;
    private GameWebView gameWebView;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Each callback field holds the JS function name that the page supplied with a request. The
     * matching SDK result is later sent back under that name.
     */
    private String bindListCallback;
    private String bindAccountCallback;
    /**
     * Becomes true at most once, when the first audit request returns nothing and the backup login
     * URL is switched in. It stops checkAuditStatus from recursing again.
     */
    private boolean useBackupUrl;
    LinearLayout gameContainer;
    LinearLayout.LayoutParams containerParams = null;
    public ImageView flashImage = null;
    /**
     * JS callback name saved by message 8. sendAuditInfo calls it after the audit request
     * finishes.
     */
    public String appInfoCallback = null;
    public String payCallback = null;
    public String adCallback = null;
    public SdkListener sdkCallback = null;
    /**
     * True while an APK update found by checkAuditStatus is running. Both login triggers hold off
     * until the update's completion listener clears it.
     */
    public boolean updateInProgress = false;
    /**
     * Set by logout (message 4) so that onPause leaves the web view running. onResume clears it
     * again.
     */
    public boolean keepWebViewRunning = false;
    private String deleteAccountCallback;
    /**
     * Retry counters and delays for failed SDK init and login. The dialog's confirm action resets
     * the counters.
     */
    int initRetryCount = 0;
    int initRetryDelay = 0;
    int loginRetryCount = 0;
    int loginRetryDelay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before showFlashImage looks up its view, and
        // messageHandler must exist before checkNetworkAndStart, whose thread hands it to the web
        // view.
        super.onCreate(savedInstanceState);
        GameLog.info(TAG, " onCreate.");
        GlobalConfig.debugEnabled = false;
        setContentView(ResourceUtils.getLayoutId(this, "activity_main"));

        AppUtils.loadAppInfo(this, "appinfo.properties");

        showFlashImage();
        ResourceCache.setContext(this);
        ScreenLayoutFixer.assistActivity(this);
        // Checks the stored resource version before any page load, which happens later on the
        // thread started by checkNetworkAndStart.
        ResourceVersionManager.checkVersionAndUnzip(this);
        initMessageHandler();
        setupWindow();
        // Returns at once. The network check, web view creation and SDK init continue on a worker
        // thread.
        checkNetworkAndStart();
        GamePlatformImpl.getInstance().setActivity(MainActivity.this);
    }

    /**
     * The handler is created on the thread that calls this method, which is the main thread in
     * onCreate, so every case below runs on the UI thread. Message data carries "params" (usually
     * JSON text) and "callback" (a JS function name).
     */
    public void initMessageHandler() {
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Codes are matched one by one, and unknown codes fall through to default. Cases
                // that reply to the page escape values with escapeJs before wrapping them in
                // quotes.
                switch (msg.what) {
                    case 2:// 初始化成功且没有更新时开始登录
                        // If init is not finished or an update is running, login is marked as not
                        // done. onInitResult or the update completion listener then starts it
                        // later.
                        if (initSuccess && !updateInProgress) {
                            startLogin();
                        } else {
                            loginSuccess = false;
                        }
                        break;
                    case 7:// 移除启动图
                        removeFlashImage();
                        break;
                    case 9:
                        // The resource cache takes its base URL straight from the page's params
                        // string, with no parsing.
                        ResourceCache.setBaseUrl(msg.getData().getString("params"));
                        break;
                    case 12:// 初始化游戏参数
                        // baseUrl, curLang, jsVersion and protoVersion are required. If any is
                        // missing, getString throws and nothing after it runs, including
                        // updateProtoCode.
                        String codeConfig = msg.getData().getString("params");
                        try {
                            JSONObject cfg = new JSONObject(codeConfig);
                            String resUrl = cfg.getString("baseUrl");
                            String locale = cfg.getString("curLang");
                            GlobalConfig.values.put("base_url", resUrl);
                            GlobalConfig.values.put("curLang", locale);
                            GlobalConfig.currency = cfg.optJSONObject("currency");
                            // Example with baseUrl "R", jsVersion "7": "cn" gives
                            // R/client/7/main.js, while any other language gives
                            // R/client/7/en_main.js.
                            StringBuffer mainJsUrl = new StringBuffer(resUrl);
                            StringBuffer protoUrl;
                            StringBuffer preloadUrl;
                            // 用语言类型来区分游戏的主JS是哪个
                            if ("cn".equals(locale)) {
                                mainJsUrl.append("/client/");
                                mainJsUrl.append(cfg.getString("jsVersion"));
                                mainJsUrl.append("/");
                                mainJsUrl.append("main.js");
                            } else {
                                mainJsUrl.append("/client/");
                                mainJsUrl.append(cfg.getString("jsVersion"));
                                mainJsUrl.append("/");
                                mainJsUrl.append("en");
                                mainJsUrl.append("_main.js");
                            }
                            // The data and preload paths do include the language. For example,
                            // language "fr" with protoVersion "3" gives R/proto/fr/3/data.ss and
                            // R/proto/fr/3/preload.ss.
                            protoUrl = new StringBuffer(resUrl);
                            protoUrl.append("/proto/");
                            protoUrl.append(locale).append("/");
                            protoUrl.append(cfg.getString("protoVersion"));
                            protoUrl.append("/data.ss");

                            preloadUrl = new StringBuffer(resUrl);
                            preloadUrl.append("/proto/");
                            preloadUrl.append(locale).append("/");
                            preloadUrl.append(cfg.getString("protoVersion"));
                            preloadUrl.append("/preload.ss");
                            GameLog.info(TAG, "游戏代码及数据文件， jsCodeVer： " + mainJsUrl + ", protoVer: " + protoUrl + ", preloadVer: " + preloadUrl);
                            ResourceCache.saveJsFileConfig(mainJsUrl.toString(), protoUrl.toString(), preloadUrl.toString());

                            // Passes the same base URL, versions and language on to the cache so
                            // it can refresh the local game code and proto data.
                            ResourceCache.updateProtoCode(MainActivity.this, resUrl, cfg.getString("jsVersion"), cfg.getString("protoVersion"), locale);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:// 设置应用参数
                        // The callback is saved before the params are applied, because
                        // applyGameParams starts the audit thread whose sendAuditInfo calls
                        // appInfoCallback.
                        appInfoCallback = msg.getData().getString("callback");
                        String params = msg.getData().getString("params");
                        applyGameParams(params);
                        break;
                    case 6:
                        payCallback = msg.getData().getString("callback");
                        CharSequence payInfo = msg.getData().getCharSequence("params", "");
                        // getCharSequence with a default gives an empty string when params is
                        // absent, so toString cannot hit a null here.
                        GamePlatformImpl.getInstance().pay(payCallback, payInfo.toString(), new SdkMarker() {});
                        break;
                    case 31:// 获取充值回调
                        GameLog.info(TAG, "js 调用 rechargeCallBack sdk没实现，若有问题先确认此接口功能");
                        break;
                    case 5:
                        // The callback is kept for onDeleteAccountResult, which reports the result
                        // code to it.
                        deleteAccountCallback = msg.getData().getString("callback");
                        String deleteInfo = msg.getData().getString("params");
                        GamePlatformImpl.getInstance().deleteAccount(deleteInfo);
                        break;
                    case 15:// 上报事件
                        CharSequence eventInfo = msg.getData().getCharSequence("params", "");
                        GamePlatformImpl.getInstance().uploadEvent(eventInfo.toString());
                        break;
                    case 4:
                        GamePlatformImpl.getInstance().logout();
                        // Keeps the web view active through onPause while the platform handles the
                        // logout. loginSuccess is set to true so that a later init success does
                        // not start login by itself.
                        keepWebViewRunning = true;
                        loginSuccess = true;
                        break;

                    case 10: {// 资源文件更新
                        String resConfig = msg.getData().getString("params");
                        ResourceCache.updateFileConfig(resConfig);
                        break;
                    }
                    case 11:// 重新加载网页
                        // Clears the resource cache before reloading, so the reloaded page fetches
                        // fresh resources.
                        ResourceCache.clearCache();
                        reloadWebView();
                        break;
                    case 38:// 未开始登录时重新检查网络并启动
                        // Lets the page retry startup, but only if startLogin has never run.
                        if (!loginStarted) {
                            checkNetworkAndStart();
                        }
                        break;
                    case 44: {
                        // The callback is saved before the request, and onBindList replies to it.
                        bindListCallback = msg.getData().getString("callback");
                        GamePlatformImpl.getInstance().getBindList();
                        break;
                    }
                    case 13:// 读取剪贴板内容回传给js
                        try {
                            String callback = msg.getData().getString("callback");
                            // An empty or missing callback skips the read. The reply sends the
                            // first clip item's text, or an empty string when the clipboard has no
                            // clip. Any exception is logged and ignored.
                            if (callback != null && callback.length() > 0) {
                                ClipboardManager clipboard = (ClipboardManager)
                                        getSystemService(CLIPBOARD_SERVICE);
                                ClipData clip = clipboard.getPrimaryClip();
                                String jsCall = "javascript:" + callback + "('" + (clip != null ? escapeJs(clip.getItemAt(0).getText().toString()) : "") + "')";
                                sendToJs(jsCall);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 14:// 写入剪贴板
                        String message = msg.getData().getString("params");
                        // Writes only non-empty text, under the plain-text label "text".
                        if (message != null && message.length() > 0) {
                            ClipboardManager clipboard = (ClipboardManager)
                                    getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("text", message);
                            clipboard.setPrimaryClip(clip);
                        }
                        break;
                    case 22:// webgl检测
                        String webglInfo = msg.getData().getString("params");
                        try {
                            JSONObject webglJson = new JSONObject(webglInfo);
                            boolean webglFlag = webglJson.getBoolean("supportwebgl");
                            // Stores the page's WebGL support as "yes" or "no". A missing key or
                            // bad JSON is logged and ignored.
                            ResourceVersionManager.saveCsjsPref(MainActivity.this, "supportWebgl", webglFlag ? "yes" : "no");
                        } catch (Exception e) {
                            GameLog.info(TAG, "webgl check failed:" + e);
                        }
                        break;
                    case 23:// 获取语言
                        String languageCallback = msg.getData().getString("callback");
                        String locale = AppUtils.getLocalLanguage(getApplicationContext());
                        // String.valueOf turns a null language into "null" instead of failing
                        // inside escapeJs.
                        String jsCall = "javascript:" + languageCallback + "('" + escapeJs(String.valueOf(locale)) + "')";
                        sendToJs(jsCall);
                        break;
                    case 24:
                        GamePlatformImpl.getInstance().closeUserCenter();
                        break;
                    case 37: {
                        // The callback is saved before the video shows; the reward and close
                        // events of the ad listener registered in initSdk reply to it.
                        adCallback = msg.getData().getString("callback");
                        GamePlatformImpl.getInstance().showRewardVideo();
                        break;
                    }
                    case 41:
                        GamePlatformImpl.getInstance().preLoadProduct();
                        break;
                    case 39:
                        GamePlatformImpl.getInstance().showPlayStoreScoreUi(MainActivity.this);
                        break;
                    case 40:
                        String areaInfo = msg.getData().getString("params");
                        GamePlatformImpl.getInstance().areaSelect(areaInfo);
                        break;
                    case 27:
                        String uriParam = msg.getData().getString("params");
                        try {
                            JSONObject uriJson = new JSONObject(uriParam);
                            String openUri = uriJson.getString("uri");
                            GamePlatformImpl.getInstance().openPage(MainActivity.this, openUri);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 26:
                        String versionCallback = msg.getData().getString("callback");
                        JSONObject versionJson = new JSONObject();
                        String versionInfo = null;
                        try {
                            // Reads versions kept in GlobalConfig.values. The keys written by
                            // message 12 are different ones, base_url and curLang.
                            versionJson.put("jsVersion", GlobalConfig.values.get("jsVersion"));
                            versionJson.put("protoVersion", GlobalConfig.values.get("protoVersion"));
                            versionInfo = versionJson.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If the JSON build failed, versionInfo stays null and the page receives
                        // the text "null".
                        String versionCall = "javascript:" + versionCallback + "('" + escapeJs(String.valueOf(versionInfo)) + "')";
                        sendToJs(versionCall);
                        break;
                    case 32:
                        String emailInfo = msg.getData().getString("params");
                        GamePlatformImpl.getInstance().sendEmail(emailInfo);
                        break;
                    case 25:// 离开游戏
                        // finish is followed by System.exit(0), so the whole process ends rather
                        // than just this activity.
                        finish();
                        System.exit(0);
                        break;
                    case 45:
                        // The callback is kept for onBindResult.
                        bindAccountCallback = msg.getData().getString("callback");
                        String bindInfo = msg.getData().getString("params");
                        GamePlatformImpl.getInstance().bindAccount(bindInfo);
                        break;
                    case 33:
                        String messageInfo = msg.getData().getString("params");
                        GamePlatformImpl.getInstance().copyMessage(messageInfo);
                        break;
                    case 42:
                        String pageUrlJson = msg.getData().getString("params");
                        try {
                            JSONObject pageUrls = new JSONObject(pageUrlJson);
                            String fbFanPage = pageUrls.getString("fbFanPage");
                            String fbFanAppUrl = pageUrls.getString("fbFanAppUrl");
                            // runOnUiThread runs the block at once when called on the UI thread,
                            // as this handler is; it only defers when called from another thread.
                            MainActivity.this.runOnUiThread(() -> {
                                openFacebookPage(fbFanPage, fbFanAppUrl);
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 28:
                        String shareCallback = msg.getData().getString("callback");
                        String shareLinkJson = msg.getData().getString("params");
                        // The page is told true before the link is parsed. A bad params string
                        // still gets that reply, and only the share is skipped.
                        String shareCall = "javascript:" + shareCallback + "(true)";
                        sendToJs(shareCall);
                        try {
                            JSONObject linkJson = new JSONObject(shareLinkJson);
                            String shareLink = linkJson.getString("uri");
                            MainActivity.this.runOnUiThread(() -> {
                                shareText(shareLink);
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 43:
                        String rechargeProtoJson = msg.getData().getString("params");
                        try {
                            JSONObject json = new JSONObject(rechargeProtoJson);
                            JSONObject protoObj = json.optJSONObject("proto");
                            HashMap<String, Integer> protoMap = new HashMap<>();
                            // "proto" is read with optJSONObject. Each value is cast to Integer,
                            // so it must be a JSON whole number small enough to parse as an int.
                            Iterator<String> protoKeys = protoObj.keys();
                            while (protoKeys.hasNext()) {
                                String key = protoKeys.next();
                                int val = (Integer) protoObj.get(key);
                                protoMap.put(key, val);
                            }
                            GamePlatformImpl.getInstance().setRechargeProto(protoMap);
                            HashMap<String, Integer> protoCnMap = new HashMap<>();
                            JSONObject protoCnObj = json.optJSONObject("protoCn");
                            // A missing "protoCn" becomes an empty object, so setProductInfoCn
                            // still receives a map, possibly empty.
                            if (protoCnObj == null) {
                                protoCnObj = new JSONObject();
                            }
                            Iterator<String> it = protoCnObj.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                int val = (Integer) protoCnObj.get(key);
                                protoCnMap.put(key, val);
                            }
                            GamePlatformImpl.getInstance().setProductInfoCn(protoCnMap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } break;
                    case 35: {
                        GamePlatformImpl.getInstance().loadSysSubscribe();
                        break;
                    }
                    case 29: {
                        // Reuses the variable declared in case 43, since all cases share one
                        // switch scope. Here the whole params object is the key-to-int map.
                        rechargeProtoJson = msg.getData().getString("params");
                        try {
                            HashMap<String, Integer> queryMap = new HashMap<>();
                            JSONObject protoObj = new JSONObject(rechargeProtoJson);
                            Iterator<String> it = protoObj.keys();
                            //循环json
                            while (it.hasNext()) {
                                String key = it.next();
                                int val = (Integer) protoObj.get(key);
                                queryMap.put(key, val);
                            }
                            GamePlatformImpl.getInstance().setRechargeProto(queryMap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well, and a plain
                // Handler does nothing there.
                return false;
            }
        };

        messageHandler = new Handler(callback);
    }

    /**
     * Replies to the callback saved by message 8 with the audit status, app version and an empty
     * device id. The backup login URL is added only after the switch in checkAuditStatus.
     */
    private void sendAuditInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auditState", GlobalConfig.values.get("auditStatus"));
            jsonObject.put("appVer", AppUtils.getAppVersionName(MainActivity.this));
            jsonObject.put("deviceId", "");
            if (useBackupUrl) {
                jsonObject.put("url", UrlConfig.loginUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendToJs("javascript:" + appInfoCallback + "('" + escapeJs(jsonObject.toString()) + "')");
    }

    /**
     * Runs on the worker thread from applyGameParams, because sendPost blocks on the network.
     * Parameters go in a TreeMap, so they are sent in key order.
     */
    private void checkAuditStatus(boolean isRetry) {
        GameLog.info(TAG, "requestAuditAppGenX start. 获取审核状态和版本信息");
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("app_id", GlobalConfig.values.get("package_id"));
        params.put("sub_pkg_id", GlobalConfig.values.get("sub_pkg_id"));
        params.put("version", AppUtils.getAppVersionName(MainActivity.this));
        String auditResp = AppUtils.sendPost(UrlConfig.auditUrl, params, 3, "form");
        int status = 1;
        // 第一次调用审核接口获取不到数据，并且当前域名不是备用域名，则使用备用域名
        boolean shouldUseBackupUrl = TextUtils.isEmpty(auditResp) && !useBackupUrl
                && !TextUtils.isEmpty(UrlConfig.loginUrl)
                && "3".equals(GlobalConfig.values.get("secondUrlType"));
        // The switch happens once: only on an empty first response, when a backup login URL is
        // known and secondUrlType is "3". The request is then repeated once against the backup
        // audit URL that setLoginUrl sets.
        if (shouldUseBackupUrl) {
            useBackupUrl = true;
            GameLog.info(TAG, "使用备用域名：" + UrlConfig.loginUrl);
            setLoginUrl(UrlConfig.loginUrl, true);
            checkAuditStatus(true);
            return;
        }
        try {
            // With no response, status 1 is stored and nothing is sent to the page or the
            // platform. The update check is skipped too.
            if (auditResp == null || auditResp.isEmpty()) {
                status = 1;
                GlobalConfig.values.put("auditStatus", String.valueOf(status));
                GameLog.info(TAG, "审核状态和版本信息  获取失败，请检查网络");
                return;
            }
            JSONObject jsonObject = new JSONObject(auditResp);
            status = jsonObject.getInt("status");
            // Only status 0 with a non-empty "url" replaces game_url. Since the web view is
            // already loading by now, this affects later loads.
            if (status == 0 && jsonObject.has("url")) {
                String url = jsonObject.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    GlobalConfig.values.put("game_url", url);
                }
            }
            // The status reaches GlobalConfig, the platform and the page (through sendAuditInfo)
            // before any update check.
            GlobalConfig.values.put("auditStatus", String.valueOf(status));
            GamePlatformImpl.getInstance().setAuditStatus(String.valueOf(status));
            sendAuditInfo();
            //更新
            if (!GlobalConfig.values.containsKey("update_switch")) {
                return;
            }
            String updateSwitch = GlobalConfig.values.get("update_switch");
            GameLog.info(TAG, "updateSwitch：" + updateSwitch);
            if (!updateSwitch.equals("true")) {
                return;
            }
            // getInt throws when update_type is absent. The catch below then stores the status a
            // second time, with the same value.
            int updateType = jsonObject.getInt("update_type");
            if (updateType < 1 || updateType > 3) {
                return;
            }
            String updateUrl = jsonObject.getString("update_url");
            String updateVersion = jsonObject.getString("update_version");
            if (TextUtils.isEmpty(updateUrl) || TextUtils.isEmpty(updateVersion)) {
                return;
            }
            GameLog.info(TAG, "更新，新版本：" + updateVersion);
            // Only a version that ApkUpdater reports as newer registers the receiver and blocks
            // login.
            if (ApkUpdater.isUpdateAvailable(MainActivity.this, updateVersion, false)) {
                final ApkUpdater apkUpdater = new ApkUpdater(MainActivity.this);
                IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // On Android 13 (API 33) and above, a runtime receiver must declare whether it is
                // exported, so the flag is passed only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// 33
                    MainActivity.this.registerReceiver(apkUpdater, filter, RECEIVER_EXPORTED);
                } else {
                    MainActivity.this.registerReceiver(apkUpdater, filter);
                }
                // The listener is attached after checkUpdate, and updateInProgress is set after
                // both of these calls.
                apkUpdater.checkUpdate(auditResp);
                apkUpdater.setCompletionListener(new ApkUpdater.CompletionListener() {
                    @Override
                    public void onFinished() {
                        //检查更新完，如果初始化成功了并且登录没有成功，就继续走登录流程
                        GameLog.info(TAG, "initSucFlag：" + initSuccess +"  loginSucFlag:"+loginSuccess);
                        // Resumes a login that message 2 or a failed attempt held back. In either
                        // branch the update flag is cleared.
                        if (initSuccess && !loginSuccess) {
                            updateInProgress = false;
                            startLogin();
                        } else{
                            updateInProgress=false;
                        }
                    }
                });
                // Set after the listener is attached. While true, message 2 and onInitResult will
                // not start login.
                updateInProgress = true;
            }
        } catch (JSONException e) {
            // A response that is not valid JSON or lacks "status" keeps the default status of 1.
            GlobalConfig.values.put("auditStatus", String.valueOf(status));
            GameLog.info(TAG, "request audit error : get json data error ->" + e);
        }
    }

    private void reloadWebView() {
        GameLog.info(TAG, "reloadWebView 重新加载网页:");
        // Requires that showGameView has already assigned gameWebView.
        gameWebView.reload();
    }

    private void showFlashImage() {
        flashImage = findViewById(ResourceUtils.getViewId(this, "flashImage"));
        // Fades the splash image from transparent to opaque over 300 ms. Fill-after keeps it
        // opaque until message 7 removes it.
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        flashImage.startAnimation(alphaAnimation);
    }

    /**
     * Stores the page's package, order and payment maps in GlobalConfig and the platform, then
     * starts the audit request. An empty string stops here, and no audit request is made.
     */
    private void applyGameParams(String appInfo) {
        if (TextUtils.isEmpty(appInfo)) {
            GameLog.error(TAG, "appInfo(), Game parameter is empty. ");
            return;
        }
        try {
            JSONObject info = new JSONObject(appInfo);
            // package_id, subPkgId and orders are required. A missing one throws, skips the rest
            // of the parsing, and still reaches the audit thread below.
            GlobalConfig.values.put("package_id", info.getString("package_id"));
            GlobalConfig.values.put("sub_pkg_id", info.getString("subPkgId"));
            if(info.has("overseaPkg")){
                GlobalConfig.values.put("overseaPkg", info.getString("overseaPkg"));
            }
            GlobalConfig.orders = info.getJSONObject("orders");
            GamePlatformImpl.getInstance().setOrders(GlobalConfig.orders);
            if(info.has("stpPIdMap")){
                GlobalConfig.stpPIdMap = info.getJSONObject("stpPIdMap");
                GamePlatformImpl.getInstance().setStpPIdMap(GlobalConfig.stpPIdMap);
            }
            if(info.has("ppalPIdMap")){
                GlobalConfig.ppalPIdMap = info.getJSONObject("ppalPIdMap");
                GamePlatformImpl.getInstance().setPpalPIdMap(GlobalConfig.ppalPIdMap);
            }
            if (info.has("turnstileSiteKey")) {
                String turnstileKey = info.getString("turnstileSiteKey");
                String turnstileMode= info.getString("turnstileMode");
                // The site key arrives encrypted and is decrypted with AppIds.cipherKey before it
                // is handed to the platform along with its mode.
                String siteKey = CryptoUtils.aesDecrypt(AppIds.cipherKey, turnstileKey);
                GamePlatformImpl.getInstance().setTurnstileInfo(siteKey,turnstileMode);
            }
            // The primary login URL also sets the audit URL through setLoginUrl, so it must be
            // applied before the audit thread starts below.
            if (info.has("loginUrl")) {
                String url = info.getString("loginUrl");
                GameLog.info(TAG, "cfg 存在 loginUrl：" + url);
                setLoginUrl(url, false);
            }
            if (info.has("secondLoginUrl")) {
                String secondUrl = info.getString("secondLoginUrl");
                GameLog.info(TAG, "cfg 存在 secondUrl：" + secondUrl);
                setSecondLoginUrl(secondUrl);
            }
            if (info.has("secondUrlType")) {//控制备用域名调用时机
                String secondUrlType = info.getString("secondUrlType");
                GameLog.info(TAG, "cfg 存在 secondUrlType：" + secondUrlType);
                GlobalConfig.values.put("secondUrlType", secondUrlType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The audit request runs on its own thread because the handler calling this method runs on
        // the main thread, which must not block on network I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkAuditStatus(false);
            }
        }).start();
    }

    /**
     * Example: method "cb" with param "a'b" gives javascript:cb('a\'b'). A null param becomes the
     * string "null".
     */
    private String buildJsCall(String method, String param) {
        return "javascript:" + method + "('" + escapeJs(String.valueOf(param)) + "')";
    }

    // 转义文本，使其可以安全地放进js单引号字符串
    private String escapeJs(String text) {
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again. Line breaks and U+2028/U+2029 are escaped because they end a JS
        // string literal.
        return text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Callers run on worker, SDK and main threads, so evaluation is always posted to the UI
     * thread. Calls made before the web view exists have nothing to run against.
     */
    private void sendToJs(String script) {
        GameLog.info(TAG, "sendMsg2Game Android 调用js  上传内容:" + script);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameWebView.evaluateJs(script);
            }
        });
    }

    /**
     * Runs on the worker thread from checkNetworkAndStart. The web view is built asynchronously on
     * the UI thread, while the SDK init starts right away on this thread.
     */
    private void initGameConfig() {
        // game_url is read later by loadGameWebView on the UI thread. It is written here before
        // showGameView posts that work.
        GlobalConfig.values.put("game_url", AppUtils.getGameUrl());
        String secondUrl = AppUtils.getSecondHostUrl();
        if (!TextUtils.isEmpty(secondUrl)) {
            GameLog.info(TAG, "备用域名地址：" + secondUrl);
            GlobalConfig.values.put("gameSecondUrl", secondUrl);
        }
        // showGameView only posts work to the UI thread, so initSdk can begin before the page
        // starts loading.
        showGameView();
        initSdk();
    }

    private void showGameView() {
        runOnUiThread(new Runnable() {
            public void run() {
                // The first call builds a new view. Later calls reuse the existing one, which
                // loadGameWebView detaches and loads again.
                if (gameWebView == null) {
                    GameWebView gameWebView = new GameWebView(MainActivity.this);
                    loadGameWebView(gameWebView);
                } else {
                    loadGameWebView(gameWebView);
                }
            }
        });
    }

    private void loadGameWebView(GameWebView gameWebView) {
        // Removes any children of the container before adding, so repeated loads leave only one
        // web view in it.
        gameContainer = findViewById(ResourceUtils.getViewId(this, "gameX5WebViewContent"));
        containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The field is assigned before setHandler and loadUrl, so sendToJs and reloadWebView reach
        // this instance.
        this.gameWebView = gameWebView;
        this.gameWebView.setHandler(messageHandler);
        gameContainer.removeAllViews();
        gameContainer.addView(this.gameWebView, containerParams);
        String gameUrl = GlobalConfig.values.get("game_url");
        // Appends the current time in whole seconds to make each load URL distinct. For example,
        // 5999 ms gives "&t=5". The "&" assumes game_url already has a query string.
        StringBuffer urlWithTime = new StringBuffer(gameUrl);
        urlWithTime.append("&t=").append(System.currentTimeMillis() / 1000);
        GameLog.info(TAG, "loadUrl:" + urlWithTime.toString());
        this.gameWebView.loadUrl(urlWithTime.toString());
    }

    /**
     * The listener turns platform results into JS calls: using saved callback names for pay, bind
     * and bind list; fixed names for area info, product info and logout; and login2Game for login.
     */
    private void initSdk() {
        sdkCallback = new SdkListener() {

            @Override
            public void onPayResult(int code) {
                // The code is sent as a string, so code 0 becomes {"code":"0"}.
                JSONObject payResult = new JSONObject();
                try {
                    payResult.put("code", code + "");
                    GameLog.info(TAG, "pay onPayResult. cpOrderInfo: " + payResult.toString());
                    String jsCall = buildJsCall(payCallback, payResult.toString());
                    sendToJs(jsCall);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAreaInfo(JSONObject areaInfo) {
                String jsCall = buildJsCall("areaInfo2Game", areaInfo.toString());
                sendToJs(jsCall);
            }

            @Override
            public void nativeProductInfo(JSONObject productInfo) {
                if (productInfo != null && productInfo.length() > 0) {
                    String jsCall = buildJsCall("LocalMoneyMap", productInfo.toString());
                    sendToJs(jsCall);
                }
            }

            @Override
            public void onDeleteAccountResult(int code) {
                // The result code is appended unquoted inside parentheses, e.g. callback "cb" with
                // code 1 gives cb(1).
                sendToJs(deleteAccountCallback + "(" + code + ")");
            }

            @Override
            public void onLoginResult(int code, String data) {
                GameLog.info(TAG, " onLoginResult : code: " + code + ", data: " + data);
                // Only code 18 with data counts as success. Only code 19 retries; other failure
                // codes just leave loginSuccess false.
                if (code == 18 && data != null) {
                    loginSuccess = true;
                    String jsCall = "javascript:login2Game('" + escapeJs(data) + "')";
                    sendToJs(jsCall);
                } else {
                    //登录失败
                    loginSuccess = false;
                    if (code == 19) {
                        // Retry schedule: counts 0 and 1 wait 500 ms, counts 2 and 3 wait 1000 ms,
                        // and at count 4 the login error dialog replaces a fifth retry. That gives
                        // four retries in total.
                        if (loginRetryCount <= 1) {
                            loginRetryDelay = 500;
                        } else if (loginRetryCount > 3) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String error = ResourceUtils.getString(MainActivity.this, "login_fail");
                                    showErrorDialog("login", error);
                                }
                            });
                            return;
                        } else {
                            loginRetryDelay = 1000;
                        }
                        loginRetryCount++;
                        // The retry is posted on the main looper, so startLogin runs on the UI
                        // thread whatever thread delivered this result.
                        Handler handler = new Handler(getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startLogin();
                            }
                        }, loginRetryDelay);
                    }
                }
            }

            @Override
            public void onBindResult(JSONObject bindResult) {
                String jsCall = buildJsCall(bindAccountCallback, bindResult.toString());
                sendToJs(jsCall);
            }

            @Override
            public void onBindList(JSONObject bindList) {
                String jsCall = buildJsCall(bindListCallback, bindList.toString());
                sendToJs(jsCall);
            }

            @Override
            public void onJsCall(String script) {
                sendToJs(script);
            }

            @Override
            public void onInitResult(int code, String message) {
                GameLog.info(TAG, " onInitResult : status: " + code + ", data: " + message);
                // Code 16 is success and resets the retry count. Login starts here only if it is
                // not yet done and no update is pending; otherwise message 2 or the update
                // listener starts it.
                if (code == 16) {
                    initSuccess = true;
                    initRetryCount = 0;
                    GameLog.info(TAG, " onInitResult : loginSucFlag: " + loginSuccess + ", appGenXFlag: " + updateInProgress);
                    if (!loginSuccess && !updateInProgress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startLogin();
                            }
                        });
                    }
                } else {
                    // 失败
                    initSuccess = false;
                    // Same schedule as login: four retries at 500, 500, 1000 and 1000 ms, then the
                    // init error dialog. Failure codes other than 17 only clear initSuccess.
                    if (code == 17) {
                        if (initRetryCount <= 1) {
                            initRetryDelay = 500;
                        } else if (initRetryCount > 3) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String error = ResourceUtils.getString(MainActivity.this, "init_fail");
                                    showErrorDialog("init", error);
                                }
                            });
                            return;
                        } else {
                            initRetryDelay = 1000;
                        }
                        initRetryCount++;

                        Handler handler = new Handler(getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry calls initSdk again without re-registering the
                                // listener.
                                GamePlatformImpl.getInstance().initSdk();
                            }
                        }, initRetryDelay);
                    }
                }
            }

            @Override
            public void onLogout() {
                // Tells the page about a logout that the platform started.
                MainActivity.this.sendToJs("javascript:DobberLogout()");
            }
        };
        // The SDK listener is registered first, followed by the reward-ad listener. Ad reward and
        // close events both reply to the callback saved by message 37, with code "1001" and code
        // "-1" respectively.
        GamePlatformImpl.getInstance().init(this, sdkCallback);
        //订阅消息回调监听
        GamePlatformImpl.getInstance().setAdListener(new RewardAdListener() {
            @Override
            public void onReward() {
                //{"code":"1001","msg":"完成播放，发奖"}
                GameLog.info(TAG, "onReward ");
                // Reward completion is reported as code "1001". The message text is a fixed
                // string.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", "1001");
                    jsonObject.put("msg", "完成播放，发奖");
                    String call = adCallback + "('" + escapeJs(jsonObject.toString()) + "')";
                    String script = "javascript:" + call;
                    sendToJs(script);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose() {
                //上报广告关闭状态
                JSONObject jsonObject = new JSONObject();
                try {
                    // Closing the ad is reported as code "-1", separately from any reward already
                    // sent.
                    jsonObject.put("code", "-1");
                    jsonObject.put("msg", "关闭广告");
                    String call = adCallback + "('" + escapeJs(jsonObject.toString()) + "')";
                    String script = "javascript:" + call;
                    sendToJs(script);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String code, String message) {
                // Failure, load success and show events use RewardAdListenerDefaults and send
                // nothing to the page.
                RewardAdListenerDefaults.onFail(this, code, message);
            }

            @Override
            public void onLoadSuccess() {
                RewardAdListenerDefaults.onLoadSuccess(this);
            }

            @Override
            public void onShow() {
                RewardAdListenerDefaults.onShow(this);
            }
        });
    }

    /**
     * Sets loginStarted before the call, so message 38 stops restarting startup even if the login
     * fails.
     */
    private void startLogin() {
        loginStarted = true;
        GamePlatformImpl.getInstance().login();
    }

    /**
     * Sets the platform login host and derives the audit URL by appending "login-server/audit".
     * For example, "H/" gives "H/login-server/audit", so the URL should end with a slash.
     */
    public void setLoginUrl(String url, boolean backup) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String debugUrl = GlobalConfig.values.get("debug_url");
        GameLog.info("debug_url：" + debugUrl);
        // 本地测试，不使用cfg里面的域名
        if (!"1".equals(debugUrl) || backup) {
            // When debug_url is "1", a URL from the page config is ignored. A backup URL from
            // checkAuditStatus is applied anyway.
            GamePlatformImpl.getInstance().setLoginHost(url);
            UrlConfig.auditUrl = url + "login-server/audit";
        } else {
            GameLog.info("本地测试，不使用cfg传的url");
        }
    }

    /**
     * Only stores the backup URL; checkAuditStatus decides whether to switch to it.
     */
    public void setSecondLoginUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlConfig.loginUrl = url;
    }

    /**
     * Reached from onCreate, message 38 and the network error dialog. Each call starts a new
     * thread, and each successful check builds or reloads the web view and initializes the SDK
     * again.
     */
    public void checkNetworkAndStart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 无网络的情况，弹窗
                if (!AppUtils.isNetworkAvailable(MainActivity.this)) {
                    // The dialog must be shown on the UI thread. Its confirm button calls this
                    // method again, since its type is neither "init" nor "login".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String error = ResourceUtils.getString(MainActivity.this, "net_fail");
                            showErrorDialog("internet", error);
                        }
                    });
                    return;
                }
                initGameConfig();
            }
        }).start();
    }

    private void setupWindow() {
        // Keeps the screen on during play. The keyboard starts hidden and resizes the layout when
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Looks the image up again by id instead of using the field. The null checks make repeated
     * removal requests harmless.
     */
    private void removeFlashImage() {
        runOnUiThread(new Runnable() {
            public void run() {
                int resId = ResourceUtils.getViewId(MainActivity.this, "flashImage");
                ImageView flashImage = findViewById(resId);
                if (flashImage != null) {
                    ViewGroup parent = (ViewGroup) flashImage.getParent();
                    if (parent != null) {
                        parent.removeView(flashImage);
                    }
                }
            }
        });
    }

    /**
     * For each downloaded file path that still exists, clears the saved game version key that
     * matches the name (main.js, data.ss or preload.ss), then deletes the file. Called from
     * onDestroy.
     */
    public void cleanupDownloadedFiles() {
        //清空下载文件信息
        if (downloadingFiles.size() <= 0) {
            return;
        }
        // Entries are removed after the loop, because removing from downloadingFiles while
        // iterating over it would throw ConcurrentModificationException.
        List<HashMap<String, Integer>> needRemoveList = new ArrayList<HashMap<String, Integer>>();
        for (HashMap<String, Integer> fileInfo : downloadingFiles) {
            Set<Map.Entry<String, Integer>> entries = fileInfo.entrySet();
            Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                String filePath = entry.getKey();
                File file = new File(filePath);
                // Paths that match none of the three names are still deleted, but no saved version
                // is cleared for them.
                if (file.exists()) {
                    if (filePath.contains("main.js")) {
                        ResourceVersionManager.saveGamePref(MainActivity.this, "gameVer", "");
                    } else if (filePath.contains("data.ss")) {
                        ResourceVersionManager.saveGamePref(MainActivity.this, "dataVer", "");
                    } else if (filePath.contains("preload.ss")) {
                        ResourceVersionManager.saveGamePref(MainActivity.this, "preloadVer", "");
                    }
                    file.delete();
                }
            }
            needRemoveList.add(fileInfo);
        }
        for (HashMap<String, Integer> fileInfo : needRemoveList) {
            downloadingFiles.remove(fileInfo);
        }
        // Empties the list even if some entries remained after the removals above.
        downloadingFiles.clear();
    }

    /**
     * 分享文本的通用方法
     *
     * @param shareContent 要分享的内容
     */
    private void shareText(String shareContent) {
        SocialShareHelper.shareText(this, shareContent);
    }

    /**
     * 打开Facebook粉丝页
     */
    private void openFacebookPage(String pageUrl, String appUrl) {
        SocialShareHelper.openFacebook(this, pageUrl, appUrl);
    }

    @Override
    public void onAttachedToWindow() {
        // The attach event goes to the platform only; the superclass method is not called here.
        GamePlatformImpl.getInstance().onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Files are cleaned up first. Pending handler messages are then dropped so no queued page
        // request runs while the web view is destroyed.
        cleanupDownloadedFiles();
        if (this.messageHandler != null) {
            this.messageHandler.removeCallbacksAndMessages(null);
        }
        GamePlatformImpl.getInstance().onDestroy();
        if (gameWebView != null) {
            gameWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GamePlatformImpl.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GamePlatformImpl.getInstance().onPause();
        // While the platform's user center is open, or after a logout, the web view is not paused.
        // onResume always resumes it.
        if (!GamePlatformImpl.userCenterOpen) {
            if (gameWebView != null && !keepWebViewRunning) {
                gameWebView.onPause();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameLog.info(TAG, " onActivityResult: ---------------------data: " + data);
        super.onActivityResult(requestCode, resultCode, data);
        GamePlatformImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GamePlatformImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the logout flag so the next pause pauses the web view again.
        keepWebViewRunning = false;
        GamePlatformImpl.getInstance().onResume();
        if(gameWebView != null){
            gameWebView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GamePlatformImpl.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GamePlatformImpl.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GamePlatformImpl.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        // The platform is notified before super.onStop, while the other lifecycle hooks notify it
        // after calling super.
        GamePlatformImpl.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        GamePlatformImpl.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back presses are handled only by the platform and do
        // not close the activity here.
        GamePlatformImpl.getInstance().onBackPressed();
    }

    /**
     * type chooses the confirm action: "init" retries SDK init, "login" retries login, and any
     * other value reruns the network check. Cancel always exits the process.
     */
    public void showErrorDialog(String type, String msg) {
        ConnectTipDialog connectDialog = new ConnectTipDialog(this, msg);
        connectDialog.setConfirmListener(new ConnectTipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                connectDialog.dismiss();
                // Resetting the counter restores the full four-retry schedule for the next round
                // of failures.
                if (type.equals("init")) {
                    initRetryCount = 0;
                    GamePlatformImpl.getInstance().initSdk();
                } else if (type.equals("login")){
                    loginRetryCount = 0;
                    startLogin();
                } else {
                    checkNetworkAndStart();
                }
            }
        });
        connectDialog.setCancelListener(new ConnectTipDialog.CancelListener() {
            @Override
            public void onCancel() {
                connectDialog.dismiss();
                // finish followed by System.exit ends the whole process, as message 25 does.
                finish();
                System.exit(0);
            }
        });
        connectDialog.show();
    }

}
