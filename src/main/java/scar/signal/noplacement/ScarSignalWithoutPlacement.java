/*
 * Collects an ad query signal for one placement by generating a QueryInfo from an empty AdRequest,
 * in interstitial or rewarded format. The result passes through WithoutPlacementSignalCallback
 * into a SignalResultCallback that shares this collector's dispatch group, value store and signal
 * store. Collection for a flag without a placement id is not performed; it is reported as
 * unsupported to the same group and store.
 */
package scar.signal.noplacement;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

import signals.SignalCollector;
import signals.SignalResultCallback;
import signals.SignalStore;
import signals.ValueStore;

public class ScarSignalWithoutPlacement extends SignalCollector {

    /**
     * The one store passed to every SignalResultCallback that this collector creates.
     */
    private ValueStore<QueryInfo> queryInfoStore;

    public ScarSignalWithoutPlacement(ValueStore<QueryInfo> queryInfoStore) {
        this.queryInfoStore = queryInfoStore;
    }

    @Override
    public void collectSignal(Context context, final String placementId, boolean isInterstitial,
                              final DispatchGroup dispatchGroup, final SignalStore store) {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The outcome reaches dispatchGroup and store only through the callback chain built here,
        // which carries placementId.
        QueryInfo.generate(
                context,
                isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED,
                adRequest,
                new WithoutPlacementSignalCallback(
                        placementId,
                        new SignalResultCallback<QueryInfo>(dispatchGroup, queryInfoStore, store)
                )
        );
    }

    @Override
    public void collectSignalsForFlag(Context context, boolean isInterstitial,
                                      DispatchGroup dispatchGroup,
                                      SignalStore store) {
        // Reports the call as unsupported through dispatchGroup and store instead of generating a
        // query.
        reportUnsupported("GMA v2000 - SCAR signal retrieval without a placementId not relevant", dispatchGroup, store);
    }
}
