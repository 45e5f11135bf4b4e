// Stand-in for the Unity SCAR adapter common library
// (com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper): the ads SDK's listener for
// one interstitial ad.
package com.unity3d.scar.adapter.common;

public interface IScarInterstitialAdListenerWrapper {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode, String errorMessage);

    void onAdOpened();

    void onAdImpression();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToShow(int errorCode, String errorMessage);
}
