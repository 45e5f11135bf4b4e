package com.elvolio.core.model;

import android.app.Activity;

public class RequestDataLoginBase extends RequestCPDataBase {

    /**
     * The full base constructor fills audit state, package id, sub package id, device id, platform
     * and time.
     */
    public RequestDataLoginBase(Activity activity) {
        super(activity);
    }
}
