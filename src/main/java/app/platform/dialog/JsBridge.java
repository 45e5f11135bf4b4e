/*
 * This object is the page's "native" JavaScript interface. Each @JavascriptInterface method turns
 * a page call into an android Message with a numeric what code; most also attach a Bundle holding
 * the JS callback name and params. These methods run on a WebView thread, so the Handler moves the
 * work onto its own looper thread. Whatever receives the Handler decides what each code means and
 * answers the callback. curLanguage also returns a value to the page directly, and prepay and
 * gameDebugLog only log.
 */
package app.platform.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import app.util.AppUtils;
import app.util.GameLog;

//定义 JsBridge 类，用于处理 JavaScript 与 Android 之间的消息传递。
public class JsBridge {
    private static final String TAG = "JsBridge";
    /**
     * Used only by curLanguage to read the device language.
     */
    private Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    // 接收 JS 调用消息的 Handler，由 setHandler 设置
    private Handler handler = null;

    /**
     * 发送消息进入队列
     *
     * @param callbackName
     * @param params       消息参数
     */
    private void postMessage(String callbackName, String params, int msgType) {
        if (handler == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("callback", callbackName);
        bundle.putString("params", params);
        Message msg = Message.obtain();
        msg.what = msgType;
        msg.setData(bundle);
        handler.sendMessage(msg);

    }

    /**
     * GameWebView.getHandler returns this value whenever it is non-null.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 设置接收消息的 Handler
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }


    //所有需要暴露给JS的方法一定要用注解

    @JavascriptInterface
    public void supportwebgl(String callbackName, String params) { //WebGL支持接口
        GameLog.info(TAG, "--on Android supportwebgl" + params);
        postMessage(callbackName, params, 22);
    }

    /**
     * 取得当前语言
     *
     * @param callbackName
     * @param params
     */
    @JavascriptInterface
    public String curLanguage(String callbackName, String params) { //取得当前语言接口
        GameLog.info(TAG, "--on Android Language:" + params);
        postMessage(callbackName, params, 23);
        return AppUtils.getLocalLanguage(context);
    }

    /**
     * 关闭用户中心
     *
     * @param callbackName
     */
    @JavascriptInterface
    public void closeUserCenter(String callbackName) {
        GameLog.info(TAG, "--on Android CloseUserCenter");
        Message msg = Message.obtain();
        msg.what = 24;
        handler.sendMessage(msg);
    }

    /**
     * 游戏退出接口
     */
    @JavascriptInterface
    public void exitGame(String callbackName) {
        GameLog.info(TAG, "--on Android exitGame");
        Message msg = Message.obtain();
        msg.what = 25;
        handler.sendMessage(msg);
    }

    /**
     * 取得当前游戏版本
     */
    @JavascriptInterface
    public void getGameVersion(String callbackName) {
        GameLog.info(TAG, "--on Android getGameVersion");
        //接收回调调用，返回当前游戏版本
        postMessage(callbackName, "", 26);
    }

    /**
     * 执行登入逻辑按钮
     */
    @JavascriptInterface
    public void login(String callbackName, String params) { //登入接口
        GameLog.info(TAG, "--on Android login params:" + params);
        //接收回调调用， 执行登入逻辑按钮
        postMessage(callbackName, params, 2);
    }

    @JavascriptInterface
    public void logout(String callbackName, String params) { //登出接口
        GameLog.info(TAG, "--on Android SdkLogout");
        //接收回调调用， 执行登出逻辑按钮
        postMessage(callbackName, params, 3);
    }

    @JavascriptInterface
    public void switchAccount(String callbackName, String params) { //切换账号接口
        GameLog.info(TAG, "--on Android switchAccount");
        //接收回调调用，执行账号切换按钮
        postMessage(callbackName, params, 4);
    }

    @JavascriptInterface
    public void deleteAccount(String callbackName, String params) {
        GameLog.info(TAG, "--on Android deleteAccount info:" + params);
        //接收回调调用，执行注销
        postMessage(callbackName, params, 5);
    }

    @JavascriptInterface
    public void pay(String callbackName, String params) { //执行支付逻辑
        GameLog.info(TAG, "--on Android pay:" + params);
        //接收回调调用，执行支付逻辑
        postMessage(callbackName, params, 6);
    }

    @JavascriptInterface
    public void splashFinish(String callbackName, String params) {
        //接收回调调用
        GameLog.info(TAG, "--on Android splashFinish ");
        postMessage(callbackName, params, 7);
    }


    /**
     * 应用信息
     */
    @JavascriptInterface
    public void appInfo(String callbackName, String params) {
        GameLog.info(TAG, "--on Android appInfo params:" + params);
        postMessage(callbackName, params, 8);
    }

    @JavascriptInterface
    public void rechargeCallBack(String callbackName, String params) {
        postMessage(callbackName, params, 31);
    }

    /**
     * 游戏预加载资源图url
     */
    @JavascriptInterface
    public void resBaseUrl(String callbackName, String params) {
        GameLog.info(TAG, "--on Android resBaseUrl params： " + params);
        postMessage(callbackName, params, 9);
    }


    /**
     * 游戏Res文件MD5配置对比
     */
    @JavascriptInterface
    public void md5ResCfg(String callbackName, String params) {
        // Only the length of params is logged, not its content.
        GameLog.info(TAG, "--on Android md5ResCfg params:" + params.length());
        //接收回调调用，游戏Res文件MD5配置对比
        postMessage(callbackName, params, 10);
    }

    /**
     * 清理本地配置游戏资源
     *
     * @param callbackName
     */
    @JavascriptInterface
    public void clearLResCache(String callbackName) {
        GameLog.info(TAG, "--on Android clearLResCache ");
        // params is null here, so the receiver must handle a missing "params" value.
        postMessage(callbackName, null, 11);

    }

    /**
     * 游戏代码配置
     */
    @JavascriptInterface
    public void codeCfg(String callbackName, String params) {
        GameLog.info(TAG, "--on Android codeCfg:" + params);
        postMessage(callbackName, params, 12);
    }

    @JavascriptInterface
    public void getClipboardTxt(String callbackName) {
        GameLog.info(TAG, "--on Android getClipboardTxt ");
        //接收回调调用，获取剪切板内容
        postMessage(callbackName, null, 13);
    }

    @JavascriptInterface
    public void setClipboardTxt(String callbackName, String params) {
        GameLog.info(TAG, "--on Android setClipboardTxt" + params);
        //接收回调调用，复制文本到剪切板
        postMessage(callbackName, params, 14);
    }

    /**
     * 上报事件
     */
    @JavascriptInterface
    public void uploadEvent(String callbackName, String params) {
        GameLog.info(TAG, "--on Android uploadEvent:" + params);
        //接收回调调用
        postMessage(callbackName, params, 15);
    }

    @JavascriptInterface
    public void loadRechargeProto(String callbackName, String params) {
        GameLog.info(TAG, "--on Android loadRechargeProto params:" + params);
        //加载充值拉起充值协议界面
        postMessage(callbackName, params, 29);
    }


    @JavascriptInterface
    public void shareMessage(String callbackName, String params) {
        GameLog.info(TAG, "--on Android shareMessage params:" + params);
        //分享接口
        postMessage(callbackName, params, 28);
    }

    @JavascriptInterface
    public void openURI(String callbackName, String params) {
        GameLog.info(TAG, "--on Android openURI params:" + params);
        //打开链接接口
        postMessage(callbackName, params, 27);


    }

    /**
     * Only logs; no message is posted.
     */
    @JavascriptInterface
    public void prepay(String callbackName, String params) {
        GameLog.info(TAG, "--on Android prepay:" + params);
        //支付接口调用前
    }

    @JavascriptInterface
    public void preLoadProduct(String callbackName, String params) {
        // A bare message 35 without callback or params.
        GameLog.info(TAG, "--on Android preLoadProduct");
        Message msg = Message.obtain();
        msg.what = 35;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void areaSelect(String callbackName, String params) {
        GameLog.info(TAG, "--on Android areaSelect params:" + params);
        //进入区服逻辑按键
        postMessage(callbackName, params, 40);
    }

    @JavascriptInterface
    public void loadSysSubscribe(String callbackName) {
        GameLog.info(TAG, "--on  loadSysSubscribe ");
        //接收回调调用，加载系统订阅框
        postMessage(callbackName, "", 41);
    }

    @JavascriptInterface
    public void openFBFans(String callbackName, String params) {
        GameLog.info(TAG, "--on Android areaSelect params:" + params);
        //进入Facebook用户社区粉丝群
        postMessage(callbackName, params, 42);
    }

    /**
     * 发送充值协议
     */
    @JavascriptInterface
    public void sendRechargeProto(String callbackName, String params) {
        GameLog.info(TAG, "--on Android sendRechargeProto params:" + params);
        postMessage(callbackName, params, 43);
    }

    @JavascriptInterface
    public void sdkGetChannelList(String callbackName) {
        GameLog.info(TAG, "--on Android sdkGetChannelList");
        //获取SDK绑定列表
        postMessage(callbackName, "", 44);
    }

    @JavascriptInterface
    public void sdkBindAccount(String callbackName, String params) {
        GameLog.info(TAG, "--on Android sdkBindAccount params:" + params);
        //发送绑定账号
        postMessage(callbackName, params, 45);
    }

    /**
     * Only logs the page's text; nothing is posted.
     */
    @JavascriptInterface
    public void gameDebugLog(String callbackName, String params) {
        GameLog.info(TAG, "gameDebugLog 游戏输出日志info： " + params);
    }

    @JavascriptInterface
    public void copyMessage(String callbackName, String params) {
        GameLog.info(TAG, "copyMessage message： " + params);
        //复制消息
        postMessage(callbackName, params, 33);
    }

    @JavascriptInterface
    public void sendEmail(String callbackName, String params) {
        //发送邮件
        postMessage(callbackName, params, 32);
    }

    @JavascriptInterface
    public void SdkIncentiveAdWatch(String callback, String json) {
        GameLog.info(TAG, "--on Android SdkIncentiveAdWatch");
        //接收回调调用
        postMessage(callback, json, 37);
    }

    @JavascriptInterface
    public void SdkAppraiseScore(String callback) {
        GameLog.info(TAG, "--on Android SdkAppraiseScore:");
        //接收回调调用
        postMessage(callback, "", 39);
    }

}
