// Stand-in for the Unity SCAR adapter common library
// (com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper): the ads SDK's listener for one
// rewarded ad; the events of IScarInterstitialAdListenerWrapper, the reward, and the events of the
// old rewarded API.
package com.unity3d.scar.adapter.common;

public interface IScarRewardedAdListenerWrapper extends IScarInterstitialAdListenerWrapper {
    void onUserEarnedReward();

    void onAdFailedToLoad();

    void onRewardedAdOpened();

    void onRewardedAdClosed();
}
