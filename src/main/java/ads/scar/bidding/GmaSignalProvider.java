package ads.scar.bidding;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;

import ads.request.AdRequestFactory;

import signals.SignalCollector;
import signals.SignalResultCallback;
import signals.SignalStore;

/**
 * Collects GMA query-info bidding signals; each call starts one asynchronous QueryInfo.generate
 * and reports through the callback and store it is given.
 */
public class GmaSignalProvider extends SignalCollector {
    private AdRequestFactory requestFactory;

    /**
     * Constructor.
     *
     * @param requestFactory Factory for the GMA request object.
     */
    public GmaSignalProvider(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    /**
     * Collects a signal.
     *
     * @param context Context.
     * @param signalType Signal type.
     * @param isInterstitial True to generate the query info for the interstitial format, false for
     *                       rewarded.
     * @param dispatchGroup Group that the collection leaves once it ends.
     * @param signalStore Store that will hold the signal.
     */
    @Override
    public void collectSignal(Context context, String signalType, boolean isInterstitial,
            DispatchGroup dispatchGroup,
            SignalStore signalStore) {
        AdRequest request = requestFactory.build();
        GmaSignalCallback queryInfoGenerationCallback =
                new GmaSignalCallback(signalType,
                        new SignalResultCallback<>(dispatchGroup, signalStore));
        // isInterstitial picks the format: true gives INTERSTITIAL, false gives REWARDED. The
        // result arrives later through GmaSignalCallback, not before this method returns.
        QueryInfo.generate(context, isInterstitial ? AdFormat.INTERSTITIAL
                : AdFormat.REWARDED, request, queryInfoGenerationCallback);
    }

    /**
     * Collects the bidding signal for the interstitial or the rewarded format.
     *
     * @param context Context.
     * @param isInterstitial True for the interstitial signal, false for the rewarded signal.
     * @param dispatchGroup Group that the collection leaves once it ends.
     * @param signalStore Store that will hold the signal.
     */
    @Override
    public void collectSignalsForFlag(Context context, boolean isInterstitial,
            DispatchGroup dispatchGroup, SignalStore signalStore) {
        // The signal type name follows the same flag, so the name stored with a signal always
        // matches the format it was generated for.
        collectSignal(context,
                isInterstitial ? "gmaScarBiddingInterstitialSignal"
                        : "gmaScarBiddingRewardedSignal", isInterstitial,
                dispatchGroup, signalStore);
    }
}
