/*
 * Handles the guest registration response on the UI thread. On status 0 it saves the server-issued
 * account and password, then calls autoLoginVisitor to log in. Any other status shows the server
 * message.
 */
package com.mivivan.sdk.login;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivivan.sdk.utils.AppHelper;

class VisitorRegisterResultTask implements Runnable {
    final VisitorRegisterTask task;
    final String response;

    VisitorRegisterResultTask(VisitorRegisterTask task, String response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            JSONObject root = new JSONObject(response);
            String message = root.optString("message");
            if (root.optInt("status") == 0) {
                JSONObject data = root.getJSONObject("data");
                String account = data.getString("account");
                String password = data.getString("password");
                LoginResultManager.getInstance().saveVisitorLogin(task.context, null, account, password);
                // The save must come first: autoLoginVisitor reads credentials from the stored
                // account file, and if none are usable there it starts another registration.
                task.manager.autoLoginVisitor(task.context);
            } else {
                AppHelper.showMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
