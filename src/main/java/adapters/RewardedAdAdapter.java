/*
 * Wraps a Google Mobile Ads rewarded ad for the SCAR adapter layer. The constructor creates one
 * RewardedAd for the metadata's ad unit and a RewardedAdWrapper that relays its events to
 * adapterListener. A load must finish before show can display anything; if the ad is not loaded,
 * show reports an ad-not-loaded error instead.
 */
package adapters;

import android.app.Activity;
import android.content.Context;

import ads.gms.adapter.BaseAdAdapter;
import ads.gms.adapter.RewardedAdWrapper;
import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;

/**
 * Rewarded counterpart of InterstitialAdAdapter; load and show events reach adapterListener
 * through RewardedAdWrapper.
 */
public class RewardedAdAdapter extends BaseAdAdapter {

    private RewardedAd rewardedAd;
    private RewardedAdWrapper rewardedAdWrapper;

    public RewardedAdAdapter(Context context,
                             QueryInfo queryInfo, ScarAdMetadata adMetadata, IAdsErrorHandler errorHandler, IScarRewardedAdListenerWrapper adapterListener) {
        super(context, adMetadata, queryInfo, errorHandler);
        // One RewardedAd per adapter, reused by every load and show.
        rewardedAd = new RewardedAd(context, adMetadata.getAdUnitId());
        rewardedAdWrapper = new RewardedAdWrapper(rewardedAd, adapterListener);
    }

    @Override
    public void loadAdWithRequest(AdLoadListener listener, AdRequest adRequest) {
        // Each load replaces the listener of the previous load.
        rewardedAdWrapper.setListener(listener);
        rewardedAd.loadAd(adRequest, rewardedAdWrapper.getLoadCallback());
    }

    @Override
    public void show(Activity activity) {
        if (rewardedAd.isLoaded()) {
            // The wrapper's reward callback carries the show events on to adapterListener.
            rewardedAd.show(activity, rewardedAdWrapper.getRewardCallback());
        } else {
            // No loaded ad, so the error goes to the error handler rather than to the ad.
            errorHandler.handleError(GMAAdsError.AdNotLoadedError(adMetadata));
        }
    }

}
