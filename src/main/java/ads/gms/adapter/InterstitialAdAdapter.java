/*
 * Loads and shows one GMA interstitial through the base adapter's request path. The ad unit id
 * comes from the metadata at construction, and load callbacks pass through an AdListenerWrapper.
 * show reports an error instead of showing when the ad has not finished loading.
 */
package ads.gms.adapter;

import android.app.Activity;
import android.content.Context;

import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;

public class InterstitialAdAdapter extends BaseAdAdapter{

    /**
     * Field initializers run right after the super constructor returns, so context here is the
     * value the base constructor has just stored.
     */
    private InterstitialAd interstitialAd = new InterstitialAd(context);
    private AdListenerWrapper listenerWrapper;

    public InterstitialAdAdapter(Context context,
                                 QueryInfo queryInfo, ScarAdMetadata adMetadata, IAdsErrorHandler errorHandler, IScarInterstitialAdListenerWrapper adapterListener) {
        super(context, adMetadata, queryInfo, errorHandler);
        interstitialAd.setAdUnitId(adMetadata.getAdUnitId());
        listenerWrapper = new AdListenerWrapper(interstitialAd, adapterListener);
    }

    @Override
    public void loadAdWithRequest(AdLoadListener listener, AdRequest adRequest) {
        // The listener is re-attached and the forward listener replaced on every load, so only the
        // latest caller hears the load result.
        interstitialAd.setAdListener(listenerWrapper.getAdListener());
        listenerWrapper.setForwardListener(listener);
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void show(Activity activity) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            errorHandler.handleError(GMAAdsError.AdNotLoadedError(adMetadata));
        }
    }

}
