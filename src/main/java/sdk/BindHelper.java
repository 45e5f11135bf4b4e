/*
 * Static entry points, each taking a BindCallback, for listing and binding linked accounts.
 */
package sdk;

import org.json.JSONObject;

public final class BindHelper {
    public static void getBindList(BindCallback callback, JSONObject ids) {
    }

    public static void bindAccount(BindCallback callback, JSONObject params) {
    }

}
