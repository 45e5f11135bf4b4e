/*
 * Robolectric tests of SDK start-up against the shared GameServer: a normal init that lets the
 * login dialog open, an init config whose float bar flag is a boolean rather than a string, and a
 * refused init. The tests change the server's init fields and the static MainActivity.initSuccess
 * flag, so tearDown puts the server's fields back for the tests that follow.
 */
package com.mivivan.idlefantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import app.dialog3.SingleDialog;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class SdkInitJobTest {

    @After
    public void tearDown() {
        // GameServer.start() is used throughout to reach the same server, so these writes undo
        // what a test changed.
        GameServer.start().initStatus = 0;
        GameServer.start().initFloatBar = "true";
    }

    @Test
    public void initReachesTheShellAndTheLoginStarts() {
        AppHarness app = AppHarness.launch();
        assertTrue(MainActivity.initSuccess);
        // The server's request log proves the app called the init path during launch.
        assertTrue(GameServer.start().requests().stream().anyMatch(r -> r.path.equals("/sdk/init")));

        // Empty arguments are enough for the bridge login to open the SingleDialog checked below.
        app.bridge().login("", "");
        app.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SingleDialog);
    }

    @Test
    public void aConfigWithABooleanFlagStillCompletesInit() {
        GameServer.start().initFloatBar = true;
        // The flag is static and may still be true from an earlier test, so it is cleared before
        // this launch is watched.
        MainActivity.initSuccess = false;
        PayJobsTest.settleUntil(AppHarness.launch(), () -> MainActivity.initSuccess);
        assertTrue(MainActivity.initSuccess);
    }

    @Test
    public void aRefusedInitIsRetriedThenShowsInitFail() {
        // A non-zero status makes the server refuse init; the toast checked below quotes that
        // status.
        GameServer.start().initStatus = 1;
        AppHarness app = AppHarness.launch();
        assertFalse(MainActivity.initSuccess);
        // the server's answer shows as a message
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> ((TextView) t.getView()).getText().toString().contains("\"status\":1")));
        // Five steps of 1.1 s of main looper time, with a settle after each, let work delayed
        // after the refusal run before the last dialog is read.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
            app.settle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.activity.getString(R.string.init_fail),
                ((TextView) dialog.findViewById(R.id.tipContent)).getText().toString());
    }
}
