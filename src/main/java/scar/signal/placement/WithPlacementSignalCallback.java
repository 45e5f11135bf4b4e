/*
 * Bridges GMA query generation to a ResultCallback, tagging a successful query with the placement
 * id stored at construction and passing failures on unchanged.
 */
package scar.signal.placement;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.ResultCallback;

public class WithPlacementSignalCallback extends QueryInfoGenerationCallback {

    private String placementId;
    private ResultCallback listener;

    public WithPlacementSignalCallback(String placementId, ResultCallback listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String error) {
        listener.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {

        // The listener gets both the query string and the QueryInfo object.
        listener.onSuccess(placementId, queryInfo.getQuery(), queryInfo);
    }
}
