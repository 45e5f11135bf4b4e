/*
 * Robolectric tests of the account jobs the web page calls through the app's bridge: switching and
 * deleting accounts, listing and binding platforms, the store rating page and the terms notice.
 * Each test launches the app against a local GameServer and logs in as a visitor where a session
 * is needed. It then calls the bridge, settles the looper and checks the JavaScript calls sent
 * back, the requests the server saw and the dialogs shown. The login helpers come from
 * LoginJobsTest.
 */
package com.mivivan.idlefantasy;

import static com.mivivan.idlefantasy.LoginJobsTest.click;
import static com.mivivan.idlefantasy.LoginJobsTest.latest;
import static com.mivivan.idlefantasy.LoginJobsTest.launch;
import static com.mivivan.idlefantasy.LoginJobsTest.loginAsVisitor;
import static com.mivivan.idlefantasy.LoginJobsTest.nextTap;
import static com.mivivan.idlefantasy.LoginJobsTest.openLoginDialog;
import static com.mivivan.idlefantasy.LoginJobsTest.requested;
import static com.mivivan.idlefantasy.LoginJobsTest.text;
import static com.mivivan.idlefantasy.LoginJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.dialog3.SingleDialog;
import app.dialog3.TipDialog;
import app.storage.AidStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AccountRoutes;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AccountJobsTest {
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
        // Requests left from earlier tests are cleared, so counts such as the two delete requests
        // only see this test's calls.
        server.clearRequests();
    }

    @After
    public void tearDown() {
        // Installs the account routes on the server again after each test, because the terms test
        // replaces the notice route with a non-JSON page.
        AccountRoutes.install(server);
    }

    private static JSONObject callbackArg(String call) throws Exception {
        // Parses the text between the first and the last single quote as JSON, so
        // javascript:onBind('{"code":"0"}') yields {"code":"0"}.
        return new JSONObject(call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\'')));
    }

    @Test
    public void switchAccountLogsOutAndOpensTheLoginDialog() {
        AppHarness app = launch();
        loginAsVisitor(app);
        // Clears the double-tap guards so the bridge call is not dropped as a repeated tap.
        nextTap();
        app.bridge().switchAccount("", "");
        app.settle();
        assertTrue(app.jsCalls().contains("javascript:DobberLogout()"));
        // Logout must also clear the stored yxdtoken, and the login dialog must be showing again
        // afterwards.
        assertEquals("", AidStore.getString(app.activity, "yxdtoken", ""));
        assertTrue(latest() instanceof SingleDialog);
        assertTrue(latest().isShowing());
    }

    @Test
    public void deleteAccountAnswersDoneThenRefusedForTheGoneSession() {
        AppHarness app = launch();
        loginAsVisitor(app);
        nextTap();
        app.bridge().deleteAccount("onDelete", "");
        app.settle();
        // The first delete answers 1 and ends the session.
        assertEquals("onDelete(1)", app.lastJsCall());
        nextTap();
        app.bridge().deleteAccount("onDelete", "");
        app.settle();
        // With the session gone, the same call answers 0, yet both calls still reach the server.
        assertEquals("onDelete(0)", app.lastJsCall());
        assertEquals(2, server.requests().stream().filter(r -> r.path.equals("/sdk/user/delete")).count());
    }

    @Test
    public void bindListAndBindAnswerTheirOwnCallbacks() throws Exception {
        AppHarness app = launch();
        loginAsVisitor(app);
        app.bridge().sdkGetChannelList("onBindList");
        app.settle();
        assertTrue(requested(server, "/sdk/bind/list"));
        String list = app.lastJsCall();
        assertTrue(list, list.startsWith("javascript:onBindList('"));
        assertEquals(3, callbackArg(list).getJSONArray("list").length());
        // The visitor has no platform bound yet, so the first of the three entries reads isBind 0.
        assertEquals(0, callbackArg(list).getJSONArray("list").getJSONObject(0).getInt("isBind"));

        app.bridge().sdkBindAccount("onBind", "{\"platId\":10}");
        app.settle();
        assertTrue(requested(server, "/sdk/bind"));
        String bind = app.lastJsCall();
        assertTrue(bind, bind.startsWith("javascript:onBind('"));
        // Binding platform 10 answers code 0, with isBind 1 in its data.
        assertEquals("0", callbackArg(bind).getString("code"));
        assertEquals(1, callbackArg(bind).getJSONObject("data").getInt("isBind"));

        // bound once, the same platform is refused
        app.bridge().sdkBindAccount("onBind", "{\"platId\":10}");
        app.settle();
        assertEquals("-1", callbackArg(app.lastJsCall()).getString("code"));
    }

    @Test
    public void appraiseScoreOpensTheStorePage() {
        AppHarness app = launch();
        // Registers a handler for the market details intent of the app's package, so the rating
        // call has an activity to start; the started intent must carry this same URI.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.activity.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(store, info);
        app.bridge().SdkAppraiseScore("{}");
        app.settle();
        Intent started = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(store.getData(), started.getData());
    }

    @Test
    public void theTermsLinkFetchesTheNoticeFromTheServer() {
        AppHarness app = launch();
        Dialog dialog = openLoginDialog(app);
        TextView privacy = dialog.findViewById(R.id.yxd_privacy_policies);
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        // The first clickable span in the privacy text is the terms link; clicking it posts to
        // /sdk/notice and shows the returned text in a TipDialog.
        links[0].onClick(privacy);
        app.settle();
        assertTrue(requested(server, "/sdk/notice"));
        assertTrue(latest() instanceof TipDialog);
        assertEquals("By playing Idle Fantasy you agree to these terms of service.", text(latest(), R.id.tv_tips_content));

        // a page that is not JSON shows the network error
        server.route("POST", "/sdk/notice", r -> GameServer.Response.text(200, "text/html", "<p>status: no data</p>"));
        links[0].onClick(privacy);
        app.settle();
        assertEquals(app.activity.getString(R.string.yxd_net_error), toast());
    }
}
