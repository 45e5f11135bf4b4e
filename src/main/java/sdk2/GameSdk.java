/*
 * Facade that the game calls for SDK setup, activity lifecycle, login and account binding,
 * payments, events and the floating window, mostly logging the call name and forwarding to the
 * app.sdk2.GameSdk singleton. getInstance creates this wrapper and caches the delegate on first
 * use, and most methods go through that cached manager field. setAdType and onExit instead fetch
 * the delegate again each time.
 */
package sdk2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mivivan.sdk.utils.SdkLogger;

import java.util.List;

import sdk.BindCallback;
import sdk.LoginSuccessListener;
import sdk.PayListener;
import sdk.SdkCallback;

import org.json.JSONObject;

import pay.google.PayInfo;

public class GameSdk {
    private static final String TAG = "GameSdk";
    private static GameSdk instance;
    private static app.sdk2.GameSdk manager;

    private GameSdk() {

    }

    /**
     * manager is filled only here, and the private constructor means every instance comes through
     * this method, so manager is set by the time any instance method runs.
     */
    public static GameSdk getInstance() {
        if (instance == null) {
            instance = new GameSdk();
        }
        if (manager == null) {
            manager = app.sdk2.GameSdk.getInstance();
        }
        return instance;
    }

    public void initialize(String appId, String appKey, String channelId, boolean isDebug, SdkCallback callback) {
        SdkLogger.logInfo(TAG, "initialize" + " appId:" + appId + "; appKey:" + appKey);
        manager.initialize(appId, appKey, channelId, isDebug, callback);
    }

    public void applicationOnCreate(Application application) {
        SdkLogger.logInfo(TAG, "applicationOnCreate");
        manager.init(application);
    }

    /**
     * Host activities must forward permission results here; the delegate's onPermissionResult
     * receives them unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkLogger.logInfo(TAG, "onRequestPermissionsResult");
        manager.onPermissionResult(requestCode, permissions, grantResults);
    }

    public void onCreate(Activity activity) {
        SdkLogger.logInfo(TAG, "onCreate");
        // The activity is handed over through setActivity; onStart, onResume, onPause and onStop
        // map to start, resume, pause and stop.
        manager.setActivity(activity);
    }

    public void onStart() {
        SdkLogger.logInfo(TAG, "onStart");
        manager.start();
    }

    public void onResume() {
        SdkLogger.logInfo(TAG, "onResume");
        manager.resume();
    }

    public void onPause() {
        SdkLogger.logInfo(TAG, "onPause");
        manager.pause();
    }

    public void onStop() {
        SdkLogger.logInfo(TAG, "onStop");
        manager.stop();
    }

    /**
     * sdk登陆
     */
    public void login(LoginSuccessListener listener) {
        SdkLogger.logInfo(TAG, "login");
        manager.login(listener);
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        SdkLogger.logInfo(TAG, "switchAccount");
        manager.switchAccount();
    }
    /**
     * 获取绑定平台列表
     */
    public void getBindList(Context context, BindCallback bindAccountListener) {
        SdkLogger.logInfo(TAG, "getBindList");
        manager.getBindList(context, bindAccountListener);
    }

    /**
     * 直接绑定指定平台账号
     */
    public void bindAccount(Context context, int bindType, BindCallback bindAccountListener) {
        SdkLogger.logInfo(TAG, "bindAccount");
        manager.bindAccount( context, bindType, bindAccountListener);

    }

    /**
     * 删除指定平台账号
     */
    public void deleteAccount(String uid) {
        SdkLogger.logInfo(TAG, "deleteAccount");
        manager.deleteAccount(uid);

    }

    /**
     * info.toString() is logged before forwarding, so a null info throws NullPointerException
     * before the delegate's pay is reached.
     */
    public void recharge(Context context, PayInfo info, PayListener payListener) {
        SdkLogger.logInfo(TAG, "recharge" + " info:" + info.toString());
        manager.pay( context,info, payListener);

    }

    public void loadSysSubscribe(){
        SdkLogger.logInfo(TAG, "loadSysSubscribe");
        manager.loadSysSubscribe();
    }

    public void showPlayStoreScoreUi(Activity activity) {
        SdkLogger.logInfo(TAG, "showPlayStoreScoreUi");
        manager.showPlayStoreScoreUi(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkLogger.logInfo(TAG, "onActivityResult");
        manager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stored through the delegate's setUserInfo under the given key; only the method name is
     * logged, not the key or value.
     */
    public void setTurnstileInfo(String key, String value) {
        SdkLogger.logInfo(TAG, "setTurnstileInfo");
        manager.setUserInfo(key, value);
    }

    /**
     * The one forwarding method here that writes no log line.
     */
    public void uploadEvent(String eventName) {

        manager.uploadEvent(eventName);

    }

    public void hideFloat() {
        SdkLogger.logInfo(TAG, "hideFloat");
        manager.hideFloat();
    }

    /**
     * Reaches the delegate through app.sdk2.GameSdk.getInstance() instead of the cached manager
     * field, as onExit does.
     */
    public void setAdType(String adType) {
        SdkLogger.logInfo(TAG, "setAdType：" + adType);
        app.sdk2.GameSdk.getInstance().setAdType(adType);
    }

    public void onExit() {
        SdkLogger.logInfo(TAG, "onExit");
        app.sdk2.GameSdk.getInstance().exit();
    }

    /**
     * productIds must be non-null because it is logged with toString(); a null subProductIds is
     * only left out of the log and still passed as null to the delegate.
     */
    public void preloadProduct(JSONObject orders, List<String> productIds, List<String> subProductIds){
        SdkLogger.logInfo(TAG,"preloadProduct productIds:" + productIds.toString());
        if(subProductIds!=null){
            SdkLogger.logInfo(TAG,"preloadProduct subProductIds:" + subProductIds.toString());
        }
        manager.preloadProduct(orders,productIds,subProductIds);
    }
}
