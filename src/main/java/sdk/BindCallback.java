/*
 * Receives JSON results for listing linked accounts and for binding one.
 */
package sdk;

import org.json.JSONObject;

public interface BindCallback {
    /**
     * 获取关联账号回调
     */
    void onGetBindListBack(JSONObject result);

    /**
     * 关联账号
     */
    void onBindBack(JSONObject result);
}
