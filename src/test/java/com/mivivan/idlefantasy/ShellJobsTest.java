/*
 * Robolectric tests of the app shell that each launch the app through AppHarness, drive it from
 * the page side through the JsBridge or from the user side through back presses and dialog clicks,
 * then settle the looper and check what came out. Results are read in four places: the last
 * javascript: call sent back to the page, intents started by the activity, toasts and dialogs, and
 * the clipboard. ExitTrap is installed only around the step expected to end the app and removed
 * after every test by tearDown, so an exit shows up as ExitCalled rather than leaving the test.
 */
package com.mivivan.idlefantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import app.dialog3.FloatViewBox;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ShellJobsTest {
    /**
     * The loaded URL is only checked to start with this, so whatever follows t= may vary from run
     * to run.
     */
    private static final String GAME_URL = "http://127.0.0.1:18080/game/1001/index.html?subPkgId=2001&t=";

    @After
    public void tearDown() {
        // Runs after every test, including those whose assertThrows caught ExitCalled, so the trap
        // never carries over into the next test.
        ExitTrap.remove();
    }

    /**
     * Finds the view by its resource name at run time through getIdentifier, then reads its text
     * as a String.
     */
    private static String text(Dialog dialog, String idName) {
        Context context = dialog.getContext();
        return ((TextView) dialog.findViewById(context.getResources()
                .getIdentifier(idName, "id", context.getPackageName()))).getText().toString();
    }

    @Test
    public void startLoadsTheGameWithTheBridgeAttached() {
        AppHarness app = AppHarness.launch();
        assertTrue(shadowOf(app.webView()).getLastLoadedUrl().startsWith(GAME_URL));
        assertTrue(app.bridge() != null);
    }

    @Test
    public void startWithoutNetworkShowsNetFailAndRetries() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the retry step below can put the same network back.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the launch takes the failure path, which shows the dialog read
        // next.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHarness app = AppHarness.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.activity.getString(R.string.net_fail), text(dialog, "tipContent"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // The agree button of that dialog retries the launch; the network is restored just before,
        // so the retry loads the game.
        dialog.findViewById(R.id.game_agree).performClick();
        app.settle();
        assertTrue(shadowOf(app.webView()).getLastLoadedUrl().startsWith(GAME_URL));
    }

    @Test
    public void versionAndLanguageGoBackToThePage() {
        AppHarness app = AppHarness.launch();
        app.bridge().getGameVersion("verCb");
        app.settle();
        // The version goes back as a JSON string wrapped in single quotes; the backslashes here
        // only escape the double quotes for Java.
        assertEquals("javascript:verCb('{\"jsVersion\":\"release-100\",\"protoVersion\":\"100\"}')", app.lastJsCall());
        app.bridge().curLanguage("langCb", "");
        app.settle();
        assertEquals("javascript:langCb('en')", app.lastJsCall());
    }

    @Test
    public void clipboardIsWrittenReadAndCopiedWithToast() {
        AppHarness app = AppHarness.launch();
        ClipboardManager clipboard = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        app.bridge().setClipboardTxt("", "it's mine");
        app.settle();
        app.bridge().getClipboardTxt("clipCb");
        app.settle();
        // The apostrophe comes back as \' so the single-quoted JavaScript string is not cut short.
        assertEquals("javascript:clipCb('it\\'s mine')", app.lastJsCall());

        // The text to copy sits under the message key of the JSON argument; the copy also raises
        // the copy_success_tips toast.
        app.bridge().copyMessage("", "{\"message\":\"GIFT-42\"}");
        app.settle();
        assertEquals("GIFT-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.activity.getString(R.string.copy_success_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openShareMailAndFanPageStartTheirIntents() {
        AppHarness app = AppHarness.launch();
        app.bridge().openURI("", "{\"uri\":\"https://example.org/news\"}");
        app.settle();
        Intent open = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/news", open.getDataString());

        // Sharing answers the page with true and starts a chooser; the link is read from the
        // wrapped EXTRA_INTENT as EXTRA_TEXT.
        app.bridge().shareMessage("shareCb", "{\"uri\":\"https://example.org/invite\"}");
        app.settle();
        assertEquals("javascript:shareCb(true)", app.lastJsCall());
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.org/invite", share.getStringExtra(Intent.EXTRA_TEXT));

        // An activity taking SENDTO with the mailto scheme and CATEGORY_DEFAULT is registered
        // first, so the mail intent resolves in Robolectric's package manager.
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        app.bridge().sendEmail("", "{\"uri\":\"help@example.org\"}");
        app.settle();
        Intent mail = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The bare address given as uri gets the mailto: scheme added.
        assertEquals("mailto:help@example.org", mail.getDataString());

        app.bridge().openFBFans("", "{\"fbFanPage\":\"https://example.org/fans\",\"fbFanAppUrl\":\"fb://page/1\"}");
        app.settle();
        assertEquals("https://example.org/fans", shadowOf(app.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitGameEndsTheApp() {
        AppHarness app = AppHarness.launch();
        ExitTrap.install();
        app.bridge().exitGame("");
        // ExitCalled comes out of settle, not out of exitGame, so the exit runs from work posted
        // to the looper.
        assertThrows(ExitTrap.ExitCalled.class, app::settle);
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void backTwiceAsksBeforeLeaving() {
        AppHarness app = AppHarness.launch();
        // The first back press is handed to the page as backButtonEvent rather than handled
        // natively.
        app.activity.onBackPressed();
        app.settle();
        assertEquals("javascript:backButtonEvent()", app.lastJsCall());

        app.activity.onBackPressed();
        app.settle();
        // The second press shows the exit prompt inside the FloatViewBox singleton, read from its
        // private floatView field.
        View prompt = ReflectionHelpers.getField(FloatViewBox.getInstance(), "floatView");
        assertEquals(app.activity.getString(R.string.yxd_exit_game),
                ((TextView) prompt.findViewById(R.id.yxd_exit_message)).getText().toString());
        ExitTrap.install();
        // Here the exit is thrown from inside the click itself, so no settle is needed.
        assertThrows(ExitTrap.ExitCalled.class, () -> prompt.findViewById(R.id.yxd_exit_agree).performClick());
        assertTrue(app.activity.isFinishing());
    }
}
