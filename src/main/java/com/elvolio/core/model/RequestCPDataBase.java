/*
 * Common fields for SDK server requests, filled from SdkCore, UserPluginBridge and the device at
 * construction, then signed and serialized by getRequest. Signing serializes the object with the
 * shared Gson and reads it back into a TreeMap so the keys are sorted. The signature from
 * HttpUtils is stored in gwsign.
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

public class RequestCPDataBase {
    private static final String CLASS_NAME = "RequestCPDataBase";

    public String auditState;
    public String packageId;
    public String gwsign;
    public String sub_pkg_id;
    public String device;
    public String platform;
    public String time;

    public RequestCPDataBase(Activity activity) {
        this.auditState = UserPluginBridge.getInstance().getAuditStatus();
        this.packageId = SdkCore.getInstance().getPackageId();
        this.sub_pkg_id = SdkCore.getInstance().getSubPkgId();
        this.device = DeviceUtils.getDeviceId(activity);
        this.platform = "android";
        // Milliseconds since the epoch, as decimal text.
        this.time = System.currentTimeMillis()+"";
    }

    public RequestCPDataBase(Activity activity, boolean sign) {
        // Only package id and time are set here, and the other fields stay null.
        this.packageId = SdkCore.getInstance().getPackageId();
        this.time = System.currentTimeMillis()+"";
    }

    public String getRequest() {
        signLoginParams();
        return GsonFactory.getSingletonGson().toJson(this);
    }

    public <T extends RequestCPDataBase> T signLoginParams() {
        String secretKey = SdkCore.getInstance().getGwSecret();
        // With a null or empty secret no signature is made, and gwsign keeps its earlier value.
        if (!TextUtils.isEmpty(secretKey)) {
            String jsonStr = GsonFactory.getSingletonGson().toJson(this);
            this.gwsign = HttpUtils.signParams(new Gson().fromJson(jsonStr, TreeMap.class), secretKey);
        }
        // This cast is unchecked: the caller picks T, and a wrong choice fails with
        // ClassCastException at the call site.
        return (T) this;
    }

}
