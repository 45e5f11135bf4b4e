package ads.adapter;

import app.ads2.AdLoadListener;

/**
 * Holds the load listener set by loadAd. Subclasses call it after a load succeeds, and only if
 * it was set.
 */
public class AdListenerHolder {

	protected AdLoadListener listener;
	
	public void setListener(AdLoadListener listener) {
		 this.listener = listener;
	}
}
