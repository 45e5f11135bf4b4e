/*
 * Base class for the platform SDK adapter. It covers activity lifecycle hooks, login and logout,
 * payment setup, account binding, ads, events and page opening. Every method except
 * onAttachedToWindow runs "throw null", which throws a NullPointerException. A subclass must
 * therefore override each method its callers reach.
 */
package app.platform.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import org.json.JSONObject;

import app.ads.RewardAdListener;
import app.callback2.SdkListener;
import app.callback2.SdkMarker;

/**
 * SDK 统一接口基类，具体实现由子类重写。
 */
public class SdkApi {

    public void onSaveInstanceState(Bundle outState) {
        // throw null raises NullPointerException, so any subclass that skips this override fails
        // when the method is called.
        throw null;
    }

    public void onBackPressed() {
        throw null;
    }

    public void preLoadProduct() {
        throw null;
    }
    public void getBindList() {
        throw null;
    }


    /**
     * The only default that does nothing, so subclasses may leave it as is.
     */
    public void onAttachedToWindow() {

    }

    public void initSdk() {
        throw null;
    }

    public void onStart() {
        throw null;
    }

    public void onResume() {
        throw null;
    }

    public void onDestroy() {
        throw null;
    }

    /** 初始化 SDK，callback 接收 SDK 的结果回调 */
    public void init(Activity activity, SdkListener callback) {
        throw null;
    }
    /**
     * Forwards activity results to the SDK; the subclass must override it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        throw null;
    }
    public void onNewIntent(Intent intent) {
        throw null;
    }
    public void login() {
        throw null;
    }
    public void  showPlayStoreScoreUi(Activity activity){
        throw null;
    }
    public void onRestart() {

        throw null;
    }

    public void loadSysSubscribe() {
        throw null;
    }

    // ========== 支付相关 ==========

    /**
     * 请求支付。
     */
    public void pay(String callbackName, String payInfo, SdkMarker marker) {
        throw null;
    }

    /**
     * Product maps arrive as string keys with Integer values; the subclass defines what the keys
     * mean.
     */
    public void setRechargeProto(HashMap<String, Integer> products) {
        throw null;
    }

    public void bindAccount(String bindInfo) {
        throw null;
    }

    public void uploadEvent(String eventInfo){
        throw null;
    }
    public void setLoginHost(String url){
        throw null;
    }

    // ========== 其他 ==========

    /** 播放激励视频 */
    public void showRewardVideo() {
        throw null;
    }

    public void initApplication(Application application) {
        throw null;
    }

    public void onAppAttachBaseContext(Application app, Context base) {
        throw null;
    }

    /** Android 6.0 以上动态申请权限 */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        throw null;
    }

    public void setStpPIdMap(JSONObject stpPIdMap){
        throw null;
    }
    public void onStop(){
        throw null;
    }
    public void setActivity(Activity activity) { throw null; }
    public void setOrders(JSONObject orders){
        throw null;
    }
    public void setPpalPIdMap(JSONObject ppalPIdMap){
        throw null;
    }

    /** 恢复实例状态 */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        throw null;
    }

    public void setProductInfoCn(HashMap<String, Integer> products) {
        throw null;
    }

    public void openPage(Activity activity, String url) {
        throw null;
    }

    public void deleteAccount(String deleteInfo) {
        throw null;
    }

    public void copyMessage(String messageInfo) {
        throw null;
    }

    public void setAuditStatus(String auditStatus) {
        throw null;
    }

    public void setTurnstileInfo(String siteKey, String mode) {
        throw null;
    }

    public void sendEmail(String emailInfo) {
        throw null;
    }

    public void logout() {
        throw null;
    }

    public void onPause() {
        throw null;
    }

    public void closeUserCenter() {
        throw null;
    }

    public void areaSelect(String areaInfo) {
        throw null;
    }
    public void setAdListener(RewardAdListener listener) {
        throw null;
    }

}
