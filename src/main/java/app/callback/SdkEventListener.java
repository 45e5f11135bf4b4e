package app.callback;

import org.json.JSONObject;

/**
 * SDK 事件回调
 */
public interface SdkEventListener {
    void onInitSuccess();

    void onMessage(String message);

    void onUserInfo(JSONObject data);

    void onDataReceived(JSONObject data);

    void nativeProductInfo(JSONObject data);

    void onClose();

    void onStateChanged(int state);
}
