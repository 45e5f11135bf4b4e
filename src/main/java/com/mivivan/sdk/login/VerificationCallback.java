package com.mivivan.sdk.login;

import app.verification.HumanVerification;

import com.mivivan.sdk.utils.AppHelper;

class VerificationCallback implements HumanVerification.Callback {
    final VisitorLoginResultTask resultTask;

    VerificationCallback(VisitorLoginResultTask resulttask) {
        this.resultTask = resulttask;
    }

    @Override
    public void onFailure(String s) {
        AppHelper.showMessage(s);
    }

    @Override
    public void onSuccess(String s) {
        VisitorLoginTask loginTask = resultTask.task;
        loginTask.manager.loginVisitor(loginTask.context, loginTask.account, loginTask.password, s);
    }

}
