package app.platform.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import org.json.JSONObject;

import app.ads.ChannelSender;
import app.callback2.SdkListener;
import app.callback2.SdkMarker;

/**
 * SDK 统一接口基类，具体实现由子类重写。
 */
public class SdkApi {

    public void onCreate(Bundle savedInstanceState) {
        throw null;
    }

    public void onDestroy() {
        throw null;
    }

    public void onTerminate() {
        throw null;
    }
    public void initSdk() {
        throw null;
    }


    public void onStart() {

    }

    public void onResume() {
        throw null;
    }

    public void onPause() {
        throw null;
    }

    public void onStop() {
        throw null;
    }

    public void onRestart() {
        throw null;
    }

    // ========== 支付相关 ==========

    /** 请求支付，callback 为支付结果回调 */
    public void requestPayment(Activity activity, SdkListener callback) {
        throw null;
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        throw null;
    }
    public void onNewIntent(Intent data) {
        throw null;
    }
    public void onBackPressed() {
        throw null;
    }
    public void  attachActivity(Activity activity){
        throw null;
    }
    public void showSplash() {

        throw null;
    }

    public void queryPurchases() {
        throw null;
    }

    // ========== 账号相关 ==========

    /**
     * 请求登录。
     */
    public void requestLogin(String s, String s1, SdkMarker callback) {
        throw null;
    }

    // ========== 数据上报相关 ==========

    public void reportProducts(HashMap<String, Integer> products) {
        throw null;
    }

    public void logEvent(String strEventType) {
        throw null;
    }

    public void setUserToken(String key){
        throw null;
    }
    public void setDebugLog(String debug){
        throw null;
    }

    // ========== 其他 ==========

    /** 退出应用 */
    public void exitApp() {
        throw null;
    }

    public void initApplication(Application application) {
        throw null;
    }

    public void setupWithContext(Application applicationContext, Context context) {
        throw null;
    }

    /** Android 6.0 以上动态申请权限 */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        throw null;
    }

    public void onAccountInfo(JSONObject info){
        throw null;
    }
    public void getChannelName(){
        throw null;
    }
    public void setActivity(Activity activity) { throw null; }
    public void onLoginResult(JSONObject info){
        throw null;
    }
    public void onPayResult(JSONObject info){
        throw null;
    }

    /** 保存实例状态 */
    public void onSaveInstanceState(Bundle outState) {
        throw null;
    }

    public void setProductPrices(HashMap<String, Integer> productPrices) {
        throw null;
    }

    public void openPage(Activity activity, String url) {
        throw null;
    }

    public void setChannelId(String channelId) {
        throw null;
    }

    public void setLanguage(String langCode) {
        throw null;
    }

    public void setServerUrl(String url) {
        throw null;
    }

    public void trackEvent(String eventName, String eventData) {
        throw null;
    }

    public void showToast(String message) {
        throw null;
    }

    public void clearCache() {
        throw null;
    }

    public void checkUpdate() {
        throw null;
    }

    public void preloadAds() {
        throw null;
    }

    public void setDebugMode(String mode) {
        throw null;
    }
    public void setListener(ChannelSender callback) {
        throw null;
    }

}
