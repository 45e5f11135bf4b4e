package com.elvolio.channel;

import android.app.Activity;

import com.elvolio.core.model.RequestDataLoginBase;

/**
 * Login verify request of the ysd channel: the SDK session and the attribution source.
 */
public class RequestLoginYsdData extends RequestDataLoginBase {
    public String uid;
    public String session;
    public String message_token;
    public String currency;
    public String adType;

    public RequestLoginYsdData(Activity activity) {
        super(activity);
    }
}
