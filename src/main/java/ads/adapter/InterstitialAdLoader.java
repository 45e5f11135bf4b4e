/*
 * Loads and shows a Google Mobile Ads interstitial through the shared AdLoader flow. The
 * constructor creates an InterstitialCallbacks holder bound to this loader. AdLoader.loadAd then
 * calls loadAdWithRequest, which passes that holder's load callback to InterstitialAd.load. On
 * success the callback stores the ad through setAd, and show can display it only after that.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.IScarInterstitialAdListenerWrapper;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;

import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;

public class InterstitialAdLoader extends AdLoader<InterstitialAd> {

	

	public InterstitialAdLoader(Context context, QueryInfo query, ScarAdMetadata config,
			IAdsErrorHandler adsErrorHandler, IScarInterstitialAdListenerWrapper adListenerWrapper) {
		super(context, config, query, adsErrorHandler);
		// The cast in loadAdWithRequest relies on listenerHolder being this InterstitialCallbacks.
		this.listenerHolder = new InterstitialCallbacks(adListenerWrapper, this);
	}

	@Override
	public void show(Activity activity) {
		//Activity准备好后 开始show广告
		if (ad != null) {
			ad.show(activity);
		} else {
			// If no ad has loaded yet, the error is reported to adsErrorHandler rather than thrown.
			adsErrorHandler.handleError(GMAAdsError.AdNotLoadedError(adConfig));
		}

	}
	@Override
	protected void loadAdWithRequest(AdRequest request, AdLoadListener listener) {
		InterstitialAd.load(context, adConfig.getAdUnitId(),request, ((InterstitialCallbacks)listenerHolder).getLoadCallback());
	}

}
