package com.mivivan.sdk.login;

import android.content.Context;

import app.api.ApiUrls;
import app.sdk2.GameSdk;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.Logger2;
import com.mivivan.sdk.utils.ResourceUtils;

class VisitorRegisterTask implements Runnable {
    final VisitorLoginManager manager;
    final ExchangeRequest.ExchangeParams params;
    final Context context;

    VisitorRegisterTask(VisitorLoginManager visitorloginmanager, ExchangeRequest.ExchangeParams exchangeparams, Context context) {
        this.manager = visitorloginmanager;
        this.params = exchangeparams;
        this.context = context;
    }

    @Override
    public void run() {
        String s1 = HttpPostClient.postWithRetry(ApiUrls.registerGenerateUrl(), params.toTreeMap(), 1);
        Logger2.logInfo(VisitorLoginManager.TAG, "visitor register result:");
        if ((s1 == null) || (!s1.contains("status")) || (!s1.contains("data"))) {
            AppHelper.showMessage(ResourceUtils.getString(context, "yxd_net_error"));
        } else {
            GameSdk.getInstance().executeOnUi(new VisitorRegisterResultTask(this, s1));
        }
        return;
    }
}
