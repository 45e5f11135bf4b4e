/*
 * Forwards game-facing calls to three singletons: lifecycle, permission, activity-result, ad,
 * login-host and init calls go to SdkCore; account, login, binding and UI calls go to
 * UserPluginBridge; currency, order and product-mapping calls go to PayPluginBridge. The facade
 * holds no state besides its own lazily created instance and adds no ordering checks, so what a
 * call does depends entirely on the target bridge. Only onAppCreate filters its input, skipping a
 * null Application. Only showRewardVideo logs before forwarding.
 */
package app.sdk3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvolio.core.model.PayParam;

import sdk.plugin.PayPluginBridge;
import sdk.plugin.UserPluginBridge;

import app.security.GameLog;

import java.util.HashMap;
import java.util.List;

import app.ads.RewardAdListener;
import app.callback.LoginResultListener;
import app.callback.CompleteListener;
import app.callback.PayResultListener;
import app.callback.SdkEventListener;
import app.sdk.SdkCore;

import org.json.JSONObject;

public class SdkFacade {

    private static final String TAG = "SdkFacade";

    /**
     * Stays null until the first getInstance call creates the facade.
     */
    private static SdkFacade instance = null;

    /**
     * Creates the facade on the first call; every later call returns that same object.
     */
    public static SdkFacade getInstance() {
        if (instance == null) {
            instance = new SdkFacade();
        }
        return instance;
    }

    public void onAppCreate(Application application) {

        // A null Application is silently ignored, so SdkCore's proxy creation is skipped rather
        // than failing.
        if (application != null) {
            SdkCore.getInstance().dispatchProxyCreate(application);
        }
    }

    /**
     * Unlike onAppCreate there is no null check here; both arguments pass straight to SdkCore.
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        SdkCore.getInstance().onAppAttachBaseContext(application,context);
    }

    /**
     * Product prices as a name-to-integer map go to the pay bridge, the same map shape
     * setRechargeProto takes.
     */
    public void setProductInfoCn(HashMap<String, Integer> products) {
        PayPluginBridge.getInstance().setProductInfoCn(products);
    }

    public void exit(CompleteListener listener) {
        UserPluginBridge.getInstance().exit(listener);
    }

    public void showPlayStoreScoreUi(Activity activity) {
        UserPluginBridge.getInstance().showPlayStoreScoreUi(activity);
    }

    /**
     * Passes the request code, result code and Intent through to SdkCore unchanged.
     */
    public void onActivityResult(int requestCode,int resultCode, Intent data) { SdkCore.getInstance().onActivityResult(requestCode,resultCode,data); }

    public void closeUserCenter() {
        UserPluginBridge.getInstance().closeUserCenter();
    }

    public void logout() {
        UserPluginBridge.getInstance().logout();
    }

    public void setCurrency(String currency) {
        PayPluginBridge.getInstance().setCurrency(currency);
    }

    public void setLoginHost(String loginHost) {
        SdkCore.getInstance().setLoginHost(loginHost);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkCore.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public void setAdListener(RewardAdListener adListener) {
        SdkCore.getInstance().registerAdListener(adListener);
    }

    /**
     * Nothing is returned; the caller learns about the payment only through the given listener, if
     * the pay bridge invokes it.
     */
    public void pay(PayParam payParam, PayResultListener listener) {
        PayPluginBridge.getInstance().payWithCallback(payParam,listener);
    }

    public void bindAccount(String data) {
        UserPluginBridge.getInstance().bindAccount(data);
    }

    public void setAuditStatus(String data) {
        UserPluginBridge.getInstance().setAuditStatus(data);
    }

    public void setTurnstileInfo(String siteKey, String mode) {
        UserPluginBridge.getInstance().setTurnstileInfo(siteKey,mode);
    }

    public void onPause() {
        SdkCore.getInstance().onPause();
    }

    public void uploadEvent(String data) {
        UserPluginBridge.getInstance().uploadEvent(data);
    }

    public void onStop() {
        SdkCore.getInstance().onStop();
    }

    /**
     * Login results are registered on the user bridge, separately from the SdkEventListener that
     * init hands to SdkCore.
     */
    public void setLoginCallback(LoginResultListener loginCallback) {
        UserPluginBridge.getInstance().setLoginCallback(loginCallback);
    }

    public void deleteAccount(String data) {
        UserPluginBridge.getInstance().deleteAccount(data);
    }

    public void onDestroy() {
        SdkCore.getInstance().onDestroy();
    }

    public void onResume() {
        SdkCore.getInstance().onResume();
    }

    public void loadSysSubscribe() {
        UserPluginBridge.getInstance().loadSysSubscribe();
    }

    public void onStart() {
        SdkCore.getInstance().onStart();
    }

    public void areaSelect(String code) {
        UserPluginBridge.getInstance().areaSelect(code);
    }

    public void setOrders(JSONObject orders) {
        PayPluginBridge.getInstance().setOrders(orders);
    }

    public void setRechargeProto(HashMap<String, Integer> products) {
        PayPluginBridge.getInstance().setRechargeProto(products);
    }

    /**
     * Forwards the orders JSON together with separate lists of product ids and subscription ids to
     * the pay bridge.
     */
    public void preLoadProduct(JSONObject orders, List<String> productIds, List<String> subscribeIds) {
        PayPluginBridge.getInstance().preLoadProduct(orders,productIds,subscribeIds);
    }

    public void setStpPIdMap(JSONObject stpPIdMap) {
        PayPluginBridge.getInstance().setStpPIdMap(stpPIdMap);
    }

    public void setPpalPIdMap(JSONObject ppalPIdMap) {
        PayPluginBridge.getInstance().setPpalPIdMap(ppalPIdMap);
    }

    public void onRestart() {
        SdkCore.getInstance().onRestart();
    }

    public void showRewardVideo() {
        // Logs under TAG before delegating to SdkCore.
        GameLog.logInfo(TAG,"showRewardVideo");
        SdkCore.getInstance().showRewardVideo();
    }

    public void init(Activity activity,SdkEventListener listener) {
        SdkCore.getInstance().init(activity, listener);
    }

    /**
     * onCreate is the only activity lifecycle forwarder that takes the Activity; onStart,
     * onResume, onPause, onStop, onRestart and onDestroy forward with no arguments.
     */
    public void onCreate(Activity activity) {
        SdkCore.getInstance().onCreate(activity);
    }

    public void getBindList() {
        UserPluginBridge.getInstance().getBindList();
    }

    /**
     * Needs an Activity as well as the URL, which both go unchanged to the user bridge.
     */
    public void openUri(Activity activity, String url) {
        UserPluginBridge.getInstance().openUri(activity, url);
    }
}
