/*
 * Login outcome: area server info, a success payload as text, or a failure code with message.
 */
package app.callback;

import org.json.JSONObject;

/**
 * 登录回调：区服信息、登录成功数据、登录失败
 */
public interface LoginResultListener {
    void onAreaInfo(JSONObject info);

    void onLoginSuccess(String result);

    void onLoginFail(int code, String message);
}
