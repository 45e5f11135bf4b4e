package talnenor;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.IUnityAdsError;
import com.unity3d.scar.adapter.common.Utils;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;

import ads.gms.adapter.InterstitialAdAdapter;
import adapters.RewardedAdAdapter;
import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;
import scar.signal.placement.ScarSignalWithPlacement;
import signals.ValueStore;

/**
 * QueryInfo values are kept per placement id in queryInfoMap. The same store is handed to
 * ScarSignalWithPlacement, so entries stored there are what the loads below read.
 */
public class ScarAdLoaderAdapter extends ScarAdapterBase {
    private ValueStore<QueryInfo> queryInfoMap = new ValueStore<>();

    public ScarAdLoaderAdapter(IAdsErrorHandler<IUnityAdsError> handler) {
        super(handler);
        _signalCollector = new ScarSignalWithPlacement(queryInfoMap);
    }
    @Override
    public void loadRewardedAd(final Context context, final ScarAdMetadata adInfo, final IScarRewardedAdListenerWrapper adListenerWrapper) {
        // The stored QueryInfo for this placement id is passed as is. The adapter is built before
        // the runnable is posted.
        final RewardedAdAdapter adapter = new RewardedAdAdapter(context, queryInfoMap.getValue(adInfo.getPlacementId()), adInfo, _adsErrorHandler, adListenerWrapper);
        Utils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.loadAdWithInfo(new AdLoadListener() {

                    @Override
                    public void onAdLoaded() {
                        // The adapter is put in _loadedAds only after a successful load. A failed
                        // load leaves no entry for this placement id.
                        ScarAdLoaderAdapter.this._loadedAds.put(adInfo.getPlacementId(), adapter);
                    }
                });
            }
        });
    }
    @Override
    public void loadInterstitialAd(final Context context, final ScarAdMetadata adInfo, final IScarInterstitialAdListenerWrapper adListenerWrapper) {
        final InterstitialAdAdapter adapter = new InterstitialAdAdapter(context, queryInfoMap.getValue(adInfo.getPlacementId()), adInfo, _adsErrorHandler, adListenerWrapper);
        Utils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.loadAdWithInfo(new AdLoadListener() {

                    @Override
                    public void onAdLoaded() {
                        // Same rule as rewarded loads: only a loaded adapter is recorded under its
                        // placement id.
                        ScarAdLoaderAdapter.this._loadedAds.put(adInfo.getPlacementId(), adapter);
                    }
                });
            }
        });
    }
}
