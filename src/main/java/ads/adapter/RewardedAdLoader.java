package ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.unity3d.scar.adapter.common.IScarRewardedAdListenerWrapper;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;

import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;

public class RewardedAdLoader extends AdLoader<RewardedAd> {

	/**
	 * The argument order differs from the base constructor: query comes before config.
	 */
	public RewardedAdLoader(Context context, QueryInfo query, ScarAdMetadata config,
			IAdsErrorHandler adsErrorHandler, IScarRewardedAdListenerWrapper adListenerWrapper) {
		super(context, config, query, adsErrorHandler);
		this.listenerHolder = new RewardedCallbacks(adListenerWrapper, this);
	}

	@Override
	public void show(Activity activity) {
		//Activity准备好后 开始show广告
		if (ad != null) {
			// The reward listener is passed at show time, and rewards reach adListenerWrapper through it.
			ad.show(activity, ((RewardedCallbacks)listenerHolder).getRewardListener());
		} else {
			// Showing before a load has completed reports an error to adsErrorHandler instead of
			// showing anything.
			adsErrorHandler.handleError(GMAAdsError.AdNotLoadedError(adConfig));
		}

	}
	@Override
	protected void loadAdWithRequest(AdRequest request, AdLoadListener listener) {
		RewardedAd.load(context, adConfig.getAdUnitId(),request, ((RewardedCallbacks)listenerHolder).getLoadCallback());
	}

}
