/*
 * SDK-level results: init, logout and account deletion each report a code and a message, three
 * others arrive as TreeMaps sorted by key, and native product info arrives as JSON.
 */
package sdk;

import java.util.TreeMap;

import org.json.JSONObject;

public interface SdkCallback {
    public void initResult(int code, String msg);

    public void logoutResult(int code, String msg);

    public void deleteAccount(int code, String msg);

    public void googleIRResult(TreeMap<String, String> result);

    public void googleUTMResult(TreeMap<String, String> result);

    public void fbDdlResult(TreeMap<String, String> result);

    public void nativeProductInfo(JSONObject msg);
}
