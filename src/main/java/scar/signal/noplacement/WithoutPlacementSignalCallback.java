/*
 * Adapts the GMA query generation callback to a ResultCallback, attaching the placement id given
 * at construction to each successful result.
 */
package scar.signal.noplacement;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.ResultCallback;

public class WithoutPlacementSignalCallback extends QueryInfoGenerationCallback {

    private String placementId;
    private ResultCallback listener;

    public WithoutPlacementSignalCallback(String placementId, ResultCallback listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String error) {
        listener.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {

        // Sends both the query string and the full QueryInfo, keyed by placementId.
        listener.onSuccess(placementId, queryInfo.getQuery(), queryInfo);
    }
}
