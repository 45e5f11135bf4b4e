package com.mivivan.sdk.login;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivivan.sdk.utils.AppHelper;

class VisitorRegisterResultTask implements Runnable {
    final VisitorRegisterTask task;
    final String response;

    VisitorRegisterResultTask(VisitorRegisterTask visitorregistertask, String s) {
        this.task = visitorregistertask;
        this.response = s;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonobject = new JSONObject(response);
            String s = jsonobject.optString("message");
            if (jsonobject.optInt("status") == 0) {
                JSONObject jsonobject1 = jsonobject.getJSONObject("data");
                String s1 = jsonobject1.getString("account");
                String s2 = jsonobject1.getString("password");
                LoginResultManager.getInstance().saveVisitorLogin(task.context, null, s1, s2);
                task.manager.autoLoginVisitor(task.context);
            } else {
                AppHelper.showMessage(s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return;
    }
}
