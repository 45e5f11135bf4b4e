/*
 * Robolectric tests of the rewarded-video flow seen from the page: a watch request goes through
 * the bridge, and the script sent back starts with the callback name and a JSON code. The tests
 * steer the RewardVideoManager singleton through reflection to stage a close before the reward and
 * a show that fails.
 */
package com.mivivan.idlefantasy;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import reward.RewardVideoManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class RewardVideoJobTest {

    @Test
    public void watchingTheAdRewardsThePage() {
        AppHarness app = AppHarness.launch();
        // The empty JSON is the watch parameter string; "adCb" is the page function the answer
        // must call.
        app.bridge().SdkIncentiveAdWatch("adCb", "{}");
        app.settle();
        assertTrue(app.lastJsCall(), app.lastJsCall().startsWith("javascript:adCb('{\"code\":\"1001\""));
        // the next ad is loaded after the close, so the page can watch again
        assertTrue(RewardVideoManager.getInstance().isAdReady());
    }

    @Test
    public void anAdClosedWithoutRewardClosesOnThePage() {
        AppHarness app = AppHarness.launch();
        app.bridge().SdkIncentiveAdWatch("adCb", "{}");
        app.settle();
        // Empties the recorder so the first watch's answer is not taken for the staged close's
        // answer.
        RecordingWebView.clear();
        // a show that ends before the reward is earned
        ReflectionHelpers.setField(RewardVideoManager.getInstance(), "rewarded", false);
        // Calls the manager's own callback in order, show then close, as a finished ad would.
        RewardVideoManager.getInstance().callback.onShow();
        RewardVideoManager.getInstance().callback.onClose();
        app.settle();
        assertTrue(app.lastJsCall(), app.lastJsCall().startsWith("javascript:adCb('{\"code\":\"-1\""));
    }

    @Test
    public void anAdThatFailsToShowIsLoadedAgainForTheNextWatch() {
        AppHarness app = AppHarness.launch();
        // the SDK refuses to show the held ad
        Object held = ReflectionHelpers.getField(ReflectionHelpers.getField(RewardVideoManager.getInstance(), "rewardAd"), "mRewardedAd");
        // Setting the flag on the ad object held inside rewardAd makes this watch fail before any
        // reward.
        ReflectionHelpers.setField(held, "shown", true);
        app.bridge().SdkIncentiveAdWatch("adCb", "{}");
        app.settle();
        assertTrue(app.lastJsCall(), app.lastJsCall().startsWith("javascript:adCb('{\"code\":\"-1\""));
        // The second watch getting 1001 shows the failed show was followed by a fresh load.
        app.bridge().SdkIncentiveAdWatch("adCb", "{}");
        app.settle();
        assertTrue(app.lastJsCall(), app.lastJsCall().startsWith("javascript:adCb('{\"code\":\"1001\""));
    }
}
