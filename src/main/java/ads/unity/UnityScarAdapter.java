package ads.unity;

import android.content.Context;

import com.unity3d.scar.adapter.common.f1cssnxfx;
import com.unity3d.scar.adapter.common.scfnf1c;
import com.unity3d.scar.adapter.common.stcsn;
import com.unity3d.scar.adapter.common.stsn;
import com.unity3d.scar.adapter.common.tfn;
import com.unity3d.scar.adapter.common.xss;

import ads.request.AdRequestFactory;
import ads.scar.bidding.GmaSignalProvider;
import ads.scar.query.QueryInfoBundle;
import admob.InterstitialAdLoader;
import admob.RewardedAdLoader;
import app.ads2.AdInfo2;
import app.ads2.AdLoadListener;

/**
 * Holds one AdRequestFactory that the signal provider and every loader created here share.
 */
public class UnityScarAdapter extends scfnf1c {
    private AdRequestFactory adapterConfig;

    public UnityScarAdapter(tfn<stcsn> appConfig, String sdkVersionName) {
        super(appConfig);
        // The same factory goes to the provider stored in fcxn, so signals and loads use one
        // QueryInfoBundle built from sdkVersionName.
        adapterConfig = new AdRequestFactory(new QueryInfoBundle(sdkVersionName));
        fcxn = new GmaSignalProvider(adapterConfig);
    }

    /**
     * Rewarded load. The loader is recorded only after onAdLoaded fires, so a load that never
     * succeeds stores nothing.
     */
    @Override
    public void ncxxx(final Context context, final AdInfo2 adInfo,
                         final f1cssnxfx listener) {

        final RewardedAdLoader loader = new RewardedAdLoader(
                context,
                adapterConfig,
                adInfo,
                tfn,
                listener);

        // Load on the main thread and keep the loader once its ad is in.
        stsn.fcxn(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Keyed by adInfo.getAppId(), not by the loader or listener.
                        ctfsxcx.put(adInfo.getAppId(), loader);
                    }
                });
            }
        });
    }

    /**
     * Interstitial counterpart of ncxxx, with the same store-on-success rule.
     */
    @Override
    public void nt1c1f(final Context context, final AdInfo2 adInfo,
                        final xss listener) {

        final InterstitialAdLoader loader = new InterstitialAdLoader(
                context,
                adapterConfig,
                adInfo,
                tfn,
                listener);

        // Load on the main thread and keep the loader once its ad is in.
        stsn.fcxn(new Runnable() {
            @Override
            public void run() {
                loader.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        ctfsxcx.put(adInfo.getAppId(), loader);
                    }
                });
            }
        });
    }
}
