package ads.unity;

import android.content.Context;

import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.IUnityAdsError;
import com.unity3d.scar.adapter.common.Utils;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

import ads.request.AdRequestFactory;
import ads.scar.bidding.GmaSignalProvider;
import ads.scar.query.RequestExtras;
import admob.InterstitialAdLoader;
import admob.RewardedAdLoader;
import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;

/**
 * Holds one AdRequestFactory that the signal provider and every loader created here share.
 */
public class UnityScarAdapter extends ScarAdapterBase {
    private AdRequestFactory requestFactory;

    public UnityScarAdapter(IAdsErrorHandler<IUnityAdsError> adsErrorHandler, String sdkVersionName) {
        super(adsErrorHandler);
        // The same factory goes to the provider stored in _signalCollector, so signals and loads use one
        // RequestExtras built from sdkVersionName.
        requestFactory = new AdRequestFactory(new RequestExtras(sdkVersionName));
        _signalCollector = new GmaSignalProvider(requestFactory);
    }

    /**
     * Rewarded load. The loader is recorded only after onAdLoaded fires, so a load that never
     * succeeds stores nothing.
     */
    @Override
    public void loadRewardedAd(final Context context, final ScarAdMetadata adInfo,
                         final IScarRewardedAdListenerWrapper listener) {

        final RewardedAdLoader loader = new RewardedAdLoader(
                context,
                requestFactory,
                adInfo,
                _adsErrorHandler,
                listener);

        // Load on the main thread and keep the loader once its ad is in.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Keyed by adInfo.getPlacementId(), not by the loader or listener.
                        _loadedAds.put(adInfo.getPlacementId(), loader);
                    }
                });
            }
        });
    }

    /**
     * Interstitial counterpart of loadRewardedAd, with the same store-on-success rule.
     */
    @Override
    public void loadInterstitialAd(final Context context, final ScarAdMetadata adInfo,
                        final IScarInterstitialAdListenerWrapper listener) {

        final InterstitialAdLoader loader = new InterstitialAdLoader(
                context,
                requestFactory,
                adInfo,
                _adsErrorHandler,
                listener);

        // Load on the main thread and keep the loader once its ad is in.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        _loadedAds.put(adInfo.getPlacementId(), loader);
                    }
                });
            }
        });
    }
}
