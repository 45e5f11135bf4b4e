/*
 * Request with ad platform, uid and extras fields, built on the short base constructor, so apart
 * from its own fields only package id and time are set.
 */
package com.elvolio.core.model;

import android.app.Activity;

public class RequestDataDdl extends  RequestCPDataBase{

    public String ad_plat;
    public String comp_uid;
    public String extra_params;

    public RequestDataDdl(Activity activity) {
        super(activity, true);
    }

    public static class FbExtra{
        public String fbddl;
        public String device_id;
        public String comp_uid;
        public String platform = "Android";
    }

    /**
     * GgExtra is a non-static inner class, so creating one needs an enclosing instance, as in
     * ddl.new GgExtra().
     */
    public class GgExtra{
        public String googleddl;
        public String timestamp;
        public String device_id;
        public String comp_uid;
        public String gclid;
        public String platform = "Android";
    }

}
