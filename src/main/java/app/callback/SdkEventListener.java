/*
 * SDK-wide events: the init outcome, bind result and bind list as JSON, native product info,
 * logout and the account deletion result code.
 */
package app.callback;

import org.json.JSONObject;

/**
 * SDK 事件回调
 */
public interface SdkEventListener {
    void onInitSuccess();

    void onInitFail(String message);

    void onBindResult(JSONObject bindResult);

    void onBindList(JSONObject bindList);

    void nativeProductInfo(JSONObject data);

    void onLogout();

    void onDeleteAccountResult(int code);
}
