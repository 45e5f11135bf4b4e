package signals;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds signals by id plus one error. A later error replaces an earlier one, and a repeated id
 * replaces its signal.
 */
public class SignalStore {

    private Map<String, String> signals = new HashMap<>();

    // error is null if no errors present, or contains the error message if there is one.
    private String error = null;

    public String getError() {
        return error;
    }

    public void addSignal(String id, String signal) {
        signals.put(id, signal);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getSignals() {
        return signals;
    }

    public void setError(String error) {
        this.error = error;
    }

}
