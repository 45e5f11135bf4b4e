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
import app.callback.ActionListener;
import app.callback.CompleteListener;
import app.callback.PayResultListener;
import app.callback.SdkEventListener;
import app.sdk.SdkCore;

import org.json.JSONObject;

public class SdkFacade {

    private static final String TAG = "fcxn";

    private static SdkFacade instance = null;

    public static SdkFacade getInstance() {
        if (instance == null) {
            instance = new SdkFacade();
        }
        return instance;
    }

    public void attachApplication(Application paramApplication) {

        if (paramApplication != null) {
            SdkCore.getInstance().dispatchProxyCreate(paramApplication);
        }
    }

    public void init(Application paramApplication, Context paramContext) {
        SdkCore.getInstance().onAppAttachBaseContext(paramApplication,paramContext);
    }

    public void setDeviceProperties(HashMap<String, Integer> paramHashMap) {
        PayPluginBridge.getInstance().setProductInfoCn(paramHashMap);
    }

    public void setAdListener(CompleteListener paramCompleteListener) {
        UserPluginBridge.getInstance().exit(paramCompleteListener);
    }

    public void pauseActivity(Activity paramActivity) {
        UserPluginBridge.getInstance().showPlayStoreScoreUi(paramActivity);
    }

    public void forwardActivityResult(int paramInt1,int paramInt2, Intent paramIntent) { SdkCore.getInstance().onActivityResult(paramInt1,paramInt2,paramIntent); }

    public void startSession() {
        UserPluginBridge.getInstance().closeUserCenter();
    }

    public void stopService() {
        UserPluginBridge.getInstance().logout();
    }

    public void setPlayerId(String paramString) {
        PayPluginBridge.getInstance().setCurrency(paramString);
    }

    public void setChannelId(String paramString) {
        SdkCore.getInstance().setLoginHost(paramString);
    }

    public void handlePermissionResult(int requestCode, String[] paramArrayOfString, int[] paramArrayOfInt) {
        SdkCore.getInstance().onRequestPermissionsResult(requestCode,paramArrayOfString,paramArrayOfInt);
    }

    public void setInitListener(RewardAdListener paramChannelSender) {
        SdkCore.getInstance().registerAdListener(paramChannelSender);
    }

    public void pay(PayParam paramPayParam, PayResultListener paramPayResultListener) {
        PayPluginBridge.getInstance().payWithCallback(paramPayParam,paramPayResultListener);
    }

    public void setUserInfo(String paramString) {
        UserPluginBridge.getInstance().bindAccount(paramString);
    }

    public void setServerInfo(String paramString) {
        UserPluginBridge.getInstance().setAuditStatus(paramString);
    }

    public void setExtraInfo(String paramString1, String paramString2) {
        UserPluginBridge.getInstance().setTurnstileInfo(paramString1,paramString2);
    }

    public void logout() {
        SdkCore.getInstance().onPause();
    }

    public void setLanguage(String paramString) {
        UserPluginBridge.getInstance().uploadEvent(paramString);
    }

    public void getDeviceInfo() {
        SdkCore.getInstance().onStop();
    }

    public void setPayCallback(ActionListener paramActionListener) {
        UserPluginBridge.getInstance().setLoginCallback(paramActionListener);
    }

    public void setCustomData(String paramString) {
        UserPluginBridge.getInstance().deleteAccount(paramString);
    }

    public void switchAccount() {
        SdkCore.getInstance().onDestroy();
    }

    public void playVideoAd() {
        SdkCore.getInstance().onResume();
    }

    public void restartSdk() {
        UserPluginBridge.getInstance().loadSysSubscribe();
    }

    public void hideFloatWindow() {
        SdkCore.getInstance().onStart();
    }

    public void submitEvent(String paramString) {
        UserPluginBridge.getInstance().areaSelect(paramString);
    }

    public void sendEventData(JSONObject paramJSONObject) {
        PayPluginBridge.getInstance().setOrders(paramJSONObject);
    }

    public void sendStats(HashMap<String, Integer> paramHashMap) {
        PayPluginBridge.getInstance().setRechargeProto(paramHashMap);
    }

    public void sendReportWithTags(JSONObject paramJSONObject, List<String> paramList1, List<String> paramList2) {
        PayPluginBridge.getInstance().preLoadProduct(paramJSONObject,paramList1,paramList2);
    }

    public void sendPayInfo(JSONObject paramJSONObject) {
        PayPluginBridge.getInstance().setStpPIdMap(paramJSONObject);
    }

    public void sendReport(JSONObject paramJSONObject) {
        PayPluginBridge.getInstance().setPpalPIdMap(paramJSONObject);
    }

    public void release() {
        SdkCore.getInstance().onRestart();
    }

    public void showRewardVideo() {
        GameLog.logInfo(TAG,"showRewardVideo");
        SdkCore.getInstance().showRewardVideo();
    }

    public void openUserCenter(Activity paramActivity,SdkEventListener paramSdkEventListener) {
        SdkCore.getInstance().init(paramActivity, paramSdkEventListener);
    }

    public void resumeActivity(Activity paramActivity) {
        SdkCore.getInstance().onCreate(paramActivity);
    }

    public void preloadAd() {
        UserPluginBridge.getInstance().getBindList();
    }

    public void showLogin(Activity paramActivity, String paramString) {
        UserPluginBridge.getInstance().openUri(paramActivity, paramString);
    }
}
