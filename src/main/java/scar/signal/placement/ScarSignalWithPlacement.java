/*
 * Collects an ad query signal for a given placement id by generating a QueryInfo from a plain
 * AdRequest in interstitial or rewarded format. WithPlacementSignalCallback attaches the id and
 * forwards the result to a SignalResultCallback that shares the dispatch group, value store and
 * signal store. The flag path cannot supply a placement id, so it only reports unsupported to the
 * same group and store.
 */
package scar.signal.placement;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

import signals.SignalCollector;
import signals.SignalResultCallback;
import signals.SignalStore;
import signals.ValueStore;

public class ScarSignalWithPlacement extends SignalCollector {

    private ValueStore<QueryInfo> queryInfoStore;

    public ScarSignalWithPlacement(ValueStore<QueryInfo> queryInfoStore) {
        this.queryInfoStore = queryInfoStore;
    }

    @Override
    public void collectSignal(Context context, final String placementId,
                              boolean isInterstitial, final DispatchGroup dispatchGroup,
                              final SignalStore store) {

        AdRequest adRequest = new AdRequest.Builder().build();

        // No result is stored here; the callback does that later.
        QueryInfo.generate(
                context,
                isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED,
                adRequest,
                new WithPlacementSignalCallback(
                        placementId,
                        new SignalResultCallback<QueryInfo>(dispatchGroup, queryInfoStore, store)
                )
        );
    }

    @Override
    public void collectSignalsForFlag(Context context, boolean isInterstitial,
                                      DispatchGroup dispatchGroup,
                                      SignalStore store) {

        // A placement id is needed and this path has none, so the call ends in an unsupported
        // report.
        reportUnsupported("GMA v1920 - SCAR signal retrieval required a placementId", dispatchGroup, store);
    }
}
