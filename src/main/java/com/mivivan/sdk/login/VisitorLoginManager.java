package com.mivivan.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiParams;
import app.dialog3.TipDialog;
import app.sdk2.GameSdk;
import com.mivivan.sdk.utils.LocalUserStore;
import com.mivivan.sdk.utils.SdkLogger;
import sdk.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages authentication for guest accounts including registration, login,
 * and automatic account creation when needed
 */
public class VisitorLoginManager {
    // Tag for logging purposes
    static final String TAG = "VisitorLoginManager";

    // Singleton instance of VisitorLoginManager
    private static VisitorLoginManager instance;

    /**
     * Initiates guest account registration process
     * @param context Application context
     * @param autoCreate "1" to request automatic account creation
     */
    private void registerVisitor(final Context context, String autoCreate) {
        final ExchangeRequest.ExchangeParams params = new ExchangeRequest.ExchangeParams();
        if (autoCreate.equals("1")) {
            params.put("auto_create", autoCreate);
        }
        GameSdk.executor.execute(new VisitorRegisterTask(this, params, context));
    }

    /**
     * Gets singleton instance of VisitorLoginManager
     */
    public static synchronized VisitorLoginManager getInstance() {
        if (instance == null) {
            instance = new VisitorLoginManager();
        }
        return instance;
    }

    /**
     * Shows dialog confirming guest account creation
     * @param context Application context
     * @param message Content message from server
     */
    final void showRegisterDialog(final Context context, String message) {
        new TipDialog.Builder()
            .setContent(message)
            .setCallback(new LoginListener() {
                @Override
                public void onAuthSuccess() {
                    LocalUserStore.deleteFile(context, "/accountInfo.txt");
                    registerVisitor(context, "1");
                }

                @Override
                public void onAuthFailure() {
                    SdkLogger.logInfo("取消 onLeft");
                }
            })
            .create(context)
            .show();
    }

    /**
     * Initiates guest account login process
     * @param context Application context
     * @param account Guest account name
     * @param password Guest account password
     * @param clearance Result of the captcha verification, if any
     */
    final void loginVisitor(final Context context, final String account, final String password, final String clearance) {
        final ExchangeRequest.ExchangeParams params = new ExchangeRequest.ExchangeParams();
        params.put("account", account);
        params.put("password", password);
        if (!TextUtils.isEmpty(clearance)) {
            params.put(ApiParams.humanClearanceParam, clearance);
        }
        GameSdk.executor.execute(new VisitorLoginTask(this, params, context, account, password));
    }

    /**
     * Attempts automatic login with stored guest credentials
     * @param context Application context
     */
    public void autoLoginVisitor(Context context) {
        String accountInfo = LocalUserStore.readFile(context, "/accountInfo.txt");
        if (accountInfo == null) {
            registerVisitor(context, "0");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(accountInfo);
                if (jsonObject.has("loginVisitor")) {
                    String username = jsonObject.getString("loginVisitor");
                    String password = jsonObject.getString("loginVisitorPassword");
                    if (!TextUtils.isEmpty(username) && !"null".equals(username) && !TextUtils.isEmpty(password) && !"null".equals(password)) {
                        GameSdk.getInstance().showProgress();
                        loginVisitor(context, username, password, "");
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            registerVisitor(context, "0");
        }
    }
}
