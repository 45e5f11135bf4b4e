/*
 * Robolectric tests of where login, game and purchase events go: the analytics libraries' recorded
 * event lists, the server's role and ad reports, and push notifications with their permission
 * flow. setUp resets the state a new process would start with: server requests, recorded reports,
 * the dialog singleton, the progress dialog and the attribution fields in YsdAbSdkWrap. tearDown
 * puts the install referrer back. Event checks note the size of a recorded list before acting and
 * then read only what was added after that index, since the lists outlive a single test.
 */
package com.mivivan.idlefantasy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;


import analytics.platform.AnalyticsManager;
import app.dialog3.FloatViewBox;
import app.dialog3.SingleDialog;
import app.security.DeviceUtils;

import com.android.installreferrer.api.Referrers;
import com.elvolio.channel.YsdAbSdkWrap;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.DeferredLinks;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.mivivan.sdk.login.LoginResultManager;
import com.mivivan.sdk.login.LoginSessionManager;
import com.mivivan.sdk.push.FirebaseMessagingServiceImpl;
import com.mivivan.sdk.utils.AppHelper;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTBaseEvent;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pay.google.PayInfo;
import server.GameServer;
import server.ReportRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AnalyticsJobsTest {
    /**
     * The one permission the notification flow requests; answer grants or denies it, and the
     * checks compare the requested array against it.
     */
    private static final String[] NOTIFY = {Manifest.permission.POST_NOTIFICATIONS};

    @Before
    public void setUp() {
        GameServer.start().clearRequests();
        ReportRoutes.clear();
        // Clearing the dialog singleton and the SDK's progressDialog field keeps a dialog from an
        // earlier test from being reused.
        ReflectionHelpers.setStaticField(SingleDialog.class, "instance", null);
        ReflectionHelpers.setField(app.sdk2.GameSdk.getInstance(), "progressDialog", null);
        // a new process: no verified user, no attribution waiting for one
        for (String field : new String[]{"mCompUid", "fbDdl", "googleDdl", "googleUtm"}) {
            ReflectionHelpers.setField(YsdAbSdkWrap.getInstance(), field, null);
        }
    }

    @After
    public void tearDown() {
        // The attribution test changes the static install referrer through Referrers.set, so it is
        // restored after every test.
        Referrers.reset();
    }

    @Test
    public void loginAndGameEventsReachTheAnalyticsAndTheSignedRoleReports() throws Exception {
        // the app's creation (before the test body) activates Facebook app events
        assertTrue(fbNames(0).contains("fb_mobile_activate_app"));
        AppHarness app = AppHarness.launch();
        // Only TikTok events tracked after this index belong to this test, and login must add
        // exactly one, named Login.
        int tiktok = TikTokBusinessSdk.getTrackedEvents().size();
        login(app);
        assertEquals(List.of("Login"), names(TikTokBusinessSdk.getTrackedEvents().subList(tiktok, TikTokBusinessSdk.getTrackedEvents().size())));

        // Event types 2, 3 and 5 each produce one signed role report and one TikTok event named
        // after event_name.
        for (int type : new int[]{2, 3, 5}) {
            app.bridge().uploadEvent("", "{\"event_type\":" + type + ",\"event_name\":\"role" + type + "\",\"event_value\":\"v\","
                    + "\"server_id\":7,\"server_name\":\"S7\",\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_level\":12,\"role_vip\":1}");
        }
        // Settles the looper up to twenty times until the three role reports have arrived.
        await(app, () -> ReportRoutes.roleReports().size() >= 3);
        assertEquals(List.of("Login", "role2", "role3", "role5"),
                names(TikTokBusinessSdk.getTrackedEvents().subList(tiktok, TikTokBusinessSdk.getTrackedEvents().size())));
        List<GameServer.Request> roles = ReportRoutes.roleReports();
        // Sorted, the three paths are info, login and register, one for each event type sent.
        assertEquals(List.of("/sdk/role/info", "/sdk/role/login", "/sdk/role/register"),
                roles.stream().map(r -> r.path).sorted().collect(Collectors.toList()));
        // No role report was refused, and each carries role_level and the app_id from the server
        // settings.
        assertTrue(ReportRoutes.refusedRoleReports().isEmpty());
        GameServer.Request role = roles.get(0);
        assertEquals("12", role.params.get("role_level"));
        assertEquals(GameServer.start().settings.getProperty("app_id"), role.params.get("app_id"));
    }

    @Test
    public void attributionAtLaunchIsReportedThenAgainWithTheUserAfterLogin() throws Exception {
        // Three attribution sources are primed before launch: a Facebook deferred link, a Play
        // install referrer with a click time in seconds, and the Google deferred deep-link prefs.
        DeferredLinks.next("https://app.example/open?ad_account=a1&ad_id=9");
        Referrers.set("utm_source=google&utm_medium=cpc&utm_content=summer", 1700000000L);
        // The timestamp is stored as the raw bits of a double in seconds, and the report must give
        // it in milliseconds: 1700000000.123 becomes "1700000000123".
        RuntimeEnvironment.getApplication().getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE)
                .edit().putString("deeplink", "https://app.example/g?c=5").putString("gclid", "G-1")
                .putLong("timestamp", Double.doubleToRawLongBits(1700000000.123)).commit();
        AppHarness app = AppHarness.launch();
        String gaid = AdvertisingIdClient.getAdvertisingIdInfo(app.activity).getId();
        await(app, () -> ReportRoutes.adReports().size() >= 3);

        // Exactly three ad reports arrive before login: one with ad_plat 2 for the Facebook link,
        // and two with ad_plat 1, one holding gclid and one holding clickTime.
        assertEquals(3, ReportRoutes.adReports().size());
        JSONObject fb = adReport("2", e -> e.has("track_referrer"));
        assertEquals("https://app.example/open?ad_account=a1&ad_id=9", fb.getString("track_referrer"));
        // The Facebook report's device_id is the advertising id.
        assertEquals(gaid, fb.getString("device_id"));
        JSONObject google = adReport("1", e -> e.has("gclid"));
        assertEquals("https://app.example/g?c=5", google.getString("track_referrer"));
        assertEquals("1700000000123", google.getString("timestamp"));
        JSONObject utm = adReport("1", e -> e.has("clickTime"));
        assertEquals("utm_source=google&utm_medium=cpc&utm_content=summer", utm.getString("track_referrer"));
        // The install referrer's click time stays in seconds.
        assertEquals("1700000000", utm.getString("clickTime"));
        // No user is verified yet, so no report carries comp_uid.
        assertFalse(fb.has("comp_uid") || google.has("comp_uid") || utm.has("comp_uid"));

        login(app);
        // After login the three reports are sent again, six in all, and the UTM report flag must
        // be set.
        await(app, () -> ReportRoutes.adReports().size() >= 6 && DeviceUtils.isUtmReported(app.activity));
        GameServer.Request verify = GameServer.start().requests().stream().filter(r -> r.path.startsWith("/login-server/login/")).findFirst().get();
        assertEquals("2", verify.params.get("adType"));
        List<GameServer.Request> after = ReportRoutes.adReports().subList(3, ReportRoutes.adReports().size());
        assertEquals(3, after.size());
        // Reads the user id from the login2Game call by stripping the javascript:login2Game('
        // prefix and the ') suffix and parsing the rest as JSON.
        String user = new JSONObject(app.lastJsCall().replaceAll("^javascript:login2Game\\('|'\\)$", "")).getString("user_id");
        for (GameServer.Request r : after) {
            // Each report sent again after login tags comp_uid with the logged-in user.
            assertEquals(user, new JSONObject(r.params.get("extra_params")).getString("comp_uid"));
        }
        assertTrue(DeviceUtils.isUtmReported(app.activity));

        // once the app has been in the background and back, a Google deferred link that lands
        // later is reported with the user at once
        new Instrumentation().callActivityOnStop(app.activity);
        new Instrumentation().callActivityOnStart(app.activity);
        app.activity.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE)
                .edit().putString("deeplink", "https://app.example/g?c=6").commit();
        // Writing a new deeplink into the prefs must produce a seventh report, ad_plat 1, with
        // comp_uid set at once.
        await(app, () -> ReportRoutes.adReports().size() >= 7);
        JSONObject late = adReport("1", e -> e.optString("track_referrer").endsWith("c=6"));
        assertEquals(user, late.getString("comp_uid"));
    }

    @Test
    public void aPushMessageBecomesANotificationOnceThePermissionIsGranted() {
        AppHarness app = AppHarness.launch();
        // Keeps the permission request made at launch so that the request raised by the push can
        // be told apart from it by identity.
        ShadowActivity.PermissionsRequest atLaunch = shadowOf(app.activity).getLastRequestedPermission();
        // Denying the launch request means the first push shows nothing and raises a new request
        // with code 20011 for the same permission.
        answer(app, false);
        push(app, "Daily chest", "Your reward is ready");
        assertTrue(notifications(app).isEmpty());
        ShadowActivity.PermissionsRequest asked = shadowOf(app.activity).getLastRequestedPermission();
        assertTrue(asked != atLaunch);
        assertEquals(20011, asked.requestCode);
        assertArrayEquals(NOTIFY, asked.requestedPermissions);

        // Granting that request shows the held message on channel_1 with the launcher icon, and
        // tapping the notification opens MainActivity.
        answer(app, true);
        List<Notification> shown = notifications(app);
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Daily chest", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your reward is ready", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
        assertEquals("channel_1", n.getChannelId());
        assertTrue(manager(app).getNotificationChannel("channel_1") != null);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // a data-only message has no notification to show
        Robolectric.buildService(FirebaseMessagingServiceImpl.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("1234567890").addData("chest", "1").build());
        app.settle();
        // The count stays at one after the data-only message.
        assertEquals(1, notifications(app).size());
    }

    @Test
    public void aRefusedPermissionDropsTheNotificationAndAGrantedOneLetsTheNextThrough() {
        AppHarness app = AppHarness.launch();
        // This first denial answers the launch request.
        answer(app, false);
        push(app, "Event", "Starts now");
        // This second denial answers the request the push raised, and the message is dropped.
        answer(app, false);
        assertTrue(notifications(app).isEmpty());
        // a late grant does not bring the refused message back
        answer(app, true);
        assertTrue(notifications(app).isEmpty());
        push(app, "Event 2", "Starts soon");
        // A push after the grant is shown normally.
        assertEquals("Event 2", notifications(app).get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void afterARefusalThePromptShowsOnceAWeekAndItsAgreeOpensTheNotificationSettings() {
        AppHarness app = AppHarness.launch();
        answer(app, false);
        // With the permission refused and the rationale flag set, a push shows the float prompt
        // instead of a system permission request.
        shadowOf(app.activity.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFY[0], true);
        push(app, "Event", "Starts now");
        View prompt = ReflectionHelpers.getField(FloatViewBox.getInstance(), "floatView");
        assertTrue(prompt.isAttachedToWindow());
        assertEquals(app.activity.getString(R.string.yxd_notification_game),
                ((TextView) prompt.findViewById(R.id.yxd_exit_message)).getText().toString());
        // The prompt's agree button opens the notification settings for this package and detaches
        // the prompt.
        prompt.findViewById(R.id.yxd_exit_agree).performClick();
        app.settle();
        Intent settings = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(prompt.isAttachedToWindow());

        // A second push in the same week shows no prompt and no notification.
        push(app, "Event 2", "Starts soon");
        assertFalse(((View) ReflectionHelpers.getField(FloatViewBox.getInstance(), "floatView")).isAttachedToWindow());
        assertTrue(notifications(app).isEmpty());
    }

    @Test
    public void theFirstPurchaseOfARoleIsReportedOnceAndOnlyNewPlayersGoToTheAdChannels() {
        AppHarness app = AppHarness.launch();
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app.activity);
        // Start indexes into the three recorded event lists, so only this test's events are
        // counted.
        int fb = AppEventsLogger.getLoggedEvents().size();
        int fir = firebase.getLoggedEvents().size();
        int tt = TikTokBusinessSdk.getTrackedEvents().size();

        // A created time of now counts the player as having joined today.
        LoginSessionManager.getInstance().createdTime = System.currentTimeMillis();
        // With ad type 3001, each purchase logs a purchase to Facebook and TikTok, and a role's
        // first purchase also logs hd_fbfirst_purchase and hd_ttfirst_purchase; r7 twice and then
        // r8 gives five events each.
        YsdAbSdkWrap.getInstance().setAdType("3001");
        analytics.onPurchase(app.activity, purchase("r7", 499));
        analytics.onPurchase(app.activity, purchase("r7", 499));
        analytics.onPurchase(app.activity, purchase("r8", 99));
        assertEquals(List.of("fb_mobile_purchase", "hd_fbfirst_purchase", "fb_mobile_purchase", "fb_mobile_purchase", "hd_fbfirst_purchase"),
                fbNames(fb));
        // The amount of 499 arrives as a valueToSum of 4.99.
        assertEquals(4.99, AppEventsLogger.getLoggedEvents().get(fb).valueToSum, 1e-9);
        assertEquals(List.of("Purchase", "hd_ttfirst_purchase", "Purchase", "Purchase", "hd_ttfirst_purchase"), ttNames(tt));

        // With ad type 3002, purchases go to Firebase instead of Facebook. The first-purchase mark
        // is kept per channel, so r7 gets hd_ggfirst_purchase here although it already bought
        // under 3001. TikTok gains two plain Purchase events, seven in all.
        YsdAbSdkWrap.getInstance().setAdType("3002");
        analytics.onPurchase(app.activity, purchase("r7", 499));
        analytics.onPurchase(app.activity, purchase("r7", 499));
        assertEquals(List.of("purchase", "hd_ggfirst_purchase", "purchase"),
                firebase.getLoggedEvents().subList(fir, firebase.getLoggedEvents().size()).stream().map(e -> e.name).collect(Collectors.toList()));
        assertEquals(7, ttNames(tt).size());

        // a player who did not join today: the ad channels other than Facebook are left out
        LoginSessionManager.getInstance().createdTime = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        analytics.onPurchase(app.activity, purchase("r9", 99));
        // For a player who joined two days ago, Firebase and TikTok record nothing for r9.
        assertEquals(fir + 3, firebase.getLoggedEvents().size());
        assertEquals(7, ttNames(tt).size());
        YsdAbSdkWrap.getInstance().setAdType("3001");
        analytics.onPurchase(app.activity, purchase("r9", 99));
        // Facebook still logs r9's purchase together with its first-purchase event.
        assertEquals(List.of("fb_mobile_purchase", "hd_fbfirst_purchase"), fbNames(fb).subList(5, 7));
    }

    @Test
    public void eventsGoToTheChannelOfTheAdTypeWhileTikTokGetsThemAll() {
        AppHarness app = AppHarness.launch();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app.activity);
        int fb = AppEventsLogger.getLoggedEvents().size();
        int fir = firebase.getLoggedEvents().size();
        int tt = TikTokBusinessSdk.getTrackedEvents().size();

        // With ad type 3001, the game event and the registration go to Facebook only, with the
        // registration method as fb_registration_method.
        YsdAbSdkWrap.getInstance().setAdType("3001");
        app.bridge().uploadEvent("", "{\"event_name\":\"tutorial_done\",\"event_value\":\"1\"}");
        app.settle();
        LoginResultManager.getInstance().reportAccountLogin(app.activity, "google");
        assertEquals(List.of("tutorial_done", "fb_mobile_complete_registration"), fbNames(fb));
        assertEquals("google", AppEventsLogger.getLoggedEvents().get(fb + 1).params.getString("fb_registration_method"));
        assertEquals(fir, firebase.getLoggedEvents().size());

        // With ad type 3002, they go to Firebase instead: the registration as sign_up, with the
        // method under content.
        YsdAbSdkWrap.getInstance().setAdType("3002");
        app.bridge().uploadEvent("", "{\"event_name\":\"tutorial_done\",\"event_value\":\"1\"}");
        app.settle();
        LoginResultManager.getInstance().reportAccountLogin(app.activity, "google");
        assertEquals(2, fbNames(fb).size());
        List<FirebaseAnalytics.LoggedEvent> fire = firebase.getLoggedEvents().subList(fir, firebase.getLoggedEvents().size());
        assertEquals(List.of("tutorial_done", "sign_up"), fire.stream().map(e -> e.name).collect(Collectors.toList()));
        assertEquals("google", fire.get(1).params.getString("content"));

        // Ad type 0 sends the event to neither Facebook nor Firebase, while TikTok has received
        // every event under all three types, the registration named Registration.
        YsdAbSdkWrap.getInstance().setAdType("0");
        app.bridge().uploadEvent("", "{\"event_name\":\"tutorial_done\",\"event_value\":\"1\"}");
        app.settle();
        assertEquals(2, fbNames(fb).size());
        assertEquals(fir + 2, firebase.getLoggedEvents().size());
        assertEquals(List.of("tutorial_done", "Registration", "tutorial_done", "Registration", "tutorial_done"), ttNames(tt));
    }

    // --- helpers

    /** The page asks to log in; with no stored session the player picks the visitor button. */
    static void login(AppHarness app) {
        nextTap();
        app.bridge().login("", "");
        app.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The visitor button is tapped only when the login dialog is showing; otherwise the login
        // call alone must reach login2Game.
        if (dialog instanceof SingleDialog && dialog.isShowing()) {
            nextTap();
            dialog.findViewById(R.id.main_visitor_login).performClick();
            app.settle();
        }
        assertTrue(app.lastJsCall().startsWith("javascript:login2Game('"));
    }

    /** Settles until the condition holds, twenty settles at most. */
    static void await(AppHarness app, BooleanSupplier condition) {
        // Checks the condition before each settle, so a condition already true costs none; if it
        // never holds, the caller's later assertions fail.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            app.settle();
        }
    }

    /** Lets the next tap through the app's double-tap guards. */
    static void nextTap() {
        // Zeroing the stored action and click times makes the next tap look long past the previous
        // one.
        ReflectionHelpers.setStaticField(AppHelper.class, "lastActionTime", 0L);
        ReflectionHelpers.setStaticField(AppHelper.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(DeviceUtils.class, "lastClickTime", 0L);
    }

    /** A Firebase message with a notification, as the messaging service receives it. */
    static void push(AppHarness app, String title, String body) {
        // The gcm.notification title and body extras are the keys the Firebase messaging library
        // reads a notification from.
        Intent intent = new Intent(app.activity, FirebaseMessagingServiceImpl.class)
                .putExtra("from", "1234567890")
                .putExtra("google.message_id", "m-" + title)
                .putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", body);
        Robolectric.buildService(FirebaseMessagingServiceImpl.class, intent).create().startCommand(0, 1);
        app.settle();
    }

    /** The user's answer to the pending notification permission request, as the system delivers it. */
    static void answer(AppHarness app, boolean granted) {
        if (granted) {
            // The shadow application's grant state is set before the result is dispatched, so any
            // permission check the app makes matches the answer.
            shadowOf(app.activity.getApplication()).grantPermissions(NOTIFY);
        } else {
            shadowOf(app.activity.getApplication()).denyPermissions(NOTIFY);
        }
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, NOTIFY)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Delivers the permission result to the activity under request code 20011, the code the
        // app's request used.
        shadowOf(app.activity).internalCallDispatchActivityResult("@android:requestPermissions:", 20011, Activity.RESULT_OK, result);
        app.settle();
    }

    static NotificationManager manager(AppHarness app) {
        return app.activity.getSystemService(NotificationManager.class);
    }

    static List<Notification> notifications(AppHarness app) {
        return shadowOf(manager(app)).getAllNotifications();
    }

    /**
     * Returns the extra_params of the first ad report whose ad_plat matches and whose extras pass
     * the predicate; if none does, the test fails with the full report list.
     */
    static JSONObject adReport(String plat, Predicate<JSONObject> which) throws Exception {
        for (GameServer.Request r : ReportRoutes.adReports()) {
            JSONObject extra = new JSONObject(r.params.get("extra_params"));
            if (plat.equals(r.params.get("ad_plat")) && which.test(extra)) {
                return extra;
            }
        }
        throw new AssertionError("no report " + plat + " in " + ReportRoutes.adReports());
    }

    /**
     * Builds the PayInfo JSON that onPurchase takes: product gem_pack in USD, for the given role
     * and amount.
     */
    static String purchase(String roleId, int cents) {
        PayInfo info = new PayInfo();
        info.setProductId("gem_pack");
        info.setAmount(cents);
        info.setCurrency("USD");
        info.setRoleId(roleId);
        return info.toJson();
    }

    static List<String> names(List<TTBaseEvent> events) {
        return events.stream().map(TTBaseEvent::getEventName).collect(Collectors.toList());
    }

    /**
     * Names of the TikTok events tracked from index from onward.
     */
    static List<String> ttNames(int from) {
        List<TTBaseEvent> all = TikTokBusinessSdk.getTrackedEvents();
        return names(all.subList(from, all.size()));
    }

    /**
     * Names of the Facebook events logged from index from onward.
     */
    static List<String> fbNames(int from) {
        List<AppEventsLogger.LoggedEvent> all = AppEventsLogger.getLoggedEvents();
        return all.subList(from, all.size()).stream().map(e -> e.name).collect(Collectors.toList());
    }
}
