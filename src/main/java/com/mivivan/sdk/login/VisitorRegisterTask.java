/*
 * Posts the guest registration request on a worker thread, using the parameters built by
 * VisitorLoginManager, which may include auto_create. Responses missing "status" or "data" show
 * the network-error string; others go to VisitorRegisterResultTask on the UI thread.
 */
package com.mivivan.sdk.login;

import android.content.Context;

import app.api.ApiUrls;
import app.sdk2.GameSdk;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;

class VisitorRegisterTask implements Runnable {
    final VisitorLoginManager manager;
    final ExchangeRequest.ExchangeParams params;
    final Context context;

    VisitorRegisterTask(VisitorLoginManager manager, ExchangeRequest.ExchangeParams params, Context context) {
        this.manager = manager;
        this.params = params;
        this.context = context;
    }

    @Override
    public void run() {
        String response = HttpPostClient.postWithRetry(ApiUrls.visitorRegisterUrl(), params, 1);
        SdkLogger.logInfo(VisitorLoginManager.TAG, "visitor register result:");
        // A null response and one missing either key are handled alike. The check is only a
        // substring test, so malformed JSON is reported only when the result task parses it.
        if ((response == null) || (!response.contains("status")) || (!response.contains("data"))) {
            AppHelper.showMessage(ResourceUtils.getString(context, "yxd_net_error"));
        } else {
            GameSdk.getInstance().executeOnUi(new VisitorRegisterResultTask(this, response));
        }
    }
}
