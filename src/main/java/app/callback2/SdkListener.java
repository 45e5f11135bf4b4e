package app.callback2;

import org.json.JSONObject;

public interface SdkListener {

    void onFailure(int paramInt, String paramString);

    void onCancel();

    void onError(int paramInt, String paramString);

    void onMessage(String paramString);

    void onUserInfo(JSONObject paramJSONObject);

    void onCode(int code);

    void onInitSuccess(JSONObject paramJSONObject);

    void onStatusChanged(int paramInt);

    void onProductInfo(JSONObject paramJSONObject);

    void nativeProductInfo(JSONObject paramJSONObject);
}
