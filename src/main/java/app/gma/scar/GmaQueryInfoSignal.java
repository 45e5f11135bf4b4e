/*
 * Collects an ad query signal for a placement by asking GMA's QueryInfo to generate one. The
 * result goes through a QueryInfoCallbackAdapter into a SignalResultCallback, which holds the
 * caller's dispatch group and stores. Collection for a flag, which has no placement id, is
 * reported as unsupported instead.
 */
package app.gma.scar;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

import signals.SignalCollector;
import signals.SignalResultCallback;
import signals.SignalStore;
import signals.ValueStore;

public class GmaQueryInfoSignal extends SignalCollector {

    private ValueStore<QueryInfo> queryInfoStore;

    public GmaQueryInfoSignal(ValueStore<QueryInfo> queryInfoStore) {
        this.queryInfoStore = queryInfoStore;
    }

    @Override
    public void collectSignal(Context context, String placementId, boolean isInterstitial, DispatchGroup dispatchGroup, SignalStore signalStore) {
        AdRequest request = new AdRequest.Builder().build();
        // Any request that is not interstitial is generated in the rewarded format.
        AdFormat adFormat = isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;

        // The callback gets the dispatch group and both stores, so the asynchronous result of
        // generate can be delivered to them.
        SignalResultCallback<QueryInfo> signalResultCallback =
                new SignalResultCallback<>(dispatchGroup, queryInfoStore, signalStore);
        QueryInfo.generate(
                context,
                adFormat,
                request,
                new QueryInfoCallbackAdapter(placementId, signalResultCallback)
        );
    }

    @Override
    public void collectSignalsForFlag(Context context, boolean isInterstitial, DispatchGroup dispatchGroup, SignalStore signalStore) {
        // No query is generated here; the unsupported message goes to the caller's own dispatch
        // group and signal store.
        reportUnsupported("GMA v1950 - SCAR signal retrieval required a placementId", dispatchGroup, signalStore);
    }
}
