package signals;

import com.unity3d.scar.adapter.common.DispatchGroup;

/**
 * Bridges one signal result into the SignalStore and ends that collection on tracker.
 */
public class SignalResultCallback<T> implements ResultCallback<T> {

    private DispatchGroup tracker;
    private SignalStore signals;
    private ValueStore<T> store;

    /**
     * Without a ValueStore, values passed to onSuccess are dropped.
     */
    public SignalResultCallback(DispatchGroup tracker, SignalStore signals) {
        this(tracker, null, signals);
    }

    public SignalResultCallback(
            DispatchGroup tracker, ValueStore<T> store, SignalStore signals) {
        this.tracker = tracker;
        this.signals = signals;
        this.store = store;
    }

    /**
     * Store first, then leave(), so the signal is in place before the collection is counted as
     * done.
     */
    @Override
    public void onSuccess(String id, String signal, T value) {
        signals.addSignal(id, signal);
        if (store != null) {
            store.putValue(id, value);
        }
        tracker.leave();
    }

    /**
     * A failure records its error but still ends the collection, so the group is not left waiting.
     */
    @Override
    public void onFailure(String error) {
        signals.setError(error);
        tracker.leave();
    }

}
