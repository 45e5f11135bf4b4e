package app.callback;

import org.json.JSONObject;

/**
 * 登录回调：区服信息、登录成功数据、登录失败
 */
public interface ActionListener {
    void onDataLoaded(JSONObject info);

    void onTextReceived(String result);

    void onErrorCode(int code, String message);
}
