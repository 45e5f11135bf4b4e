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
    private Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    // 接收 JS 调用消息的 Handler，由 setHandler 设置
    private Handler handler = null;

    /**
     * 发送消息进入队列
     *
     * @param callBackName
     * @param params       消息参数
     */
    private void postMessage(String callBackName, String params, int msgType) {
        if (handler == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("callback", callBackName);
        bundle.putString("params", params);
        Message msg = Message.obtain();
        msg.what = msgType;
        msg.setData(bundle);
        handler.sendMessage(msg);

    }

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
    public void supportwebgl(String mCallBackName, String mInfo) { //WebGL支持接口
        GameLog.info(TAG, "--on Android supportwebgl" + mInfo);
        postMessage(mCallBackName, mInfo, 22);
    }

    /**
     * 取得当前语言
     *
     * @param mCallBackName
     * @param mInfo
     */
    @JavascriptInterface
    public String curLanguage(String mCallBackName, String mInfo) { //取得当前语言接口
        GameLog.info(TAG, "--on Android Language:" + mInfo);
        postMessage(mCallBackName, mInfo, 23);
        return AppUtils.getLocalLanguage(context);
    }

    /**
     * 关闭用户中心
     *
     * @param mCallBackName
     */
    @JavascriptInterface
    public void closeUserCenter(String mCallBackName) {
        GameLog.info(TAG, "--on Android CloseUserCenter");
        Message msg = Message.obtain();
        msg.what = 24;
        handler.sendMessage(msg);
    }

    /**
     * 游戏退出接口
     */
    @JavascriptInterface
    public void exitGame(String mCallBackName) {
        GameLog.info(TAG, "--on Android exitGame");
        Message msg = Message.obtain();
        msg.what = 25;
        handler.sendMessage(msg);
    }

    /**
     * 取得当前游戏版本
     */
    @JavascriptInterface
    public void getGameVersion(String mCallBackName) {
        GameLog.info(TAG, "--on Android getGameVersion");
        //接收回调调用，返回当前游戏版本
        postMessage(mCallBackName, "", 26);
    }

    /**
     * 执行登入逻辑按钮
     */
    @JavascriptInterface
    public void login(String mCallBackName, String mInfo) { //登入接口
        GameLog.info(TAG, "--on Android login params:" + mInfo);
        //接收回调调用， 执行登入逻辑按钮
        postMessage(mCallBackName, mInfo, 2);
    }

    @JavascriptInterface
    public void logout(String mCallBackName, String mInfo) { //登出接口
        GameLog.info(TAG, "--on Android SdkLogout");
        //接收回调调用， 执行登出逻辑按钮
        postMessage(mCallBackName, mInfo, 3);
    }

    @JavascriptInterface
    public void switchAccount(String mCallBackName, String mInfo) { //切换账号接口
        GameLog.info(TAG, "--on Android switchAccount");
        //接收回调调用，执行账号切换按钮
        postMessage(mCallBackName, mInfo, 4);
    }

    @JavascriptInterface
    public void deleteAccount(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android deleteAccount info:" + mInfo);
        //接收回调调用，执行注销
        postMessage(mCallBackName, mInfo, 5);
    }

    @JavascriptInterface
    public void pay(String mCallBackName, String mInfo) { //执行支付逻辑
        GameLog.info(TAG, "--on Android pay:" + mInfo);
        //接收回调调用，执行支付逻辑
        postMessage(mCallBackName, mInfo, 6);
    }

    @JavascriptInterface
    public void splashFinish(String mCallBackName, String mInfo) {
        //接收回调调用
        GameLog.info(TAG, "--on Android splashFinish ");
        postMessage(mCallBackName, mInfo, 7);
    }


    /**
     * 应用信息
     */
    @JavascriptInterface
    public void appInfo(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android appInfo params:" + mInfo);
        postMessage(mCallBackName, mInfo, 8);
    }

    @JavascriptInterface
    public void rechargeCallBack(String mCallBackName, String mInfo) {
        postMessage(mCallBackName, mInfo, 31);
    }

    /**
     * 游戏预加载资源图url
     */
    @JavascriptInterface
    public void resBaseUrl(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android resBaseUrl params： " + mInfo);
        postMessage(mCallBackName, mInfo, 9);
    }


    /**
     * 游戏Res文件MD5配置对比
     */
    @JavascriptInterface
    public void md5ResCfg(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android md5ResCfg params:" + mInfo.length());
        //接收回调调用，游戏Res文件MD5配置对比
        postMessage(mCallBackName, mInfo, 10);
    }

    /**
     * 清理本地配置游戏资源
     *
     * @param mCallBackName
     */
    @JavascriptInterface
    public void clearLResCache(String mCallBackName) {
        GameLog.info(TAG, "--on Android clearLResCache ");
        postMessage(mCallBackName, null, 11);

    }

    /**
     * 游戏代码配置
     */
    @JavascriptInterface
    public void codeCfg(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android codeCfg:" + mInfo);
        postMessage(mCallBackName, mInfo, 12);
    }

    @JavascriptInterface
    public void getClipboardTxt(String mCallBackName) {
        GameLog.info(TAG, "--on Android getClipboardTxt ");
        //接收回调调用，获取剪切板内容
        postMessage(mCallBackName, null, 13);
    }

    @JavascriptInterface
    public void setClipboardTxt(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android setClipboardTxt" + mInfo);
        //接收回调调用，复制文本到剪切板
        postMessage(mCallBackName, mInfo, 14);
    }

    /**
     * 上报事件
     */
    @JavascriptInterface
    public void uploadEvent(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android uploadEvent:" + mInfo);
        //接收回调调用
        postMessage(mCallBackName, mInfo, 15);
    }

    @JavascriptInterface
    public void loadRechargeProto(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android loadRechargeProto params:" + mInfo);
        //加载充值拉起充值协议界面
        postMessage(mCallBackName, mInfo, 29);
    }


    @JavascriptInterface
    public void shareMessage(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android shareMessage params:" + mInfo);
        //分享接口
        postMessage(mCallBackName, mInfo, 28);
    }

    @JavascriptInterface
    public void openURI(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android openURI params:" + mInfo);
        //打开链接接口
        postMessage(mCallBackName, mInfo, 27);


    }

    @JavascriptInterface
    public void prepay(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android prepay:" + mInfo);
        //支付接口调用前
    }

    @JavascriptInterface
    public void preLoadProduct(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android preLoadProduct");
        Message msg = Message.obtain();
        msg.what = 35;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void areaSelect(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android areaSelect params:" + mInfo);
        //进入区服逻辑按键
        postMessage(mCallBackName, mInfo, 40);
    }

    @JavascriptInterface
    public void loadSysSubscribe(String mCallBackName) {
        GameLog.info(TAG, "--on  loadSysSubscribe ");
        //接收回调调用，加载系统订阅框
        postMessage(mCallBackName, "", 41);
    }

    @JavascriptInterface
    public void openFBFans(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android areaSelect params:" + mInfo);
        //进入Facebook用户社区粉丝群
        postMessage(mCallBackName, mInfo, 42);
    }

    /**
     * 发送充值协议
     */
    @JavascriptInterface
    public void sendRechargeProto(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android sendRechargeProto params:" + mInfo);
        postMessage(mCallBackName, mInfo, 43);
    }

    @JavascriptInterface
    public void sdkGetChannelList(String mCallBackName) {
        GameLog.info(TAG, "--on Android sdkGetChannelList");
        //获取SDK绑定列表
        postMessage(mCallBackName, "", 44);
    }

    @JavascriptInterface
    public void sdkBindAccount(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "--on Android sdkBindAccount params:" + mInfo);
        //发送绑定账号
        postMessage(mCallBackName, mInfo, 45);
    }

    @JavascriptInterface
    public void gameDebugLog(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "gameDebugLog 游戏输出日志info： " + mInfo);
    }

    @JavascriptInterface
    public void copyMessage(String mCallBackName, String mInfo) {
        GameLog.info(TAG, "copyMessage message： " + mInfo);
        //复制消息
        postMessage(mCallBackName, mInfo, 33);
    }

    @JavascriptInterface
    public void sendEmail(String mCallBackName, String mInfo) {
        //发送邮件
        postMessage(mCallBackName, mInfo, 32);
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
