/*
 * Gathers signals for interstitial and rewarded ads into one SignalStore and reports once through
 * SignalsCallback. Each collection it starts calls enter() on a shared DispatchGroup. That call
 * must be balanced by leave(), from SignalResultCallback or from reportUnsupported, and notify
 * runs SignalsNotifier after the group drains. Subclasses supply collectSignal and
 * collectSignalsForFlag.
 */
package signals;

import android.content.Context;

import com.unity3d.scar.adapter.common.DispatchGroup;

import java.util.Map;

import org.json.JSONObject;

public abstract class SignalCollector implements SignalSource {

    @Override
    public void collectSignals(final Context context, final SignalsCallback signalsCallback) {
        DispatchGroup signalGroup = new DispatchGroup();
        SignalStore store = new SignalStore();

        // enter() is called before each collection starts; the matching leave() comes from
        // SignalResultCallback or reportUnsupported.
        signalGroup.enter();
        // The flag is isInterstitial: true collects the interstitial set and false collects the
        // rewarded set. Both write into the same store.
        collectSignalsForFlag(context, true, signalGroup, store);

        signalGroup.enter();
        collectSignalsForFlag(context, false, signalGroup, store);

        signalGroup.notify(new SignalsNotifier(signalsCallback, store));
    }

    @Override
    public void collectSignalsForKeys(
            Context context,
            String[] interstitialKeys,
            String[] rewardedKeys,
            SignalsCallback signalsCallback) {
        DispatchGroup signalGroup = new DispatchGroup();
        SignalStore store = new SignalStore();

        // Each key gets its own enter(). For example, two interstitial keys and one rewarded key
        // need three leave() calls before the notifier runs.
        for (String key : interstitialKeys) {
            signalGroup.enter();
            collectSignal(context, key, true, signalGroup, store);
        }
        for (String key : rewardedKeys) {
            signalGroup.enter();
            collectSignal(context, key, false, signalGroup, store);
        }
        signalGroup.notify(new SignalsNotifier(signalsCallback, store));

    }

    private class SignalsNotifier implements Runnable {
        private SignalsCallback listener;
        private SignalStore store;

        public SignalsNotifier(SignalsCallback listener, SignalStore store) {
            this.listener = listener;
            this.store = store;
        }

        @Override
        public void run() {
            // Signals take priority. If at least one was stored, any recorded error is dropped.
            // Only one error survives, the last one set, because SignalStore.setError overwrites.
            Map<String, String> signals = store.getSignals();
            if (signals.size() > 0) {
                // return the signal map as a JSON Object
                JSONObject object = new JSONObject(signals);
                listener.onSignalsCollected(object.toString());
            } else if (store.getError() == null) {
                // With no signals and no error, success is reported with an empty string.
                listener.onSignalsCollected("");
            } else {
                // Signal collection failed. Return an error.
                listener.onSignalsCollectionFailed(store.getError());
            }
        }
    }

    public void reportUnsupported(String key, DispatchGroup signalGroup, SignalStore store) {
        // Records an error but no signal for this key, so the key only fails the whole call if no
        // other signal arrives.
        store.setError(String.format("Operation Not supported: %s.", key));
        // Without this the enter() made for this key would never be balanced.
        signalGroup.leave();
    }
}
