package ads.scar.bidding;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.ResultCallback;

/**
 * Adapts the GMA generation callback to ResultCallback and attaches the signal type, so each
 * result carries the name it was requested under.
 */
public class GmaSignalCallback extends QueryInfoGenerationCallback {
    private String signalType;
    private ResultCallback callback;

    /**
     * Constructor.
     *
     * @param signalType Signal type.
     * @param callback   Callback for the signal generation.
     */
    public GmaSignalCallback(String signalType, ResultCallback callback) {
        this.signalType = signalType;
        this.callback = callback;
    }

    /**
     * Called when query info generation fails.
     *
     * @param generationError String describing the failure.
     */
    @Override
    public void onFailure(String generationError) {
        callback.onFailure(generationError);

    }

    /**
     * Called when the generation succeeds.
     *
     * @param queryInfo Generated query info.
     */
    @Override
    public void onSuccess(QueryInfo queryInfo) {
        // The query string is passed separately, alongside the full QueryInfo.
        callback.onSuccess(signalType, queryInfo.getQuery(), queryInfo);

    }
}
