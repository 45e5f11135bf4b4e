package admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;

import ads.request.AdRequestFactory;
import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;

/**
 * Interstitial variant; its listener holder forwards load and full-screen events to
 * interstitialListener.
 */
public class InterstitialAdLoader extends BaseAdLoader<InterstitialAd> {

    public InterstitialAdLoader(Context context, AdRequestFactory requestFactory, ScarAdMetadata adConfig,
                                IAdsErrorHandler adsErrorHandler, IScarInterstitialAdListenerWrapper interstitialListener) {
        super(context, adConfig, requestFactory, adsErrorHandler);
        // Passing this lets the load callback store the loaded ad back on this loader.
        this.listenerHolder = new InterstitialAdListeners(interstitialListener, this);
    }

    /**
     * Shows only if a load has succeeded. Otherwise the error built from adConfig goes to
     * adsErrorHandler instead.
     */
    @Override
    public void show(Activity activity) {
        if (ad != null) {
            ad.show(activity);
        } else {
            adsErrorHandler.handleError(GMAAdsError.AdNotLoadedError(adConfig));
        }
    }

    @Override
    protected void doLoad(AdRequest request, AdLoadListener listener) {
        // The ad unit comes from getAdUnitId(), while the request was built from getAdString().
        InterstitialAd.load(context, adConfig.getAdUnitId(), request,
                ((InterstitialAdListeners) listenerHolder).getLoadCallback());
    }
}
