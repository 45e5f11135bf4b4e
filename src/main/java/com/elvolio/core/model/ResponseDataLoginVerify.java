/*
 * Login verification response from the SDK server, mapped by field name, with nested holders for
 * channel extras and real-name data. translateJson builds the JSON string for the game: it renames
 * fields, reads the audit state from UserPluginBridge and attaches the server's extra as a parsed
 * object. QdExtra.toJson turns a channel extra back into an org.json object through Gson.
 */
package com.elvolio.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import sdk.plugin.UserPluginBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDataLoginVerify {
    private static final String CLASS_NAME = "ResponseDataLoginVerify";
    public String uid;
    public String token;
    public long time;
    public String extra;
    public QdExtra qd_extra;
    public long account_regtime;
    public int chat_switch;
    public int registerStatus;
    public int payStatus;
    public int subscribeStatus;
    public String currency;
    public String adType;
    public int needDot;
    public int real_name_switch;
    public int renaming_switch;
    public int holiday;
    public String client_switch;

    /**
     * Gson encodes the text as an escaped JSON string literal, and the two checks strip the
     * surrounding quotes. For the text a"b the literal is "a\"b", so the result is a\"b with the
     * escape kept. An empty text ends as empty. A null text becomes null, which has no quotes and
     * is returned as is.
     */
    private String getJsonStr(String text) {
        String json = new Gson().toJson(text);
        if(json.indexOf("\"") == 0){
            json = json.substring(1, json.length());
        }
        if(json.lastIndexOf("\"") == json.length()-1){
            json = json.substring(0, json.length()-1);
        }
        return json;
    }

    public String translateJson(Context context){
        JSONObject json = new JSONObject();
        try {
            // In org.json, put with a null value removes the key, so a null uid or token leaves
            // user_id or token out.
            json.put("user_id", this.uid);
            json.put("token", this.token);
            json.put("loginTime", this.time);
            json.put("needDot", this.needDot);
            json.put("moneyType", this.currency);
            // These two keys are always sent as empty strings.
            json.put("needRealNameAuth", "");
            json.put("idNo", "");
            json.put("auditState", UserPluginBridge.getInstance().getAuditStatus());
            // 服务端透传的extra，无法解析时使用默认值
            JSONObject jsonExtra = null;
            // A null or empty extra, or one that is not a JSON object such as "[1]", falls back to
            // {"platform":"android"}.
            if(!TextUtils.isEmpty(extra)){
                try {
                    jsonExtra = new JSONObject(extra);
                } catch (JSONException ignored) {
                }
            }
            if(jsonExtra == null){
                jsonExtra = new JSONObject();
                jsonExtra.put("platform", "android");
            }
            json.put("serverExtra", jsonExtra);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json.toString();
    }

    public class QdExtra {
        public String message;
        public int status;
        public String uid;
        public RealNameInfo realNameInfo;

        public JSONObject toJson(){
            String json = new Gson().toJson(this);
            try {
                // Returns null when Gson's output cannot be parsed as a JSON object.
                return new JSONObject(json);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    public class RealNameInfo {
        public String uid;
        public String nick_name;
        public String birthday;
        public String real_name_status;
        public int state;
        public long rechargeMonth;
        public long onlineTime;
        public long loginTime;
    }

    public class QdExtraData {
        public String uid;
        public String nick_name;
        public String birthday;
        public String real_name_status;
    }
}
