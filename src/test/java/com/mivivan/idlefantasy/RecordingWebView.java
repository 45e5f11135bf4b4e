/*
 * Robolectric shadow for WebView that keeps a copy of each script the app runs on the page, from
 * evaluateJavascript and from javascript: URLs given to loadUrl, then passes the call on to the
 * normal shadow.
 */
package com.mivivan.idlefantasy;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Records every javascript: call the app sends to the page. Use with @Config(shadows = RecordingWebView.class). */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * Static, so one list is shared by every WebView in the process and outlives a test until
     * clear() is called.
     */
    private static final List<String> calls = new ArrayList<>();

    /**
     * Returns a copy, so a caller can read it while more scripts are recorded.
     */
    public static synchronized List<String> scripts() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }

    private static synchronized void record(String script) {
        calls.add(script);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        record(script);
        super.evaluateJavascript(script, callback);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Ordinary page loads and null URLs are passed on without being recorded.
        if (url != null && url.startsWith("javascript:")) {
            record(url);
        }
        super.loadUrl(url);
    }
}
