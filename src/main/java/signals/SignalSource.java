package signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.DispatchGroup;

/**
 * Collects signals into a SignalStore, grouping pending work on a DispatchGroup so a single
 * callback can be sent at the end.
 */
public interface SignalSource {

    void collectSignals(Context context, SignalsCallback signalsCallback);

    void collectSignalsForKeys(
            Context context,
            String[] interstitialKeys,
            String[] rewardedKeys,
            SignalsCallback signalsCallback);

    /**
     * Implementations must end every started collection with leave() on signalGroup, whether it
     * succeeds or fails.
     */
    void collectSignal(
            Context context,
            String signalKey,
            boolean isInterstitial,
            DispatchGroup signalGroup,
            SignalStore store);

    /**
     * Collects all signals for one isInterstitial value into the shared store.
     */
    void collectSignalsForFlag(
            Context context, boolean isInterstitial,
            DispatchGroup signalGroup, SignalStore store);
}
