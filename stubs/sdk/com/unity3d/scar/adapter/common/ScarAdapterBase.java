// Stand-in for the Unity SCAR adapter common library
// (com.unity3d.scar.adapter.common.ScarAdapterBase): the adapter base the SCAR families extend;
// _signalCollector collects the signals, _loadedAds keeps each loaded ad by its placement id,
// _adsErrorHandler is the ads SDK's error handler.
package com.unity3d.scar.adapter.common;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads2.IScarAd;
import app.ads2.ScarAdMetadata;
import signals.SignalSource;

public abstract class ScarAdapterBase {
    protected SignalSource _signalCollector;
    protected final Map<String, IScarAd> _loadedAds = new ConcurrentHashMap<>();
    protected IAdsErrorHandler<IUnityAdsError> _adsErrorHandler;

    public ScarAdapterBase(IAdsErrorHandler<IUnityAdsError> adsErrorHandler) {
        this._adsErrorHandler = adsErrorHandler;
    }

    /**
     * Loads a rewarded ad.
     */
    public abstract void loadRewardedAd(Context context, ScarAdMetadata adInfo, IScarRewardedAdListenerWrapper listener);

    /**
     * Loads an interstitial ad.
     */
    public abstract void loadInterstitialAd(Context context, ScarAdMetadata adInfo, IScarInterstitialAdListenerWrapper listener);
}
