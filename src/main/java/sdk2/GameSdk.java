package sdk2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mivivan.sdk.utils.Logger2;

import java.util.List;

import sdk.BindCallback;
import sdk.LoginSuccessListener;
import sdk.PayListener;
import sdk.SdkCallback;

import org.json.JSONObject;

import pay.google.PayInfo;

/**
 * Facade that logs each call under TAG and forwards it to the app.sdk2.GameSdk singleton kept in
 * the static manager.
 */
public class GameSdk {
    private static final String TAG = "GameSdk";
    private static GameSdk instance;
    private static app.sdk2.GameSdk manager;

    private GameSdk() {

    }

    /**
     * The instance and manager are both created on first call, so every instance handed out
     * already has a delegate to forward to.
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
        Logger2.logInfo(TAG, "initialize" + " appId:" + appId + "; appKey:" + appKey);
        manager.initialize(appId, appKey, channelId, isDebug, callback);
    }

    public void applicationOnCreate(Application application) {
        Logger2.logInfo(TAG, "applicationOnCreate");
        manager.init(application);
    }

    /**
     * The lifecycle and result hooks below only forward, so the host has to call each one for the
     * delegate to see that event.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger2.logInfo(TAG, "onRequestPermissionsResult");
        manager.onPermissionResult(requestCode, permissions, grantResults);
    }

    public void onCreate(Activity activity) {
        Logger2.logInfo(TAG, "onCreate");
        manager.setActivity(activity);
    }

    public void onStart() {
        Logger2.logInfo(TAG, "onStart");
        manager.start();
    }

    public void onResume() {
        Logger2.logInfo(TAG, "onResume");
        manager.resume();
    }

    public void onPause() {
        Logger2.logInfo(TAG, "onPause");
        manager.pause();
    }

    public void onStop() {
        Logger2.logInfo(TAG, "onStop");
        manager.stop();
    }

    /**
     * sdk登陆
     */
    public void login(LoginSuccessListener listener) {
        Logger2.logInfo(TAG, "login");
        manager.login(listener);
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
        Logger2.logInfo(TAG, "switchAccount");
        manager.switchAccount();
    }
    /**
     * 获取绑定平台列表
     */
    public void getBindList(Context context, BindCallback bindAccountListener) {
        Logger2.logInfo(TAG, "getBindList");
        manager.getBindList(context, bindAccountListener);
    }

    /**
     * 直接绑定指定平台账号
     */
    public void bindAccount(Context context, int bindType, BindCallback bindAccountListener) {
        Logger2.logInfo(TAG, "bindAccount");
        manager.bindAccount( context, bindType, bindAccountListener);

    }

    /**
     * 删除指定平台账号
     */
    public void deleteAccount(String uid) {
        Logger2.logInfo(TAG, "deleteAccount");
        manager.deleteAccount(uid);

    }

    /**
     * info must be non-null, since it is logged through toString before the payment is forwarded.
     */
    public void recharge(Context context, PayInfo info, PayListener payListener) {
        Logger2.logInfo(TAG, "recharge" + " info:" + info.toString());
        manager.pay( context,info, payListener);

    }

    public void loadSysSubscribe(){
        Logger2.logInfo(TAG, "loadSysSubscribe");
        manager.loadSysSubscribe();
    }

    public void showPlayStoreScoreUi(Activity activity) {
        Logger2.logInfo(TAG, "showPlayStoreScoreUi");
        manager.showPlayStoreScoreUi(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.logInfo(TAG, "onActivityResult");
        manager.onActivityResult(requestCode, resultCode, data);
    }

    public void setTurnstileInfo(String key, String value) {
        Logger2.logInfo(TAG, "setTurnstileInfo");
        manager.setUserInfo(key, value);
    }

    /**
     * Unlike the other methods, this forwards the event name without logging it.
     */
    public void uploadEvent(String eventName) {

        manager.uploadEvent(eventName);

    }

    public void hideFloat() {
        Logger2.logInfo(TAG, "hideFloat");
        manager.hideFloat();
    }

    public void setAdType(String adType) {
        Logger2.logInfo(TAG, "setAdType：" + adType);
        app.sdk2.GameSdk.getInstance().setAdType(adType);
    }

    public void onExit() {
        Logger2.logInfo(TAG, "onExit");
        app.sdk2.GameSdk.getInstance().exit();
    }

    /**
     * productIds must be non-null because it is always logged. subProductIds may be null; it is
     * then left out of the log and passed on unchanged.
     */
    public void preloadProduct(JSONObject obj, List<String> productIds, List<String> subProductIds){
        Logger2.logInfo(TAG,"preloadProduct productIds:" + productIds.toString());
        if(subProductIds!=null){
            Logger2.logInfo(TAG,"preloadProduct subProductIds:" + subProductIds.toString());
        }
        manager.preloadProduct(obj,productIds,subProductIds);
    }
}
