package com.mivivan.sdk.login;

import android.content.Context;

import app.api.ApiUrls;
import app.sdk2.GameSdk;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.Logger2;
import com.mivivan.sdk.utils.ResourceUtils;

class VisitorLoginTask implements Runnable {
    final VisitorLoginManager manager;
    final ExchangeRequest.ExchangeParams params;
    final Context context;
    final String account;
    final String password;

    VisitorLoginTask(VisitorLoginManager visitorloginmanager, ExchangeRequest.ExchangeParams exchangeparams, Context context, String s, String s1) {
        this.manager = visitorloginmanager;
        this.params = exchangeparams;
        this.context = context;
        this.account = s;
        this.password = s1;
    }

    @Override
    public void run() {
        String s1 = HttpPostClient.postWithRetry(ApiUrls.visitorLoginUrl(), params.toTreeMap(), 1);
        GameSdk.getInstance().dismissProgress();
        Logger2.logInfo(VisitorLoginManager.TAG, "visitor login result:");

        if ((s1 == null) || (!s1.contains("status")) || (!s1.contains("data"))) {
            AppHelper.showMessage(ResourceUtils.getString(context, "yxd_net_error"));
        } else {
            GameSdk.getInstance().executeOnUi(new VisitorLoginResultTask(this, s1));
        }
        return;
    }
}
