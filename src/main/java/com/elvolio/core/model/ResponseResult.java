/*
 * Generic server response: code and message give the status, data holds the typed payload, and
 * login fields sit beside them. getDefault turns an instance into a failure result, and success
 * tests for code 0. translateJson builds the JSON string for the game, taking currency and audit
 * state from the plugin bridges rather than from this object.
 */
package com.elvolio.core.model;

import android.content.Context;

import sdk.plugin.UserPluginBridge;
import sdk.plugin.PayPluginBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseResult<T> {
    public int code;
    public String message;
    public String uid;
    public String token;
    public String loginTime;
    public T data;
    public ResponseResult<T>.Extra extra;
    public ResponseResult<T>.SetExtra setExtra;

    public int needDot;
    // 是否需要实名认证
    public int needRealNameAuth;
    // 是否是游戏审核包
    public String gameAudit;
    public String supportPay;
    // 用户创建时间
    public String accountCreateTime;
    public int closeVipCustomer;

    public String idNo;

    public ResponseResult<T> getDefault() {
        // -10001 is not 0, so a defaulted result always fails success().
        this.code = -10001;
        this.message = "请求失败";
        return this;
    }

    public boolean success() {
        return this.code == 0;
    }

    @Override
    public String toString() {
        return "ResponseResult{" + ", code=" + code + ", message='" + message + '\'' + ", data=" + data + '}';
    }

    public String translateJson(Context context){
        JSONObject json = new JSONObject();
        try {
            // org.json drops any key whose value is null, so a null uid, token, loginTime,
            // accountCreateTime or idNo leaves that key out, while the int fields are always
            // written.
            json.put("user_id", this.uid);
            json.put("token", this.token);
            json.put("loginTime", this.loginTime);
            json.put("needDot", this.needDot);
            json.put("moneyType", PayPluginBridge.getInstance().getCurrency());
            json.put("needRealNameAuth", this.needRealNameAuth);
            json.put("accountCreateTime", this.accountCreateTime);
            json.put("closeVipCustomer", this.closeVipCustomer);
            json.put("idNo", idNo);
            json.put("auditState", UserPluginBridge.getInstance().getAuditStatus());
        } catch (JSONException e) {
            // Any JSONException is rethrown unchecked.
            throw new RuntimeException(e);
        }
        return json.toString();
    }

    class Extra {
        String uid;
    }

    class SetExtra {
        int fashionSwitch;
        int recreateRole;
        int payGuide;

    }
}
