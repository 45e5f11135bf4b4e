/*
 * Exercises the Unity SCAR adapters under Robolectric: signal collection for an interstitial and a
 * rewarded placement, a rewarded load and show, and loads that fail without an ad unit. The
 * adapters' error handler and the Recorder listener both append to the shared events list, and
 * tests compare that whole list. A stray callback or a reported error therefore fails them.
 * Results are read only after the main looper is idled, so callbacks posted to it have run.
 */
package com.unity3d.scar.adapter.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ads.unity.UnityScarAdapter;
import app.ads2.ScarAdMetadata;
import signals.SignalStore;
import signals.SignalsCallback;
import talnenor.ScarAdLoaderAdapter;

@RunWith(RobolectricTestRunner.class)
public class UnityScarAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * The version given here appears in the collected signals as requestAgent=UnityScar4.9.0.
     */
    private final UnityScarAdapter adapter = new UnityScarAdapter(e -> events.add("error"), "4.9.0");

    @Test
    public void signalsForEachPlacementReachTheCallback() throws Exception {
        // A one-element array lets the anonymous callback hand its string out; a failure stores
        // "failed: ..." text, which the JSONObject parse below rejects with an exception.
        final String[] result = new String[1];
        adapter._signalCollector.collectSignalsForKeys(activity, new String[] {"inter-1"}, new String[] {"rew-1"},
                new SignalsCallback() {
                    @Override
                    public void onSignalsCollected(String signalString) {
                        result[0] = signalString;
                    }

                    @Override
                    public void onSignalsCollectionFailed(String errorMessage) {
                        result[0] = "failed: " + errorMessage;
                    }
                });
        ShadowLooper.idleMainLooper();

        JSONObject signals = new JSONObject(result[0]);
        // One entry for each key passed: the interstitial key and the rewarded key.
        assertEquals(2, signals.length());
        // Each value is Base64 of a query beginning with the ad format and then the request agent.
        assertTrue(decode(signals.getString("inter-1")).startsWith("INTERSTITIAL|requestAgent=UnityScar4.9.0;"));
        assertTrue(decode(signals.getString("rew-1")).startsWith("REWARDED|requestAgent=UnityScar4.9.0;"));
    }

    @Test
    public void rewardedAdLoadsThenShowsWithReward() {
        // With an ad unit the load succeeds, and _loadedAds keeps the ad under its placement id
        // for the show below.
        adapter.loadRewardedAd(activity, new ScarAdMetadata("rew-1", "unit-1", "query"), new Recorder());
        ShadowLooper.idleMainLooper();
        adapter._loadedAds.get("rew-1").show(activity);
        ShadowLooper.idleMainLooper();

        // The order is checked in full: loaded, then the show's callbacks through to closed.
        assertEquals(Arrays.asList("loaded", "opened", "impression", "reward", "closed"), events);
    }

    @Test
    public void loadWithoutAdUnitFailsAndKeepsNothing() {
        // A null ad unit makes the load report code 1 and leaves nothing stored under the
        // placement.
        adapter.loadRewardedAd(activity, new ScarAdMetadata("rew-1", null, "query"), new Recorder());
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("failed 1"), events);
        assertTrue(adapter._loadedAds.isEmpty());
    }

    @Test
    public void placementAdaptersReportAFailedInterstitialLoadAndShowWithoutAListener() {
        ScarAdLoaderAdapter scar = new ScarAdLoaderAdapter(e -> events.add("error"));
        // Signals are collected for both placements before loading, each into its own dispatch
        // group and store.
        scar._signalCollector.collectSignal(activity, "inter-1", true, new DispatchGroup(), new SignalStore());
        scar._signalCollector.collectSignal(activity, "rew-1", false, new DispatchGroup(), new SignalStore());
        ShadowLooper.idleMainLooper();
        // No ad unit here, so this interstitial load fails and the Recorder logs "failed 1".
        scar.loadInterstitialAd(activity, new ScarAdMetadata("inter-1", null, "query"), new Recorder());
        // the rewarded adapter's listener is optional
        scar.loadRewardedAd(activity, new ScarAdMetadata("rew-1", "unit-1", "query"), null);
        ShadowLooper.idleMainLooper();
        // The rewarded ad loaded and shows with a null listener; nothing may be added to events,
        // and no error may reach the handler.
        scar._loadedAds.get("rew-1").show(activity);
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("failed 1"), events);
    }

    private static String decode(String query) {
        // NO_WRAP expects input without line breaks; the bytes become a String in the platform's
        // default charset.
        return new String(Base64.decode(query, Base64.NO_WRAP));
    }

    /**
     * Each callback appends its own word, and the no-argument and old-style variants have separate
     * words, so the asserted lists show which overloads the adapters called.
     */
    private class Recorder implements IScarRewardedAdListenerWrapper {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailedToLoad(int errorCode, String errorMessage) { events.add("failed " + errorCode); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdImpression() { events.add("impression"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdClosed() { events.add("closed"); }
        public void onAdFailedToShow(int errorCode, String errorMessage) { events.add("show failed"); }
        public void onUserEarnedReward() { events.add("reward"); }
        public void onAdFailedToLoad() { events.add("failed"); }
        public void onRewardedAdOpened() { events.add("opened (old)"); }
        public void onRewardedAdClosed() { events.add("closed (old)"); }
    }
}
