/*
 * Receives the final outcome of a collection: a JSON string of signals, possibly empty, or an
 * error message.
 */
package signals;

public interface SignalsCallback {

    void onSignalsCollected(String signalString);

    void onSignalsCollectionFailed(String errorMessage);
}
