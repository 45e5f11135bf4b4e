/*
 * Shared base for GMA ad adapters. It keeps the context, metadata, query info and error handler,
 * and builds an AdRequest from the query info and the metadata's ad string. Subclasses supply only
 * loadAdWithRequest, which receives the finished request together with the caller's listener.
 */
package ads.gms.adapter;

import android.content.Context;

import app.ads2.IScarAd;
import app.ads2.ScarAdMetadata;
import app.ads2.AdLoadListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;

public abstract class BaseAdAdapter implements IScarAd {

    protected Context context;

    protected ScarAdMetadata adMetadata;

    protected QueryInfo queryInfo;

    protected IAdsErrorHandler errorHandler;

    public BaseAdAdapter(Context context, ScarAdMetadata adMetadata, QueryInfo queryInfo, IAdsErrorHandler errorHandler) {
        this.context = context;
        this.adMetadata = adMetadata;
        this.queryInfo = queryInfo;
        this.errorHandler = errorHandler;
    }

    /**
     * When query info is null, no request is built and the listener is never called. The failure
     * goes only to errorHandler, as a query-not-found error.
     */
    public void loadAdWithInfo(AdLoadListener listener) {
        if (queryInfo != null) {

            // The request carries the query info together with the ad string from adMetadata.
            AdInfo adInfo = new AdInfo(queryInfo, adMetadata.getAdString());

            AdRequest request = new AdRequest.Builder().setAdInfo(adInfo).build();
            loadAdWithRequest(listener, request);
        } else {
            errorHandler.handleError(GMAAdsError.QueryNotFoundError(adMetadata));
        }
    }

    protected abstract void loadAdWithRequest(AdLoadListener listener, AdRequest adRequest);
}
