/*
 * Adapts GMA's query info generation callback to the signals ResultCallback, adding the placement
 * id captured at construction to each success.
 */
package app.gma.scar;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.ResultCallback;

/**
 * Forwards the result of a GMA query info generation to a signal result callback.
 */
public class QueryInfoCallbackAdapter extends QueryInfoGenerationCallback {
    private ResultCallback listener;
    private String placementId;

    public QueryInfoCallbackAdapter(String placementId, ResultCallback listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    @Override
    public void onFailure(String error) {
        listener.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // Passes both the query string and the full QueryInfo object to the listener.
        listener.onSuccess(placementId, queryInfo.getQuery(), queryInfo);
    }
}
