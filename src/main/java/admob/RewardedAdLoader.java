/*
 * Loads and shows Google Mobile Ads rewarded ads on top of BaseAdLoader. The constructor creates a
 * RewardedAdListeners bound to this loader, which loadAd then uses. doLoad hands that holder's
 * load callback to RewardedAd.load, and on success the callback calls setAd. show uses the stored
 * ad together with the holder's reward listener, or reports a not-loaded error built from
 * adConfig.
 */
package admob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;

import ads.request.AdRequestFactory;
import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;

public class RewardedAdLoader extends BaseAdLoader<RewardedAd> {

    public RewardedAdLoader(Context context, AdRequestFactory requestFactory,
                            ScarAdMetadata adConfig, IAdsErrorHandler adsErrorHandler,
                            IScarRewardedAdListenerWrapper rewardedListener) {
        super(context, adConfig, requestFactory, adsErrorHandler);
        // This must happen in the constructor. loadAd writes to listenerHolder, and both casts
        // below assume this concrete type.
        this.listenerHolder = new RewardedAdListeners(rewardedListener, this);
    }

    /**
     * Shows only if a load has succeeded. Otherwise the error built from adConfig goes to
     * adsErrorHandler instead.
     */
    @Override
    public void show(Activity activity) {
        // ad stays null until the first successful load callback.
        if (ad != null) {
            ad.show(activity,
                    ((RewardedAdListeners) listenerHolder).getRewardListener());
        } else {
            adsErrorHandler.handleError(GMAAdsError.AdNotLoadedError(adConfig));
        }
    }

    @Override
    protected void doLoad(AdRequest request, AdLoadListener listener) {
        // The ad unit comes from getAdUnitId(), while the request was built from getAdString().
        RewardedAd.load(
                context, adConfig.getAdUnitId(), request,
                ((RewardedAdListeners) listenerHolder).getLoadCallback());
    }
}
