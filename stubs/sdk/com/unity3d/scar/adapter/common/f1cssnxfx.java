// Stand-in for the Unity SCAR adapter common library (com.unity3d.scar.adapter.common.f1cssnxfx):
// the ads SDK's listener for one rewarded ad; the events of xss, the reward, and the events of the
// old rewarded API.
package com.unity3d.scar.adapter.common;

public interface f1cssnxfx extends xss {
    void onUserEarnedReward();

    void onAdFailedToLoad();

    void onRewardedAdOpened();

    void onRewardedAdClosed();
}
