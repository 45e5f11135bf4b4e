// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdListener): events of the
// old InterstitialAd; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
