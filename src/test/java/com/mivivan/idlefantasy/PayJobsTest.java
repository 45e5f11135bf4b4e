/*
 * Drives the payment flows end to end. A logged-in page calls JsBridge.pay, and the app orders
 * from the game's login server and from the SDK server. A Google Play purchase then runs through
 * the billing client, is verified at /sdk/pay/google, and the page gets onPay with code 10007 when
 * paid or 10006 when not. Each test starts with loggedIn(), which supplies the session and the
 * APP_INFO order map that pay needs. Because network and billing work finish off the main thread,
 * steps wait with settleUntil on a condition the test can see. tearDown resets the static
 * PayRoutes flags and the server.payModes property so one test's server behaviour does not carry
 * into the next.
 */
package com.mivivan.idlefantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.android.billingclient.api.PaidFlows;
import com.android.billingclient.api.Purchase;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.view.widget.BaseWebView;

import app.api.ApiUrls;
import app.api.LoginState;
import app.dialog3.SingleDialog;
import app.dialog3.WebDialog;
import app.security.DeviceUtils;
import pay.google.GooglePayManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.AccountRoutes;
import server.GameServer;
import server.PaidOrders;
import server.PayRoutes;

/**
 * RecordingWebView records the javascript: calls that inGame, answers and the price test read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PayJobsTest {
    /**
     * The Play product ids APP_INFO maps to indexes 1, 2 and 4; tests compare them with the
     * product_id the app sends in its SDK order.
     */
    private static final String GEM60 = "com.mivivan.idlefantasy.gem60";
    private static final String GEM300 = "com.mivivan.idlefantasy.gem300";
    private static final String MONTHCARD = "com.mivivan.idlefantasy.subscribe.monthcard";
    // the game's order map: product index -> Play product (indexes above 1500 are not Play products)
    private static final String APP_INFO = "{\"package_id\":\"1001\",\"subPkgId\":\"2001\",\"orders\":{"
            + "\"1\":\"" + GEM60 + "\",\"2\":\"" + GEM300 + "\",\"4\":\"" + MONTHCARD + "\","
            + "\"1501\":\"com.mivivan.idlefantasy.gem980\"},"
            + "\"stpPIdMap\":{\"1\":\"price_gem60\"},\"ppalPIdMap\":{\"1\":\"PP-GEM60\"}}";

    /**
     * JUnit creates a new instance for each test, so GameServer.start runs before every test.
     */
    private final GameServer server = GameServer.start();

    @After
    public void tearDown() {
        // These static flags outlive a test, so both go back to their defaults.
        PayRoutes.orderStatus = 0;
        PayRoutes.loseNextOrder = false;
        // clearProperty returns the previous value or null, so the routes are reinstalled only
        // after a test that set the pay modes.
        if (System.clearProperty("server.payModes") != null) {
            AccountRoutes.install(server);
        }
    }

    /**
     * Builds the page's pay JSON with money fixed at 99. productId is an index into the order map
     * ("1" gives GEM60); the tests use type 1 for a normal item, 12 for the subscription and
     * recharge proto ids; moneyType picks the currency, such as USD or YXDCOIN.
     */
    private static String payParams(String productId, int type, String currency) {
        return "{\"money\":99,\"moneyType\":\"" + currency + "\",\"productId\":\"" + productId
                + "\",\"productName\":\"Gems\",\"type\":" + type + ",\"role_id\":\"r1\",\"role_level\":3,"
                + "\"role_name\":\"Hero\",\"server_id\":3,\"server_name\":\"S3\"}";
    }

    /** Lets the next tap through the app's repeat-tap gates. */
    private static void nextTap() {
        ReflectionHelpers.setStaticField(AppHelper.class, "lastActionTime", 0L);
        ReflectionHelpers.setStaticField(DeviceUtils.class, "lastClickTime", 0L);
    }

    private static boolean inGame(AppHarness app) {
        // String.valueOf turns a null lastJsCall (no calls yet) into "null", so the check is false
        // instead of throwing.
        return String.valueOf(app.lastJsCall()).startsWith("javascript:login2Game(");
    }

    /** Launches the app, logs in as a new visitor through the login dialog and hands the page's settings in. */
    private AppHarness loggedIn() {
        AppHarness app = AppHarness.launch();
        nextTap();
        app.bridge().login("", "");
        // Waits for the login dialog instead of settling once, because it only appears after
        // background work has finished.
        settleUntil(app, () -> ShadowDialog.getLatestDialog() instanceof SingleDialog);
        nextTap();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_visitor_login).performClick();
        settleUntil(app, () -> inGame(app));
        assertTrue(app.lastJsCall(), inGame(app));
        // appInfo hands in the order map; the next wait looks for the onAppInfo callback named
        // here.
        app.bridge().appInfo("onAppInfo", APP_INFO);
        settleUntil(app, () -> String.valueOf(app.lastJsCall()).startsWith("javascript:onAppInfo("));
        // Clearing requests here leaves only the payment's own traffic for the test's checks.
        server.clearRequests();
        return app;
    }

    /** Settles until done holds, for at most 20 s. */
    static void settleUntil(AppHarness app, BooleanSupplier done) {
        // Settles at least once even if done already holds. After 20 s it returns without failing,
        // so the caller's asserts report the timeout.
        long end = System.currentTimeMillis() + 20000;
        app.settle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            app.settle();
        }
    }

    private static long answers(AppHarness app) {
        // Counting onPay answers lets pay notice a new answer even when its text repeats an
        // earlier one.
        return app.jsCalls().stream().filter(c -> c.startsWith("javascript:onPay(")).count();
    }

    /** The page pays and waits for the answer. */
    private static void pay(AppHarness app, String productId, int type, String currency) {
        // before is read ahead of the call, so an answer posted during the pay call itself still
        // counts as new.
        long before = answers(app);
        nextTap();
        app.bridge().pay("onPay", payParams(productId, type, currency));
        settleUntil(app, () -> answers(app) > before);
    }

    private List<GameServer.Request> requests(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path)).collect(Collectors.toList());
    }

    /** The Billing stand-in's purchases not yet consumed. */
    private static Map<String, Purchase> owned() {
        Object client = ReflectionHelpers.getField(GooglePayManager.getInstance(), "billingClient");
        // Reads the billing client from GooglePayManager's billingClient field, then its owned
        // map, both by reflection.
        return ReflectionHelpers.getField(client, "owned");
    }

    private static boolean owns(String productId) {
        // A purchase can list several SKUs; any match counts.
        return owned().values().stream().anyMatch(p -> p.getSkus().contains(productId));
    }

    @Test
    public void aPaidPurchaseReachesThePage() {
        AppHarness app = loggedIn();
        // payNextFlow makes the next billing flow end paid; without it the flow ends unpaid, as
        // the cancel test shows.
        PaidFlows.payNextFlow();
        pay(app, "1", 1, "USD");
        assertEquals("javascript:onPay('{\"code\":\"10007\"}')", app.lastJsCall());
        // The core order carries the page's index "1", while the SDK order carries the Play id
        // GEM60, subscribe 0 and a notify_url equal to the session token.
        assertEquals("1", requests("/login-server/order/1001").get(0).params.get("productId"));
        GameServer.Request order = requests("/sdk/pay/order").get(0);
        assertEquals(GEM60, order.params.get("product_id"));
        assertEquals("0", order.params.get("subscribe"));
        assertEquals(order.params.get("yxdtoken"), order.params.get("notify_url"));
        assertEquals(1, requests("/sdk/pay/google").size());
        // One verification was sent, and the consumed gem is no longer in the owned map.
        assertFalse(owns(GEM60));
    }

    @Test
    public void theUserCancellingThePurchaseAnswersNotPaid() {
        AppHarness app = loggedIn();
        pay(app, "1", 1, "USD");
        assertEquals("javascript:onPay('{\"code\":\"10006\"}')", app.lastJsCall());
        assertTrue(requests("/sdk/pay/google").isEmpty());
    }

    @Test
    public void refusedOrdersAnswerNotPaid() {
        AppHarness app = loggedIn();
        // orderStatus 1 makes the server refuse the order; its message becomes the toast, and no
        // Google verification follows.
        PayRoutes.orderStatus = 1;
        pay(app, "1", 1, "USD");
        assertEquals("javascript:onPay('{\"code\":\"10006\"}')", app.lastJsCall());
        assertEquals("order refused", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(requests("/sdk/pay/google").isEmpty());

        // the core order is refused when the game names no product
        server.clearRequests();
        // With an empty productId the core order is still sent, but no SDK order is made, and
        // 10006 now appears in two answers.
        pay(app, "", 1, "USD");
        assertEquals(2, app.jsCalls().stream().filter(c -> c.contains("10006")).count());
        assertEquals(1, requests("/login-server/order/1001").size());
        assertTrue(requests("/sdk/pay/order").isEmpty());
    }

    @Test
    public void aLostOrderIsNotPaidAndItsPurchaseIsFinishedAtTheNextLogin() {
        AppHarness app = loggedIn();
        // With loseNextOrder set, the page gets 10006 even though the flow was paid, and GEM300
        // stays unconsumed.
        PayRoutes.loseNextOrder = true;
        PaidFlows.payNextFlow();
        pay(app, "2", 1, "USD");
        assertEquals("javascript:onPay('{\"code\":\"10006\"}')", app.lastJsCall());
        assertTrue(owns(GEM300));

        // unfinished purchases at login: the paid purchase is checked again and consumed
        server.clearRequests();
        nextTap();
        app.bridge().login("", "");
        // Logging in again handles the unconsumed purchase; the wait ends once GEM300 leaves the
        // owned map.
        settleUntil(app, () -> !owns(GEM300));
        assertEquals(1, requests("/sdk/pay/google").size());
        assertFalse(owns(GEM300));
    }

    @Test
    public void aPlatformCoinPurchaseIsPaidByTheOrderAlone() {
        AppHarness app = loggedIn();
        // Credits 99 coins to the session token, matching the money of 99 in payParams, so the
        // YXDCOIN payment needs only the SDK order.
        PaidOrders.addCoins(LoginState.sessionParams.get("yxdtoken"), 99);
        pay(app, "1", 1, "YXDCOIN");
        assertEquals("javascript:onPay('{\"code\":\"10007\"}')", app.lastJsCall());
        assertEquals(1, requests("/sdk/pay/order").size());
        assertTrue(requests("/sdk/pay/google").isEmpty());
    }

    @Test
    public void aSubscriptionIsOrderedAsOneAndAcknowledgedNotConsumed() {
        AppHarness app = loggedIn();
        PaidFlows.payNextFlow();
        // Type 12 with index 4 orders MONTHCARD with subscribe 1; afterwards it is still owned,
        // but acknowledged.
        pay(app, "4", 12, "USD");
        assertEquals("javascript:onPay('{\"code\":\"10007\"}')", app.lastJsCall());
        assertEquals("1", requests("/sdk/pay/order").get(0).params.get("subscribe"));
        assertTrue(owned().values().stream().anyMatch(p -> p.getSkus().contains(MONTHCARD) && p.isAcknowledged()));
    }

    @Test
    public void aRepeatedTapStartsOnePayment() {
        AppHarness app = loggedIn();
        // Two pay calls follow a single nextTap, so the second one meets the repeat-tap guard. The
        // extra settle gives a late second answer time to appear before the counts are checked.
        nextTap();
        app.bridge().pay("onPay", payParams("1", 1, "USD"));
        app.bridge().pay("onPay", payParams("1", 1, "USD"));
        settleUntil(app, () -> answers(app) > 0);
        app.settle();
        assertEquals(1, requests("/login-server/order/1001").size());
        assertEquals(1, answers(app));
    }

    @Test
    public void paySettingsChooseTheProductOfARechargeProto() {
        AppHarness app = loggedIn();
        // The proto maps type 5000002 to index 2, so productId "1" orders GEM300.
        app.bridge().loadRechargeProto("", "{\"5000002\":2}");
        pay(app, "1", 5000002, "USD");
        // An empty proto with protoCn mapping 5000003 to 4 orders MONTHCARD.
        app.bridge().sendRechargeProto("", "{\"proto\":{},\"protoCn\":{\"5000003\":4}}");
        pay(app, "1", 5000003, "USD");
        // protoCn may be left out
        app.bridge().sendRechargeProto("", "{\"proto\":{\"5000004\":2}}");
        pay(app, "1", 5000004, "USD");
        List<GameServer.Request> orders = requests("/sdk/pay/order");
        assertEquals(GEM300, orders.get(0).params.get("product_id"));
        assertEquals(MONTHCARD, orders.get(1).params.get("product_id"));
        assertEquals(GEM300, orders.get(2).params.get("product_id"));
    }

    @Test
    public void localPricesReachThePageFormatted() throws Exception {
        AppHarness app = loggedIn();
        // loadSysSubscribe makes the app send LocalMoneyMap with a formatted price per index; the
        // wait ends once index 4 appears.
        app.bridge().loadSysSubscribe("");
        settleUntil(app, () -> String.valueOf(app.lastJsCall()).contains("\"4\""));
        String call = app.lastJsCall();
        assertTrue(call, call.startsWith("javascript:LocalMoneyMap('"));
        JSONObject prices = new JSONObject(call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\'')));
        assertEquals("$0.99", prices.getString("1"));
        assertEquals("$4.99", prices.getString("2"));
        assertEquals("$4.99", prices.getString("4"));
        // The 1501 entry from APP_INFO gets no price.
        assertFalse(prices.has("1501"));
    }

    @Test
    public void theSubscriptionsPageOpensInTheStore() {
        AppHarness app = loggedIn();
        Uri page = Uri.parse("https://play.google.com/store/account/subscriptions?package=" + app.activity.getPackageName());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registers a store activity for the subscriptions URL so the view intent resolves under
        // Robolectric.
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);
        app.bridge().preLoadProduct("", "");
        // preLoadProduct should start an activity with that URL; the test waits until one is
        // recorded.
        settleUntil(app, () -> shadowOf(app.activity).peekNextStartedActivity() != null);
        assertEquals(page, shadowOf(app.activity).getNextStartedActivity().getData());
    }

    @Test
    public void webPayOpensTheOrderPageAndClosesAtThePayState() throws Exception {
        // the login data offers Google Play and a web mode
        System.setProperty("server.payModes", "22,34");
        // Routes are reinstalled so the login answer offers the two pay modes set above.
        AccountRoutes.install(server);
        AppHarness app = loggedIn();
        nextTap();
        app.bridge().pay("onPay", payParams("1", 1, "USD"));
        settleUntil(app, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the pay-mode list picks the web mode, which opens a WebDialog instead of
        // Google Play.
        shadowOf(modes).clickOnItem(1);
        settleUntil(app, () -> ShadowDialog.getLatestDialog() instanceof WebDialog);
        GameServer.Request order = requests("/sdk/pay/order").get(0);
        assertFalse(order.params.getOrDefault("pay_method", "").isEmpty());
        // The SDK order carries a pay_method and the id PP-GEM60 taken from the ppalPIdMap.
        assertEquals("PP-GEM60", order.params.get("product_id"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebDialog && dialog.isShowing());
        BaseWebView page = ((WebDialog) dialog).webView;
        String url = shadowOf(page).getLastLoadedUrl();
        String orderId = Uri.parse(url).getQueryParameter("order_id");
        // The dialog loads the server's order page for the order_id the server issued.
        assertEquals(server.coreUrl + "sdk/pay/page?order_id=" + orderId, url);

        // the user pays on the page, which then goes on to the pay state
        PaidOrders.approveNextPagePayment();
        // Posts the form the page would submit straight to the server; approveNextPagePayment
        // makes that post mark the order paid.
        HttpURLConnection post = (HttpURLConnection) new URL(server.coreUrl + "sdk/pay/page").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("order_id=" + orderId).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
        assertTrue(PayRoutes.isPaid(orderId));
        // Handing the pay-state URL to the dialog's WebViewClient is taken over by the app
        // (returns true), and after a settle the dialog is closed.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, ApiUrls.payStateUrl() + "?order_id=" + orderId));
        app.settle();
        assertFalse(dialog.isShowing());
    }
}
