package signals;

import com.unity3d.scar.adapter.common.DispatchGroup;

/**
 * Bridges one signal result into the SignalStore and ends that collection on its DispatchGroup.
 */
public class SignalResultCallback<T> implements ResultCallback<T> {

    private DispatchGroup dispatchGroup;
    private SignalStore signalStore;
    private ValueStore<T> valueStore;

    /**
     * Without a ValueStore, values passed to onSuccess are dropped.
     */
    public SignalResultCallback(DispatchGroup dispatchGroup, SignalStore signalStore) {
        this(dispatchGroup, null, signalStore);
    }

    public SignalResultCallback(
            DispatchGroup dispatchGroup, ValueStore<T> valueStore, SignalStore signalStore) {
        this.dispatchGroup = dispatchGroup;
        this.signalStore = signalStore;
        this.valueStore = valueStore;
    }

    /**
     * Store first, then leave(), so the signal is in place before the collection is counted as
     * done.
     */
    @Override
    public void onSuccess(String id, String signal, T value) {
        signalStore.addSignal(id, signal);
        if (valueStore != null) {
            valueStore.putValue(id, value);
        }
        dispatchGroup.leave();
    }

    /**
     * A failure records its error but still ends the collection, so the group is not left waiting.
     */
    @Override
    public void onFailure(String error) {
        signalStore.setError(error);
        dispatchGroup.leave();
    }

}
