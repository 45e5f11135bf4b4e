/*
 * Configures a WebView with JavaScript, DOM storage, database storage and no caching, and installs
 * clients that intercept chosen URLs and show JavaScript dialogs as native ones. Both constructors
 * run initWebSettings, except in the layout editor. Each navigation passes through
 * PageWebViewClient: pay-state and twittersdk URLs are passed to the ContinueCallback through
 * notifyContinue, fb profile links go to the Facebook app, and other URLs load normally. Page
 * finishes and load errors are reported to the PageListener. Both listeners are set by setters,
 * may be null and are checked before each use.
 */
package com.mivivan.sdk.view.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.api.ApiUrls;
import app.sdk2.GameSdk;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;

public class BaseWebView extends WebView {
    /**
     * Kept for the native dialogs and for the string lookup on the error page.
     */
    private Context context;

    private ContinueCallback continueCallback;
    private PageListener pageListener;

    private static final String TAG = "BaseWebView";

    /**
     * Receives the intercepted URL so the host can act on a payment result or a Twitter callback.
     */
    public interface ContinueCallback {
        void onContinue(String url);
    }

    public interface PageListener {
        void onError(Exception error);

        void onUrlLoading(String url);

        void onPageFinished(WebView view, String url);
    }

    class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            SdkLogger.logInfo(TAG, "onPageFinished");
            if (pageListener != null) {
                pageListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Context is null only when a constructor received null; without it no string can be
            // looked up.
            if (context == null) {
                SdkLogger.logInfo(TAG, "mContext 异常 ");
                return;
            }
            SdkLogger.logInfo(TAG, "加载异常提示信息");
            String errorBody = "<h5>"+ResourceUtils.getString(context, "yxd_net_error")+"</h5>";
            StringBuffer sb = new StringBuffer();
            sb.append("<html><head><meta http-equiv='X-UA-Compatible' content='IE=edge; charset=utf-8'>")
                    .append("<meta name='viewport' content='initial-scale=1.0, maximum-scale=1, user-scalable=no'>")
                    .append("<style>\n" +
                            "        h5 {\n" +
                            "            text-align: center;\n" +
                            "            color: #5E5E5E;\n" +
                            "        }\n" +
                            "    </style>")
                    .append("<meta charset='utf-8'  content='1'></head><body> ")
                    .append(errorBody)
                    .append("  </body></html>");
            // A null base URL gives the page a blank origin; the error page replaces the failed
            // content in the same view.
            view.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
            if (pageListener != null) {
                // The listener gets a new, empty exception; the error code, description and
                // failing URL are not passed on.
                pageListener.onError(new Exception());
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL, and false lets it load as
            // usual.
            SdkLogger.logInfo(TAG, "shouldOverrideUrlLoading url: " + url);
            if (url == null) {
                return false;
            }

            // The listener sees every non-null URL, including those intercepted below.
            if (pageListener != null) {
                pageListener.onUrlLoading(url);
            }
            if (url.contains("https://payapi.example/store/paycb/payState.html")
                    || url.contains("https://payapi-dev.example/store/paycb/payState.html")
                    || url.contains(ApiUrls.payStateUrl())
                ) {
                notifyContinue(url);
                return true;
            }  else //已安装Facebook应用时打开fb链接
                if (url.startsWith("fb://profile/")) {
                    if (AppHelper.isPackageInstalled(GameSdk.getInstance().getActivity(), "com.facebook.katana")) {
                        AppHelper.openUrl(GameSdk.getInstance().getActivity(), url);
                    }
                    return true;
                }
                else if (url.startsWith("twittersdk://")) {
                    notifyContinue(url);
                    return true;
                }
            return false;
        }
    }


    class JsDialogChromeClient extends WebChromeClient {

        /**
         * Returning true tells the WebView the dialog is handled; the page's script waits until
         * confirm or cancel is called, and the dialog cannot be cancelled, so the user must tap a
         * button.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK maps to confirm and Cancel to cancel, which become true and false in the page's
            // confirm() call.
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }
    }

    /**
     * Used when the view is inflated from XML.
     */
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Skips WebView setup in the layout editor preview, where it is not needed.
        if (isInEditMode()) return;
        initWebSettings();
    }

    /**
     * Public, and each call installs new client instances that replace the previous ones.
     */
    public void initWebSettings() {
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Always fetches from the network rather than the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Makes the page's viewport meta tag take effect.
        webSettings.setUseWideViewPort(true);

        this.setWebChromeClient(new JsDialogChromeClient());
        setWebViewClient(new PageWebViewClient());
    }

    /**
     * Replaces any earlier callback; passing null detaches it.
     */
    public void setContinueSuccessCallBack(ContinueCallback continueCallback) {
        this.continueCallback = continueCallback;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public BaseWebView(Context context) {
        super(context);
        this.context = context;
        if (isInEditMode()) return;
        initWebSettings();

    }

    /**
     * Does nothing when no callback is set, so intercepted URLs are then simply dropped.
     */
    public void notifyContinue(String url) {
        if (continueCallback != null) {
            continueCallback.onContinue(url);
        }
    }
}
