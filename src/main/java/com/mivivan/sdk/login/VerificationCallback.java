/*
 * Receives the outcome of the human verification started by VisitorLoginResultTask. On failure it
 * only shows the error text. On success it repeats the visitor login with the same context,
 * account and password, adding the clearance token.
 */
package com.mivivan.sdk.login;

import app.verification.HumanVerification;

import com.mivivan.sdk.utils.AppHelper;

class VerificationCallback implements HumanVerification.Callback {
    final VisitorLoginResultTask resultTask;

    VerificationCallback(VisitorLoginResultTask resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void onFailure(String error) {
        AppHelper.showMessage(error);
    }

    @Override
    public void onSuccess(String clearanceToken) {
        VisitorLoginTask loginTask = resultTask.task;
        loginTask.manager.loginVisitor(loginTask.context, loginTask.account, loginTask.password, clearanceToken);
    }

}
