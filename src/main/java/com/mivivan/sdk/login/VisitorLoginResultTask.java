package com.mivivan.sdk.login;

import android.app.Activity;

import app.api.ApiParams;
import app.api.LoginState;
import app.verification.HumanVerification;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivivan.sdk.utils.AppHelper;

class VisitorLoginResultTask implements Runnable {
    final VisitorLoginTask task;
    final String response;

    VisitorLoginResultTask(VisitorLoginTask visitorlogintask, String s) {
        this.task = visitorlogintask;
        this.response = s;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonobject = new JSONObject(response);
            String s = jsonobject.optString("message");
            int i  = jsonobject.optInt("status");

            if (i == 0) {
                JSONObject jsonobject1 = jsonobject.getJSONObject("data");
                LoginResultManager.getInstance().saveVisitorLogin(task.context, jsonobject1, task.account, task.password);
                LoginResultManager.getInstance().showWelcomeMessage(task.context, LoginState.sessionParams.get("nick_name"), "7");
                LoginSessionManager.getInstance().finishLogin("\u767b\u9646\u6210\u529f");
                LoginResultManager.getInstance().onLoginDone("yxd");
            } else if (i == 20008) {
                JSONObject jsonobject2 = jsonobject.getJSONObject("data");
                String s2 = jsonobject2.getString(ApiParams.challengeIdParam);
                HumanVerification.verify((Activity) task.context, s2, ApiParams.visitorLoginAction, new VerificationCallback(this));
            } else if (i == 50049) {
                task.manager.showRegisterDialog(task.context, s);
            } else {
                AppHelper.showMessage(s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return;
    }
}
