/*
 * Parses the visitor-login response on the UI thread and branches on its status field. Status 0
 * saves the login, shows a welcome message and finishes the session. Status 20008 starts human
 * verification, and a successful check retries the login. Status 50049 offers to register a new
 * guest account, and any other status shows the server message.
 */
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

    VisitorLoginResultTask(VisitorLoginTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            JSONObject root = new JSONObject(response);
            String message = root.optString("message");
            // optInt yields 0 when status is absent, which selects the success branch; a missing
            // data object then throws JSONException, caught below.
            int status = root.optInt("status");

            if (status == 0) {
                JSONObject data = root.getJSONObject("data");
                LoginResultManager.getInstance().saveVisitorLogin(task.context, data, task.account, task.password);
                LoginResultManager.getInstance().showWelcomeMessage(task.context, LoginState.sessionParams.get("nick_name"), "7");
                LoginSessionManager.getInstance().finishLogin("\u767b\u9646\u6210\u529f");
                LoginResultManager.getInstance().onLoginDone("yxd");
            } else if (status == 20008) {
                JSONObject data = root.getJSONObject("data");
                String challengeId = data.getString(ApiParams.challengeIdParam);
                // The cast requires task.context to be an Activity. VerificationCallback keeps
                // this task so it can reach the account and password.
                HumanVerification.verify((Activity) task.context, challengeId, ApiParams.visitorLoginAction, new VerificationCallback(this));
            } else if (status == 50049) {
                task.manager.showRegisterDialog(task.context, message);
            } else {
                AppHelper.showMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
