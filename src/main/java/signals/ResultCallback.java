/*
 * Reports one signal result: a key, a signal string and an associated value on success, or an
 * error message on failure.
 */
package signals;

public interface ResultCallback<T> {

    void onSuccess(String key, String signal, T value);

    void onFailure(String error);
}
