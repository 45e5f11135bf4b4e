/*
 * Robolectric tests of the SDK's floating UI and prompts: the float icon and its expanded panel,
 * the customer service dialog, logout from the panel, recreation of the activity, the icon's snap
 * and tuck timing, the exit prompt, the update prompt, and SDKActivity's result handler. Views are
 * reached through reflection on the LoginSessionManager, FloatWindow and FloatViewBox singletons,
 * and time is driven with ShadowLooper so the delays can be checked exactly. Because the
 * singletons and the shared GameServer live across tests, setUp resets the float state and
 * tearDown restores the server's init fields and removes ExitTrap.
 */
package com.mivivan.idlefantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.dialog3.FloatViewBox;
import app.dialog3.ListDialog;
import app.dialog3.SingleDialog;
import com.mivivan.sdk.login.LoginSessionManager;
import com.mivivan.sdk.view.activity.SDKActivity;
import floatwindow.FloatWindow;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class SdkUiJobsTest {

    @Before
    public void setUp() {
        // the float singletons outlive a test in this sandbox: each launch starts them afresh
        ReflectionHelpers.setStaticField(LoginSessionManager.class, "instance", null);
        ReflectionHelpers.setField(FloatWindow.getInstance(), "initialized", false);
    }

    @After
    public void tearDown() {
        // The exit and update tests install ExitTrap and the update test changes the four server
        // fields below; both are undone here whatever the test did.
        ExitTrap.remove();
        GameServer server = GameServer.start();
        server.initStatus = 0;
        server.initUpdateVersion = "1.0.0";
        server.initUrlType = "";
        server.initUpdateUrl = "";
    }

    @Test
    public void aSecondLaunchShowsTheSpinnerOnItsOwnActivity() {
        // The first deleteAccount call opens the spinner while only the first activity exists.
        AppHarness first = LoginJobsTest.launch();
        first.bridge().deleteAccount("onDelete", "");
        first.settle();
        // A second MainActivity is built while the first is still alive, so the test can see which
        // one the spinner binds to.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        first.settle();
        LoginJobsTest.nextTap();
        first.bridge().deleteAccount("onDelete", "");
        first.settle();
        // The spinner is read from the GameSdk singleton; its context is a wrapper, so the base
        // context is what names the activity.
        Dialog spinner = ReflectionHelpers.getField(app.sdk2.GameSdk.getInstance(), "progressDialog");
        assertEquals(second, ((ContextWrapper) spinner.getContext()).getBaseContext());
    }

    /** Launches the app and logs in: with the session an earlier test stored, or else as a visitor. */
    private static AppHarness loggedIn() {
        AppHarness app = LoginJobsTest.launch();
        LoginJobsTest.nextTap();
        app.bridge().login("", "");
        app.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing SingleDialog means no stored session logged in, so the visitor button finishes
        // the login.
        if (dialog instanceof SingleDialog && dialog.isShowing()) {
            LoginJobsTest.click(app, dialog, R.id.main_visitor_login);
        }
        LoginJobsTest.assertLoggedIn(app);
        return app;
    }

    /** The float icon: the view of LoginSessionManager's FloatWindowView that shows while expanded. */
    private static View icon() {
        // Read fresh on each call, since the session manager may hold a new float window after a
        // relaunch.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(LoginSessionManager.getInstance(), "floatWindow"), "mainView");
    }

    /**
     * The panel view held by the FloatWindow singleton; the tests read it again after each open
     * rather than keep an old reference.
     */
    private static View panel() {
        return ReflectionHelpers.getField(FloatWindow.getInstance(), "floatView");
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and the event goes straight to the view with no
        // looper step in between.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A tap where the finger lands: raw screen coordinates. */
    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void floatIconOpensThePanelAndItsCustomerServiceDialog() {
        AppHarness app = loggedIn();
        assertTrue(icon().isAttachedToWindow());

        // The tap point sits at the left edge, where the icon starts before any drag.
        tap(icon(), 10, 200);
        app.settle();
        View panel = panel();
        assertTrue(panel.isAttachedToWindow());
        // Only one of icon and panel is on screen at a time: opening the panel detaches the icon.
        assertFalse(icon().isAttachedToWindow());
        // The logo in the panel must be built from this drawable resource.
        assertEquals(R.drawable.widget_other_float,
                shadowOf(((ImageView) panel.findViewById(R.id.yxd_float_logo)).getDrawable()).getCreatedFromResId());
        // the back key closes the panel and gives way to the icon
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.settle();
        assertFalse(panel.isAttachedToWindow());
        assertTrue(icon().isAttachedToWindow());
        tap(icon(), 10, 200);
        app.settle();
        panel = panel();

        // The customer service entry closes the panel, brings back the icon, then shows a
        // ListDialog.
        panel.findViewById(R.id.yxd_float_logo_customer).performClick();
        app.settle();
        assertFalse(panel.isAttachedToWindow());
        assertTrue(icon().isAttachedToWindow());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ListDialog && dialog.isShowing());
        assertEquals("Idle Fantasy", LoginJobsTest.text(dialog, R.id.yxd_customer_fb));
        // This row of the customer dialog is hidden in this configuration.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_tt).getVisibility());
        // Copying the email puts it on the system clipboard and shows the copy toast.
        dialog.findViewById(R.id.yxd_customer_email_copy).performClick();
        app.settle();
        ClipboardManager clipboard = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@idlefantasy.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.activity.getString(R.string.yxd_copy_email), LoginJobsTest.toast());
        dialog.findViewById(R.id.yxd_customer_fb_copy).performClick();
        // The other copy button instead opens the page link as a started activity with that data
        // string.
        assertEquals("https://www.facebook.com/idlefantasy", shadowOf(app.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void closeUserCenterHidesTheIconAndTheLogoutEntryLogsOut() {
        AppHarness app = loggedIn();
        // closeUserCenter detaches the icon without logging out.
        app.bridge().closeUserCenter("");
        app.settle();
        assertFalse(icon().isAttachedToWindow());

        // A later login brings the icon back.
        LoginJobsTest.nextTap();
        app.bridge().login("", "");
        app.settle();
        assertTrue(icon().isAttachedToWindow());
        tap(icon(), 10, 200);
        app.settle();
        View panel = panel();
        // Logout from the panel removes both views, sends DobberLogout to the page and shows the
        // login dialog again.
        panel.findViewById(R.id.yxd_float_logo_logout).performClick();
        app.settle();
        assertFalse(panel.isAttachedToWindow());
        assertFalse(icon().isAttachedToWindow());
        assertEquals("javascript:DobberLogout()", app.lastJsCall());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SingleDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterARotationTheLoginDialogAndTheFloatPanelUseTheNewActivity() {
        AppHarness old = loggedIn();
        tap(icon(), 10, 200);
        old.settle();
        // Logging out first leaves the login dialog open across the recreation that follows.
        panel().findViewById(R.id.yxd_float_logo_logout).performClick();
        old.settle();
        assertTrue(LoginJobsTest.latest().isShowing());

        // Recreation gives a new activity; the dialog and the panel must hold it rather than the
        // old one.
        AppHarness app = old.recreate();
        Dialog dialog = LoginJobsTest.openLoginDialog(app);
        assertSame(app.activity, ReflectionHelpers.getField(dialog, "activity"));
        LoginJobsTest.click(app, dialog, R.id.main_visitor_login);
        LoginJobsTest.assertLoggedIn(app);
        tap(icon(), 10, 200);
        app.settle();
        assertSame(app.activity, panel().getContext());
        assertTrue(panel().isAttachedToWindow());
    }

    @Test
    public void iconSnapsToTheSideItIsDroppedOnAndTucksInAfterTwoSecondsIdle() {
        AppHarness app = loggedIn();
        View icon = icon();
        // At 1.9 s of idle the icon has not moved; by 2.1 s it is partly tucked off the left edge.
        idle(1900);
        assertEquals(0f, icon.getTranslationX(), 0f);
        idle(200);
        assertTrue(icon.getTranslationX() < 0);

        int width = app.activity.getResources().getDisplayMetrics().widthPixels;
        // a drag that starts while the last drop still snaps to its side stays under the finger
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // Dropping right of the middle, at width / 2 + 40, starts a snap to the right side.
        touch(icon, MotionEvent.ACTION_MOVE, width / 2 + 40, 300);
        touch(icon, MotionEvent.ACTION_UP, width / 2 + 40, 300);
        // This drag begins at once, while that snap still runs, and moves the finger 100 px.
        touch(icon, MotionEvent.ACTION_DOWN, 100, 300);
        touch(icon, MotionEvent.ACTION_MOVE, 200, 300);
        idle(100);
        assertEquals(100, ((WindowManager.LayoutParams) icon.getLayoutParams()).x);
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // Dropped 20 px from the right edge, so the icon snaps right and is not yet tucked.
        touch(icon, MotionEvent.ACTION_MOVE, width - 20, 200);
        touch(icon, MotionEvent.ACTION_UP, width - 20, 200);
        assertEquals(0f, icon.getTranslationX(), 0f);
        idle(1000); // the snap animation runs its 650 ms
        idle(2100);
        // Tucked to the right now shows as a positive translation, the mirror of the left case.
        assertTrue(icon.getTranslationX() > 0);

        // The tap at width - 10 lands on the icon now resting on the right edge.
        tap(icon, width - 10, 200);
        app.settle();
        View panel = panel();
        // With the icon on the right, the panel's first child is the logout entry.
        assertEquals(R.id.yxd_float_logo_logout, ((ViewGroup) panel).getChildAt(0).getId());
        // the panel left alone closes after two seconds and gives way to the icon
        idle(2100);
        assertFalse(panel.isAttachedToWindow());
        assertTrue(icon.isAttachedToWindow());
    }

    @Test
    public void exitPromptCancelAndCloseKeepTheGame() {
        AppHarness app = AppHarness.launch();
        ExitTrap.install();
        // Runs the same back-press sequence twice, once for each way of dismissing the prompt.
        for (int id : new int[]{R.id.yxd_exit_cancel, R.id.iv_close}) {
            app.activity.onBackPressed();
            app.settle();
            app.activity.onBackPressed();
            app.settle();
            // After two back presses FloatViewBox holds one float view; the third press detaches
            // it and shows another, the exit prompt.
            View first = ReflectionHelpers.getField(FloatViewBox.getInstance(), "floatView");
            app.activity.onBackPressed();
            app.settle();
            View prompt = ReflectionHelpers.getField(FloatViewBox.getInstance(), "floatView");
            assertFalse(first.isAttachedToWindow());
            assertTrue(prompt.isAttachedToWindow());
            prompt.findViewById(id).performClick();
            app.settle();
            assertFalse(prompt.isAttachedToWindow());
            // Neither button may finish the activity.
            assertFalse(app.activity.isFinishing());
        }
    }

    @Test
    public void aNewerVersionInTheInitConfigOffersTheStorePage() {
        GameServer server = GameServer.start();
        // A version above the app's own, with url type 3 and a market URL, makes launch show the
        // update dialog.
        server.initUpdateVersion = "9.0.0";
        server.initUrlType = "3";
        server.initUpdateUrl = "market://details?id=com.mivivan.idlefantasy";
        // Registers an activity for that component with a market VIEW filter, so the store intent
        // has somewhere to resolve.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, market);

        AppHarness app = AppHarness.launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.activity.getString(R.string.yxd_update_title), shadowOf(dialog).getTitle().toString());
        ExitTrap.install();
        // Accepting the update both finishes the game activity and starts the store intent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(app.activity.isFinishing());
        Intent opened = shadowOf(app.activity).getNextStartedActivity();
        // Other activities may be started before it, so started intents are skipped until the VIEW
        // one.
        while (!Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(app.activity).getNextStartedActivity();
        }
        assertEquals("com.android.vending", opened.getPackage());
        assertEquals("market://details?id=com.mivivan.idlefantasy", opened.getDataString());
    }

    @Test
    public void sdkActivityClosesOnAResultCode() {
        SDKActivity activity = Robolectric.buildActivity(SDKActivity.class).setup().get();
        // SDKActivity keeps its handler in a static field, so messages can be sent to it from
        // outside.
        Handler handler = ReflectionHelpers.getStaticField(SDKActivity.class, "handler");
        // After these two codes the close layout has one child, the progress shows and the
        // activity stays open.
        handler.sendEmptyMessage(10011);
        handler.sendEmptyMessage(20001);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.yxd_pay_close_layout)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yxd_sdk_progress).getVisibility());
        assertFalse(activity.isFinishing());
        // This code alone finishes the activity.
        handler.sendEmptyMessage(10007);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
