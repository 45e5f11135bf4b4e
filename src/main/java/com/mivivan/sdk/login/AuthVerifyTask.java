/*
 * Posts an account-exchange request on a worker thread and passes a usable response to the UI
 * thread. If the response is empty or lacks "status" or "data", it dismisses the progress
 * indicator and tells the session manager the login failed. Otherwise ExchangeResultTask carries
 * this task's fields and the response to LoginResultManager.handleExchangeResult.
 */
package com.mivivan.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import app.sdk2.GameSdk;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.SdkLogger;

class AuthVerifyTask implements Runnable {
    final LoginResultManager loginManager;
    final String url;
    final ExchangeRequest.ExchangeParams params;
    final String platform;
    final Context context;
    final String loginType;

    AuthVerifyTask(LoginResultManager loginManager, String url, ExchangeRequest.ExchangeParams params, String platform, Context context, String loginType) {
        this.loginManager = loginManager;
        this.url = url;
        this.params = params;
        this.platform = platform;
        this.context = context;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        String response = HttpPostClient.postWithRetry(url, params, 2);
        // This is a substring test, not JSON parsing, so any text containing both words reaches
        // the UI step.
        if (TextUtils.isEmpty(response) || (!response.contains("status")) || (!response.contains("data"))) {
            GameSdk.getInstance().dismissProgress();
            LoginSessionManager.getInstance().notifyLoginFail(platform + "登陆失败");
            SdkLogger.logInfo(LoginResultManager.TAG, platform + " exchangeAccount error");
        } else {
            GameSdk.getInstance().executeOnUi(new ExchangeResultTask(this, response));
        }
    }
}
