package com.mivivan.idlefantasy;

import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.dialog3.SingleDialog;
import app.platform.dialog.GameWebView;
import app.sdk2.GameSdk;
import app.platform.dialog.JsBridge;
import app.storage.AidStore;

import server.GameServer;

import java.util.ArrayList;
import java.util.List;

/** Launches the app as Robolectric's host and plays the game page's part. */
public final class AppHarness {
    public final MainActivity activity;
    private final ActivityController<MainActivity> controller;

    private AppHarness(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the server stand-in, then the app. */
    public static AppHarness launch() {
        GameServer.start();
        // a new process starts without the session, login dialog and spinner a previous launch kept
        ReflectionHelpers.setStaticField(AidStore.class, "cachedStore", null);
        ReflectionHelpers.setStaticField(SingleDialog.class, "instance", null);
        ReflectionHelpers.setField(GameSdk.getInstance(), "progressDialog", null);
        RecordingWebView.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness harness = new AppHarness(controller);
        harness.settle();
        return harness;
    }

    /** Destroys the activity and starts a new one in the same process, as a rotation does. */
    public AppHarness recreate() {
        AppHarness harness = new AppHarness(controller.recreate());
        harness.settle();
        return harness;
    }

    /** Idles the main looper until background work has had time to post its results. */
    public void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        int seen = -1;
        while (System.currentTimeMillis() < end && quiet < 5) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            int now = RecordingWebView.scripts().size();
            quiet = now == seen ? quiet + 1 : 0;
            seen = now;
        }
        ShadowLooper.idleMainLooper();
    }

    public GameWebView webView() {
        ViewGroup container = activity.findViewById(activity.getResources()
                .getIdentifier("gameX5WebViewContent", "id", activity.getPackageName()));
        return (GameWebView) container.getChildAt(0);
    }

    public JsBridge bridge() {
        return webView().jsBridge;
    }

    /** The javascript: calls sent to the page since the launch. */
    public List<String> jsCalls() {
        return new ArrayList<>(RecordingWebView.scripts());
    }

    public String lastJsCall() {
        List<String> calls = jsCalls();
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }
}
