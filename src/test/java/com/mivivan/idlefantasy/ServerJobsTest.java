/*
 * Robolectric tests of the app's server work through the page bridge: the audit call behind
 * appInfo, the update prompt and APK download it can trigger, copying of unchanged code files for
 * a new JS version, and the resource cache used by the WebView client. Each test starts from the
 * shared GameServer with its audit answer and request log reset, so the requests seen are this
 * test's own. Server answers are set before launch because the app talks to the server while
 * starting.
 */
package com.mivivan.idlefantasy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.game.ResourceCache;

import com.mivivan.myappcsjs.BaseActivity;
import com.mivivan.myappcsjs.Util.ApkUpdater;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.Collections;
import java.util.Map;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ServerJobsTest {
    /**
     * package_id and subPkgId reach the audit request as app_id and sub_pkg_id, as the first test
     * checks.
     */
    private static final String APP_INFO = "{\"package_id\":\"1001\",\"subPkgId\":\"2001\",\"orders\":{}}";
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        server.resetAudit();
        server.clearRequests();
    }

    @Test
    public void appInfoReportsTheAuditStateToThePage() {
        AppHarness app = AppHarness.launch();
        app.bridge().appInfo("onAppInfo", APP_INFO);
        app.settle();
        // Matched in full: audit state 0, the app version 1.0.0 and an empty device id.
        assertEquals("javascript:onAppInfo('{\"auditState\":\"0\",\"appVer\":\"1.0.0\",\"deviceId\":\"\"}')", app.lastJsCall());
        GameServer.Request audit = server.requests().stream()
                .filter(r -> r.path.equals("/login-server/audit")).findFirst().get();
        assertEquals("1001", audit.params.get("app_id"));
        assertEquals("2001", audit.params.get("sub_pkg_id"));
    }

    @Test
    public void anUpdateAnswerDownloadsTheNewApk() {
        // The audit answer names version 2.0.0, newer than the app's 1.0.0, so appInfo leads to
        // the update prompt.
        server.audit(0, 2, "2.0.0");
        AppHarness app = AppHarness.launch();
        app.bridge().appInfo("onAppInfo", APP_INFO);
        app.settle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(app.activity.getString(R.string.genx_update_tip),
                ((TextView) prompt.findViewById(R.id.tipContent)).getText().toString());

        prompt.findViewById(R.id.game_agree).performClick();
        app.settle();
        DownloadManager downloads = (DownloadManager) app.activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // ApkUpdater keeps the download id in a static field; the request queued under it must
        // fetch the server's URL for 2.0.0.
        DownloadManager.Request request = shadowOf(downloads).getRequest(ApkUpdater.downloadId);
        assertEquals(Uri.parse(server.apkUrl("2.0.0")), shadowOf(request).getUri());
    }

    @Test
    public void aLoginAskedForDuringTheUpdatePromptStartsAfterItAndLaterLoginsToo() {
        server.audit(0, 2, "2.0.0");
        AppHarness app = AppHarness.launch();
        app.bridge().appInfo("onAppInfo", APP_INFO);
        app.settle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The login is asked for while the update prompt is still open.
        app.bridge().login("", "");
        app.settle();
        prompt.findViewById(R.id.game_cancel).performClick();
        app.settle();
        Dialog login = ShadowDialog.getLatestDialog();
        // Cancelling the prompt lets the held login open its own dialog.
        assertTrue(login != prompt && login.isShowing());

        login.dismiss();
        // A login asked for after that must also open, not be held again.
        LoginJobsTest.openLoginDialog(app);
    }

    @Test
    public void anOlderOrEqualVersionAsksForNoUpdate() {
        // 1.0.0 equals the app's version, so no dialog of any kind appears.
        server.audit(0, 2, "1.0.0");
        AppHarness app = AppHarness.launch();
        app.bridge().appInfo("onAppInfo", APP_INFO);
        app.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void codeCfgCopiesUnchangedCodeIntoTheNewVersion() {
        AppHarness app = AppHarness.launch();
        // Points the page code at the server with the new JS version; the app compares it with the
        // current code.
        app.bridge().codeCfg("", "{\"baseUrl\":\"" + server.codeBaseUrl + "\",\"curLang\":\"en\",\"jsVersion\":\""
                + server.newJsVersion + "\",\"protoVersion\":\"" + server.protoVersion + "\",\"currency\":{}}");
        app.settle();
        // lib.js appears under the new version while en_main.js does not, which shows only some
        // files were carried over.
        assertTrue(new File(ResourceCache.cachePath(server.newJsVersion + "/lib.js")).exists());
        assertFalse(new File(ResourceCache.cachePath(server.newJsVersion + "/en_main.js")).exists());
    }

    @Test
    public void resourcesAreDownloadedOnceThenServedFromTheCache() throws Exception {
        // one file comes with no length, as a server streams it
        server.route("GET", URI.create(server.codeBaseUrl).getPath() + "/res/config/lang_en.json",
                r -> GameServer.Response.streamed("application/json", server.resFiles.get("config/lang_en.json")));
        AppHarness app = AppHarness.launch();
        app.bridge().resBaseUrl("", server.codeBaseUrl + "/");
        // Gives the logo a version tag, so its cache entry is tied to "v1".
        app.bridge().md5ResCfg("", "{\"ui/logo.png\":\"v1\"}");
        app.settle();
        WebViewClient client = shadowOf(app.webView()).getWebViewClient();
        for (String name : new String[]{"ui/logo.png", "config/lang_en.json"}) {
            String url = server.codeBaseUrl + "/res/" + name;
            // Null means the WebView loads it itself; the app starts its own download to the
            // cache.
            assertNull(client.shouldInterceptRequest(app.webView(), get(url)));
            // Waits up to 10 s of real time while the URL is still downloading or the file is
            // missing; the sleep lets work off the main looper move on.
            long end = System.currentTimeMillis() + 10000;
            while ((BaseActivity.downloadingUrls.contains(url) || !new File(ResourceCache.cachePath(name)).exists())
                    && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // The second request for the same URL is answered from the cache with the server's
            // exact bytes, the streamed file included.
            WebResourceResponse cached = client.shouldInterceptRequest(app.webView(), get(url));
            assertArrayEquals(name, server.resFiles.get(name), read(cached.getData()));
        }

        // Clearing the cache deletes the cached logo file.
        app.bridge().clearLResCache("");
        app.settle();
        assertFalse(new File(ResourceCache.cachePath("ui/logo.png")).exists());
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads the whole stream, so a response with no length is still compared in full.
        in.transferTo(out);
        return out.toByteArray();
    }

    /**
     * A bare GET request for a subresource, not the main frame, with no headers, enough for
     * shouldInterceptRequest.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
