/*
 * Callback that receives a loaded list as a JSONArray.
 */
package sdk;

import org.json.JSONArray;

public interface ListCallback {
    public void onListLoaded(JSONArray result);
}
