/*
 * A WebView that hosts the game page. It answers the page's resource requests from a local cache,
 * from packaged assets or from local zip paths, or queues a download. When a load fails it
 * switches to a backup URL or shows an error dialog. The constructor creates the JsBridge before
 * applying settings, so the bridge already exists when it is registered as the "native" JavaScript
 * interface. setHandler gives one Handler to both this view and the bridge; it receives every
 * bridge message and the dialog's retry message 38.
 */
package app.platform.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivivan.myappcsjs.BaseActivity;

import app.config.GlobalConfig;
import app.game.ResourceCache;
import app.util.GameLog;
import com.mivivan.sdk.utils.ResourceUtils;
import app.util.ResourceVersionManager;

import java.io.File;
import java.io.InputStream;

public class GameWebView extends WebView {
    private static final String TAG = "GameWebView";
    /**
     * Used for asset access, saved version prefs, dialogs and external intents.
     */
    private final Context context;
    /**
     * Created in init before initSettings registers it; setHandler stores a handler only while
     * this field is non-null.
     */
    public JsBridge jsBridge = null;
    /**
     * Set only through setHandler; the error dialog's confirm action sends message 38 on it.
     */
    private Handler handler = null;

    public GameWebView(Context context) {
        super(context);
        this.context = context;

        init(context);

    }

    /**
     * Must run after jsBridge is assigned, because addJavascriptInterface registers whatever
     * object the field holds at that moment.
     */
    private void initSettings() {

        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSupportMultipleWindows(false);
        getSettings().setAllowFileAccess(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        getSettings().setSupportZoom(false);

        getSettings().setAllowContentAccess(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setMixedContentMode(getSettings().getMixedContentMode());
        getSettings().setDomStorageEnabled(true);

        getSettings().setLoadWithOverviewMode(true);
        getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The WebView's own HTTP cache is bypassed, so resource reuse comes from ResourceCache
        // through shouldInterceptRequest.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // File access stays on, but pages loaded from file URLs cannot read other files or other
        // origins through scripts.
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowFileAccessFromFileURLs(false);

        // Remote debugging is on if either the config flag or the log flag is set.
        WebView.setWebContentsDebuggingEnabled(GlobalConfig.debugEnabled || GameLog.logEnabled);
        addJavascriptInterface(jsBridge, "native");

        getSettings().setJavaScriptEnabled(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Every failed request, including sub-resources, reaches retryWithBackupUrl, which
                // acts only on game or backup URLs.
                retryWithBackupUrl(request);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                retryWithBackupUrl(request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                String url = request.getUrl().toString();
                // The lock guards the shared set of downloading URLs. Returning null lets the
                // WebView fetch a file from the network itself while its download is in progress.
                synchronized (BaseActivity.downloadingUrls) {
                    if (BaseActivity.downloadingUrls.contains(url)) {
                        GameLog.downloadInfo(url + " 文件下载中，给 webview 返回null");
                        return null;
                    }
                }

                // A null path means ResourceCache does not map this URL, so the WebView loads it
                // normally.
                String filePath = ResourceCache.urlToRelativePath(url);
                if (filePath == null) {
                    GameLog.downloadInfo(url + " 拦截后不处理直接return的请求 filePath：" + filePath);
                    return null;
                }

                InputStream stream = null;
                int status = ResourceCache.getFileStatus(filePath);
                String cachePath = ResourceCache.cachePath(filePath);

                File cacheFile = new File(cachePath);

                // With status 2, an existing cache file is served without a version check.
                if (status == 2) {
                    if (cacheFile.exists()) {
                        stream = ResourceCache.openCacheStream(cachePath);
                    }
                } else if (status == 1) {
                    // With status 1, the cache file is served only if checkVersionChanged returns
                    // 0. If the file is missing, the saved version for that file kind is cleared,
                    // so a later check cannot match a name with no file behind it.
                    if (cacheFile.exists()) {
                        int isChanged = checkVersionChanged(context, url, filePath);
                        if (isChanged == 0) {
                            stream = ResourceCache.openCacheStream(cachePath);
                        }
                    } else {
                        if (filePath.contains("main.js")) {
                            ResourceVersionManager.saveGamePref(context, "gameVer", "");
                        } else if (filePath.contains("data.ss")) {
                            ResourceVersionManager.saveGamePref(context, "dataVer", "");
                        } else if (filePath.contains("preload.ss")) {
                            ResourceVersionManager.saveGamePref(context, "preloadVer", "");
                        }
                    }
                }

                // Fallback when the cache gave nothing: assets are used if there is no zip key or
                // the URL is a release-, client- or proto- code file; otherwise the local paths
                // for webp and res are used.
                if (stream == null) {
                    if (TextUtils.isEmpty(ResourceVersionManager.getZipKey()) || url.contains("/release-") || url.contains("/client-") || url.contains("/proto-")) {
                        AssetManager assetManager = context.getAssets();
                        try {
                            // "webp/res" must be tested before "res/", since every webp/res URL
                            // also contains "res/".
                            if (url.contains("webp/res")) {
                                stream = assetManager.open("webp/res/" + filePath);
                            } else if (url.contains("res/")) {
                                stream = assetManager.open("res/" + filePath);
                            } else if (url.contains("release-") || url.contains("client-") || url.contains("/proto-")) {
                                GameLog.downloadInfo(url + "  assets 读取游戏代码版本文件");
                                stream = assetManager.open(filePath);
                            }
                        } catch (Exception ex) {
                        }
                    } else {
                        String zipCachePath = null;
                        if (url.contains("webp/res")) {
                            zipCachePath = ResourceCache.localWebpPath(filePath);
                        } else if (url.contains("res/")) {
                            zipCachePath = ResourceCache.localResPath(filePath);
                        }
                        if (zipCachePath != null) stream = ResourceCache.openCacheStream(zipCachePath);
                        if (stream != null) {
                            GameLog.downloadInfo(url + "    解密目录有zipCachePath：" + zipCachePath);
                        }
                    }
                }
                if (stream != null) {
                    GameLog.downloadInfo(filePath + "的 stream 不为空，无需下载 url: " + url);
                    String mimeType = ResourceCache.getMimeType(url);
                    // The MIME type comes from the URL; the encoding is fixed at utf-8.
                    return new WebResourceResponse(mimeType, "utf-8", stream);
                }
                GameLog.downloadInfo(filePath + "文件需要下载 url: " + url);

                // The parent directory is created before the download is queued so the file can be
                // written to cachePath. The null return lets the WebView fetch this request from
                // the network meanwhile.
                ensureParentDir(cachePath);
                ResourceCache.enqueueDownload(url, cachePath);
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after either branch means the WebView never navigates on its own.
                // Same-origin game or backup URLs are reloaded in this view; all other URLs go to
                // an external app.
                if (isGamePageUrl(url)) {
                    view.loadUrl(url);
                } else {
                    openExternally(url);
                }
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int progress) {

            }

        });
    }

    /**
     * With no backup URL, the dialog appears only for a failing game URL. With a backup URL, a
     * failing game URL loads the backup, and a failing backup URL shows the dialog. Failures on
     * any other URL are ignored.
     */
    private void retryWithBackupUrl(WebResourceRequest request) {
        GameLog.info(TAG, "onReceivedHttpError : retry to load index.html; url= " + request.getUrl());
        String backupUrl = getSecondUrl();
        String hintText = ResourceUtils.getString(context, "game_load_fail");
        if (TextUtils.isEmpty(backupUrl)) {
            if (isGameUrl(request.getUrl().toString())) {
                showErrorDialog(context, hintText);
            }

            return;
        }

        if (isGameUrl(request.getUrl().toString())) {
            GameLog.info(TAG, "加载备用域名= " + backupUrl);
            // "&t=<millis>" is appended to the backup string as it stands, which makes each retry
            // URL distinct.
            loadUrl(new StringBuffer(backupUrl).append("&t=").append(System.currentTimeMillis()).toString());

        } else if (isSecondUrl(request.getUrl().toString())) {
            showErrorDialog(context, hintText);

        }

    }

    private boolean isGamePageUrl(String url) {
        return sameOrigin(url, GlobalConfig.values.get("game_url")) || sameOrigin(url, getSecondUrl());
    }

    /**
     * Scheme and host match without regard to case, and ports must be equal. Uri.getPort returns
     * -1 when no port is written, so an explicit default port (443 for https) does not match a
     * base without one. A null url or empty base gives false.
     */
    private static boolean sameOrigin(String url, String base) {
        if (url == null || TextUtils.isEmpty(base)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri origin = Uri.parse(base);
        String scheme = target.getScheme();
        if (scheme == null || !scheme.equalsIgnoreCase(origin.getScheme())) {
            return false;
        }
        String host = target.getHost();
        String originHost = origin.getHost();
        boolean hostMatches = host == null ? originHost == null : host.equalsIgnoreCase(originHost);
        return hostMatches && target.getPort() == origin.getPort();
    }

    private void openExternally(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            GameLog.info(TAG, "open url failed: " + url);
        }
    }

    private void init(Context context) {
        jsBridge = new JsBridge(context);

        initSettings();
    }

    /**
     * May be null or empty; callers test it with TextUtils.isEmpty or sameOrigin.
     */
    private String getSecondUrl() {

        return GlobalConfig.values.get("gameSecondUrl");

    }

    /**
     * 本地 版本解析判断文件是否有变化
     **/
    private int checkVersionChanged(Context context, String url, String filePath) {
        String pref;
        if (filePath.contains("main.js")) {
            pref = ResourceVersionManager.getGamePref(context, "gameVer");
            if (pref != null && !pref.isEmpty()) {
                if (!filePath.equals(pref)) {
                    File f = new File(ResourceCache.cachePath(pref));
                    if (f.exists()) {
                        ResourceCache.deleteCacheDir(f.getParent());
                        ResourceVersionManager.saveGamePref(context, "gameVer", "");
                    } else {
                        return 1;
                    }
                } else {
                    return 0;
                }
            }
        } else if (filePath.contains("data.ss")) {

            pref = ResourceVersionManager.getGamePref(context, "dataVer");
            if (pref != null && !pref.isEmpty()) {
                if (!filePath.equals(pref)) {
                    File f = new File(ResourceCache.cachePath(pref));
                    if (f.exists()) {
                        ResourceCache.deleteCacheDir(f.getParent());
                        ResourceVersionManager.saveGamePref(context, "dataVer", "");
                    } else {
                        return 1;
                    }
                } else {
                    return 0;
                }
            }
        } else if (filePath.contains("preload.ss")) {
            pref = ResourceVersionManager.getGamePref(context, "preloadVer");
            if (pref != null && !pref.isEmpty()) {
                if (!filePath.equals(pref)) {
                    File f = new File(ResourceCache.cachePath(pref));
                    if (f.exists()) {
                        ResourceCache.deleteCacheDir(f.getParent());
                        ResourceVersionManager.saveGamePref(context, "preloadVer", "");
                    } else {
                        return 1;
                    }
                } else {
                    return 0;
                }
            }
        }
        return 1;
    }

    /**
     * Confirm reloads the page and sends message 38. Cancel casts context to Activity, so context
     * must be one; it finishes that activity and ends the process.
     */
    public void showErrorDialog(Context context, String text) {
        final ConnectTipDialog dialog = new ConnectTipDialog(context, text);
        dialog.setConfirmListener(new ConnectTipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                reload();
                Message msg = Message.obtain();
                msg.what = 38;
                handler.sendMessage(msg);
            }
        });
        dialog.setCancelListener(new ConnectTipDialog.CancelListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
                ((Activity) context).finish();
                System.exit(0);
            }
        });
        dialog.show();
    }

    @Override
    public Handler getHandler() {
        GameLog.info(TAG, "getHandler jsBridge:" + jsBridge);
        if (jsBridge != null && jsBridge.getHandler() != null) {
            return jsBridge.getHandler();
        }
        return super.getHandler();
    }

    /**
     * 判断是否为游戏Url
     */
    public boolean isGameUrl(String url) {
        // A substring test, not an origin test: any URL that contains the configured game_url
        // string counts.
        return url.contains(GlobalConfig.values.get("game_url"));
    }

    /**
     * 设置webview消息处理
     */
    public void setHandler(Handler handler) {
        // jsBridge is assigned in the constructor, but the field is public; while it is null the
        // handler is not stored at all.
        if (jsBridge != null) {
            this.handler = handler;
            jsBridge.setHandler(handler);
        }

    }

    public void evaluateJs(String script) {
        // The script's result is discarded.
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * 确保这个文件的父目录存在（不存在就会自动创建）。
     */
    public void ensureParentDir(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            File cacheParentFile = new File(file.getParent());
            if (!cacheParentFile.exists()) {
                cacheParentFile.mkdirs();
            }
        }
    }

    /**
     * 是否是gameSecondUrl
     */
    public boolean isSecondUrl(String url) {
        // A substring test against gameSecondUrl, like isGameUrl.
        return url.contains(GlobalConfig.values.get("gameSecondUrl"));
    }
}
