/*
 * Stores a context and callback, and optionally the class of the response data, on a BaseRequest
 * so that request can post and report results.
 */
package net.rentarex;

import android.content.Context;

import sdk.callback.ResponseCallback;

public class ContextRequest extends BaseRequest {
    public ContextRequest(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    public ContextRequest(Context context, ResponseCallback callback, Class responseClass) {
        this.context = context;
        this.callback = callback;
        this.responseClass = responseClass;
    }
}
