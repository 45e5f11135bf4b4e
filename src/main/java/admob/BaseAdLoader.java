/*
 * Shared base for the ad loaders. loadAd builds a request from the metadata's ad string, records
 * the caller's listener in the holder the subclass created, and passes the request to the
 * subclass's doLoad. The loaded ad arrives later through setAd, which the holder's load callback
 * calls, and each subclass's show reads it from the ad field.
 */
package admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;

import ads.request.AdRequestFactory;
import app.ads2.IScarAd;
import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;

public abstract class BaseAdLoader<T> implements IScarAd {
    protected Context context;
    protected ScarAdMetadata adConfig;
    protected AdRequestFactory requestFactory;
    /**
     * Stays null until a load callback hands a loaded ad to setAd.
     */
    protected T ad;
    protected IAdsErrorHandler adsErrorHandler;
    protected AdListenerHolder listenerHolder;

    public BaseAdLoader(Context context, ScarAdMetadata adConfig, AdRequestFactory requestFactory,
                        IAdsErrorHandler adsErrorHandler) {
        this.context = context;
        this.adConfig = adConfig;
        this.requestFactory = requestFactory;
        this.adsErrorHandler = adsErrorHandler;
    }

    public void loadAd(AdLoadListener listener) {
        // The request is built from getAdString(), while the subclasses take the ad unit from
        // getAdUnitId() when they load.
        AdRequest request = requestFactory.buildWithAdString(adConfig.getAdString());
        // Requires a subclass constructor to have assigned listenerHolder before the first load.
        // The listener is stored before doLoad so that it is in place when the load callback
        // fires.
        this.listenerHolder.setListener(listener);
        doLoad(request, listener);
    }

    public void setAd(T ad) {
        this.ad = ad;
    }

    protected abstract void doLoad(AdRequest request, AdLoadListener listener);
}
