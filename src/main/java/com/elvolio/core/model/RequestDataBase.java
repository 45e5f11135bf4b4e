/*
 * Same request base as the camel-case variant but with snake_case names, so the JSON keys become
 * audit_state, package_id and sub_pkg_id and the signature goes into sign. getRequest signs before
 * serializing, so the output carries the signature whenever a secret is set.
 */
package com.elvolio.core.model;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elvolio.core.util.gson.GsonFactory;

import app.sdk.SdkCore;

import sdk.plugin.UserPluginBridge;

import app.security.DeviceUtils;
import app.security.HttpUtils;

import java.util.TreeMap;

public class RequestDataBase {
    private static final String CLASS_NAME = "RequestDataBase";

    public String audit_state;
    public String package_id;
    public String sign;
    public String sub_pkg_id;
    public String device;
    public String platform;
    public String time;

    public RequestDataBase(Activity activity) {
        this.audit_state = UserPluginBridge.getInstance().getAuditStatus();
        this.package_id = SdkCore.getInstance().getPackageId();
        this.sub_pkg_id = SdkCore.getInstance().getSubPkgId();
        this.device = DeviceUtils.getDeviceId(activity);
        this.platform = "android";
        this.time = System.currentTimeMillis()+"";
    }

    public RequestDataBase(Activity activity, boolean sign) {
        // Leaves audit_state, sub_pkg_id, device and platform null.
        this.package_id = SdkCore.getInstance().getPackageId();
        this.time = System.currentTimeMillis()+"";
    }

    public String getRequest() {
        signLoginParams();
        return GsonFactory.getSingletonGson().toJson(this);
    }

    public <T extends RequestDataBase> T signLoginParams() {
        String secretKey = SdkCore.getInstance().getGwSecret();
        if (!TextUtils.isEmpty(secretKey)) {
            // The TreeMap round trip sorts the keys alphabetically before HttpUtils signs them.
            String jsonStr = GsonFactory.getSingletonGson().toJson(this);
            this.sign = HttpUtils.signParams(new Gson().fromJson(jsonStr, TreeMap.class), secretKey);
        }
        return (T) this;
    }

}
