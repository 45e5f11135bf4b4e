/*
 * Runs on the UI thread after AuthVerifyTask gets a response. It dismisses the progress indicator,
 * then passes the original request fields and the response to handleExchangeResult.
 */
package com.mivivan.sdk.login;

import app.sdk2.GameSdk;

class ExchangeResultTask implements Runnable {
    final AuthVerifyTask task;
    final String response;

    ExchangeResultTask(AuthVerifyTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        GameSdk.getInstance().dismissProgress();
        task.loginManager.handleExchangeResult(task.context, task.url, task.params, response, task.platform, task.loginType);
    }
}
