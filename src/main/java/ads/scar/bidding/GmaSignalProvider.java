package ads.scar.bidding;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import ads.request.AdRequestFactory;

import signals.SignalCollector;
import signals.SignalResultCallback;
import signals.SignalStore;

/**
 * Collects GMA query-info bidding signals; each call starts one asynchronous QueryInfo.generate
 * and reports through the callback and store it is given.
 */
public class GmaSignalProvider extends SignalCollector {
    private AdRequestFactory requestConfig;

    /**
     * Constructor.
     *
     * @param requestConfig Configuration for creating the GMA request object.
     */
    public GmaSignalProvider(AdRequestFactory requestConfig) {
        this.requestConfig = requestConfig;
    }

    /**
     * Collects a signal.
     *
     * @param context Context.
     * @param signalType Signal type.
     * @param isAdm True to generate the query info for the interstitial format, false for rewarded.
     * @param signalCollectionCallback Callback for the signal collection.
     * @param signalSaver Class that will save the signal.
     */
    @Override
    public void collectSignal(Context context, String signalType, boolean isAdm,
            com.unity3d.scar.adapter.common.DispatchGroup signalCollectionCallback,
            SignalStore signalSaver) {
        AdRequest request = requestConfig.build2();
        GmaSignalCallback queryInfoGenerationCallback =
                new GmaSignalCallback(signalType,
                        new SignalResultCallback<>(signalCollectionCallback, signalSaver));
        // isAdm picks the format: true gives INTERSTITIAL, false gives REWARDED. The result
        // arrives later through GmaSignalCallback, not before this method returns.
        QueryInfo.generate(context, isAdm ? AdFormat.INTERSTITIAL
                : AdFormat.REWARDED, request, queryInfoGenerationCallback);
    }

    /**
     * Collects the bidding signal for the interstitial or the rewarded format.
     *
     * @param context Context.
     * @param isAdm True for the interstitial signal, false for the rewarded signal.
     * @param signalCollectionCallback Callback for the signal collection.
     * @param signalSaver Class that will save the signal.
     */
    @Override
    public void collectSignalsForFlag(Context context, boolean isAdm,
            com.unity3d.scar.adapter.common.DispatchGroup signalCollectionCallback, SignalStore signalSaver) {
        // The signal type name follows the same flag, so the name stored with a signal always
        // matches the format it was generated for.
        collectSignal(context,
                isAdm ? "gmaScarBiddingInterstitialSignal"
                        : "gmaScarBiddingRewardedSignal", isAdm,
                signalCollectionCallback, signalSaver);
    }
}
