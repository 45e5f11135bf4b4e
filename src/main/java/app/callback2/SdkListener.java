/*
 * Callback contract for SDK results: init, login, pay and account-deletion outcomes arrive as
 * integer codes, while bind, area and product data arrive as JSON objects.
 */
package app.callback2;

import org.json.JSONObject;

public interface SdkListener {

    void onInitResult(int code, String message);

    void onLogout();

    void onLoginResult(int code, String data);

    void onJsCall(String script);

    void onBindList(JSONObject bindList);

    void onDeleteAccountResult(int code);

    void onAreaInfo(JSONObject areaInfo);

    void onPayResult(int code);

    void onBindResult(JSONObject bindResult);

    void nativeProductInfo(JSONObject productInfo);
}
