package ads.adapter;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;

import app.ads2.IScarAd;
import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;

/**
 * Base for full-screen ad loaders. It loads with a QueryInfo-based request and stores the loaded
 * ad, which is shown once the activity is ready.
 */
abstract public class AdLoader<T> implements IScarAd {
	protected QueryInfo queryInfo;
	protected Context context;
	protected ScarAdMetadata adConfig;
	protected IAdsErrorHandler adsErrorHandler;
	protected T ad;//RewardedAd or InterstitialAd
	protected AdListenerHolder listenerHolder;
	
	
	public AdLoader(Context context, ScarAdMetadata config, QueryInfo query,
            IAdsErrorHandler adsErrorHandler) {
	this.context = context;
	this.adConfig = config;
	this.queryInfo = query;
	this.adsErrorHandler = adsErrorHandler;
}
	
	public void loadAd(AdLoadListener loadListener) {
		// Without a QueryInfo no request is made, and the error goes to adsErrorHandler instead.
		if (queryInfo != null) {
			AdInfo adInfo = new AdInfo(queryInfo, adConfig.getAdString());
			AdRequest request = new AdRequest.Builder().setAdInfo(adInfo).build();
			// Subclasses build listenerHolder in their constructors. It must hold loadListener
			// before the load starts so the success callback can reach it.
			listenerHolder.setListener(loadListener);
			loadAdWithRequest(request,loadListener);
		} else {
			//没有QueryInfo时 回调错误给unity
			adsErrorHandler.handleError(GMAAdsError.QueryNotFoundError(adConfig));
		}
	}
	
	public void setAd(T ad) {
		// RewardedAd or InterstitialAd
		this.ad = ad;

	}
	
	abstract protected void loadAdWithRequest(AdRequest request,AdLoadListener listener);
	
}
