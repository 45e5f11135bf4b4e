package ads.adapter;

import app.ads2.AdLoadListener;

/**
 * Holds the SDK-side load listener. Subclasses call it after a load succeeds, and only if it was
 * set.
 */
public class AdListenerHolder {

	protected AdLoadListener listener;
	
	public void setListener(AdLoadListener listener) {
		 this.listener = listener;
	}
}
