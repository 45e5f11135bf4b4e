/*
 * Sends the visitor login request on a worker thread, then dismisses the progress indicator. A
 * response lacking "status" or "data" shows the network-error string; otherwise
 * VisitorLoginResultTask handles it on the UI thread. The account and password are kept beside the
 * parameters so the result step can save them and VerificationCallback can resend them.
 */
package com.mivivan.sdk.login;

import android.content.Context;

import app.api.ApiUrls;
import app.sdk2.GameSdk;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;

class VisitorLoginTask implements Runnable {
    final VisitorLoginManager manager;
    final ExchangeRequest.ExchangeParams params;
    final Context context;
    final String account;
    final String password;

    VisitorLoginTask(VisitorLoginManager manager, ExchangeRequest.ExchangeParams params, Context context, String account, String password) {
        this.manager = manager;
        this.params = params;
        this.context = context;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        String response = HttpPostClient.postWithRetry(ApiUrls.visitorLoginUrl(), params, 1);
        // Dismissing before the check closes the indicator on both the error and the success path.
        GameSdk.getInstance().dismissProgress();
        SdkLogger.logInfo(VisitorLoginManager.TAG, "visitor login result:");

        if ((response == null) || (!response.contains("status")) || (!response.contains("data"))) {
            AppHelper.showMessage(ResourceUtils.getString(context, "yxd_net_error"));
        } else {
            GameSdk.getInstance().executeOnUi(new VisitorLoginResultTask(this, response));
        }
    }
}
