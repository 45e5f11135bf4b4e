/*
 * Implements UserApi by delegating to the shared YsdAbSdkWrap instance, so every call reaches the
 * same login and payload state. The constructor runs YsdAbSdkWrap.init with the activity, so this
 * object must exist before any other method is used. The three account-center queries go to
 * AccountCenterHelper with this object instead of the wrapper.
 */
package com.elvolio.channel;

import android.app.Activity;

import api.AccountCenterHelper;
import api.UserApi;

import app.callback.CompleteListener;

public class YsdAbUser implements UserApi {

    public YsdAbUser(Activity act) {
        // Creating a second YsdAbUser runs init again and replaces the stored activity.
        YsdAbSdkWrap.getInstance().init(act);
    }

    @Override
    public void login() {
        YsdAbSdkWrap.getInstance().login();
    }

    @Override
    public void openUri(Activity context, String url) {
        YsdAbSdkWrap.getInstance().openUri(context, url);
    }


    @Override
    public void onBindAccount(String data) {
        YsdAbSdkWrap.getInstance().onBindAccount(data);
    }

    @Override
    public void closeUserCenter() {
        YsdAbSdkWrap.getInstance().closeUserCenter();
    }

    @Override
    public void showPlayStoreScoreUi(Activity activity) {
        YsdAbSdkWrap.getInstance().showPlayStoreScoreUi(activity);
    }

    @Override
    public void logout(){
        // Logout maps to switchAccount, which also drops the stored fbDdl and googleDdl payloads
        // before GameSdk switches accounts.
        YsdAbSdkWrap.getInstance().switchAccount();
    }


    @Override
    public void uploadEvent(String data) {
        YsdAbSdkWrap.getInstance().uploadEvent(data);
    }

    @Override
    public void deleteAccount(String data) {
        YsdAbSdkWrap.getInstance().deleteAccount(data);
    }

    @Override
    public void setTurnstileInfo(String siteKey, String mode) {
        YsdAbSdkWrap.getInstance().setTurnstileInfo(siteKey, mode);
    }

    @Override
    public void areaSelect(String code) {
        YsdAbSdkWrap.getInstance().areaSelect(code);
    }

    @Override
    public void exit(CompleteListener callback) {
        YsdAbSdkWrap.getInstance().exit(callback);
    }

    @Override
    public void loadSysSubscribe() {
        YsdAbSdkWrap.getInstance().loadSysSubscribe();
    }


    public void setAdType(String adType) {
        YsdAbSdkWrap.getInstance().setAdType(adType);
    }

    @Override
    public void getBindList() {
        YsdAbSdkWrap.getInstance().getBindList();
    }

    @Override
    public boolean isSupportAccountCenter() {
        return AccountCenterHelper.supportsAccountCenter(this);
    }

    @Override
    public boolean isSupportLogout() {
        return AccountCenterHelper.supportsLogout(this);
    }

    @Override
    public boolean showAccountCenter() {
        return AccountCenterHelper.showAccountCenter(this);
    }


}
