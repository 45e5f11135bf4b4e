/*
 * Checks that after a rewarded ad load fails, a page request to watch an ad answers "not ready"
 * with a toast and a -1 code, and that the ad becomes ready once the main looper has run 12
 * seconds ahead. The failure is fired by hand through the load callback of the platform held in
 * RewardVideoManager's private field, so no real load has to fail.
 */
package com.mivivan.sdk.ads.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.mivivan.idlefantasy.AppHarness;
import com.mivivan.idlefantasy.R;
import com.mivivan.idlefantasy.RecordingWebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import reward.RewardVideoManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class RewardReloadTest {

    @Test
    public void aFailedLoadIsNotReadyUntilTheRetryLoadsAgain() {
        AppHarness app = AppHarness.launch();
        // The platform instance is read from the singleton's private rewardAd field so its load
        // callback can be called directly.
        AdmobRewardVideoAdPlatform ad = ReflectionHelpers.getField(RewardVideoManager.getInstance(), "rewardAd");
        // Calling the failure directly leaves the ad in its failed state; code 3 and "no fill" are
        // simply the values passed.
        ad.mRewardedAdLoadCallback.onAdFailedToLoad(new LoadAdError(3, "no fill", "test", new ResponseInfo()));

        app.bridge().SdkIncentiveAdWatch("adCb", "{}");
        app.settle();
        assertEquals(app.activity.getString(R.string.core_ad_nor_ready), ShadowToast.getTextOfLatestToast());
        assertTrue(app.lastJsCall().startsWith("javascript:adCb('{\"code\":\"-1\""));
        assertFalse(ad.isAdReady());

        // the first retry comes after 12 seconds
        ShadowLooper.idleMainLooper(12, java.util.concurrent.TimeUnit.SECONDS);
        app.settle();
        // Passing means the reload scheduled by the failure ran within those 12 seconds and its
        // load finished during settle.
        assertTrue(ad.isAdReady());
    }
}
