/*
 * Order-creation request. The full base constructor fills the common fields, then initParam copies
 * the product, price, server and role data from the PayParam and adds the device uid.
 */
package com.elvolio.core.model;

import android.app.Activity;

import app.security.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDataOrderBase extends RequestCPDataBase {
    public String uid;
    public String productId;
    public String productName;
    public String type;
    public String money;
    public String currency;
    public String serverId;
    public String roleId;
    public String roleName;
    public String roleLevel;
    /**
     * subPkgId and orderID are not set here and stay null.
     */
    public String subPkgId;
    public String orderID;
    public String extension;

    public RequestDataOrderBase(Activity activity, PayParam payParam) {
        super(activity);
        initParam(activity, payParam);
    }


    private void initParam(Activity activity, PayParam payParam) {
        this.uid = DeviceUtils.getUid(activity);
        this.productId = payParam.productId;
        this.productName = payParam.productName;
        this.type = payParam.type;
        // amount becomes decimal text, so 600 gives "600".
        this.money = payParam.amount + "";
        this.currency = payParam.currency;
        this.serverId = payParam.serverId;
        this.roleId = payParam.roleId;
        this.roleName = payParam.roleName;
        this.roleLevel = payParam.roleLevel;

        // extension is always the fixed JSON {"platform":"android"}. Any JSONException is rethrown
        // unchecked.
        JSONObject json = new JSONObject();
        try {
            json.put("platform", "android");
            extension = json.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
