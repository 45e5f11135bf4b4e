/*
 * Keeps values by key in a ConcurrentHashMap, so concurrent callbacks can store values; a later
 * put for the same key replaces the earlier value.
 */
package signals;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ValueStore<T> {

    private final Map<String, T> values = new ConcurrentHashMap<>();

    public void putValue(String key, T value) {
        values.put(key, value);
    }

    public T getValue(String key) {
        return values.get(key);
    }
}
