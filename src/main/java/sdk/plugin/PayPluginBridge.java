/*
 * Holds one lazily created bridge that passes payment requests to a pay plugin obtained from
 * AppEnvironment and relays the plugin's results to the caller's listener. initPlugin must run
 * first; until it yields a plugin, pay and preLoadProduct only log and return. payWithCallback
 * stores the listener that onPaySuccess and onPayFail later read, so each new call replaces the
 * one before. The other setters and getters hold product maps, orders, currency and recharge
 * tables as plain shared state, with no checks on the values.
 */
package sdk.plugin;

import android.app.Activity;

import app.callback.PayResultListener;
import app.sdk.SdkCore;
import app.security.AppEnvironment;
import app.security.DeviceUtils;
import app.security.GameLog;

import com.elvolio.core.model.PayParam;
import com.elvolio.core.model.PayResult;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import api.PayPlugin;

/**
 * 支付插件桥接类
 */
public class PayPluginBridge {

    /**
     * Filled by the first getInstance call and never reset, so every caller shares the same
     * plugin, listener and tables.
     */
    private static PayPluginBridge instance;

    /**
     * Stays null until initPlugin runs, and stays null if createPlugin returns null; each use goes
     * through isPayPluginMissing first.
     */
    private PayPlugin payPlugin;


    private static final String TAG = "PayPluginBridge";
    private JSONObject stpPIdMap;
    private JSONObject ppalPIdMap;
    /**
     * Written only by setOrders; the orders argument of preLoadProduct is passed on and never
     * stored here.
     */
    private JSONObject orders;
    private String currency;//货币
    private HashMap<String, Integer> rechargeProto;
    private HashMap<String, Integer> productInfoCn;
    //回调
    private PayResultListener payCallback;

    /**
     * Private so that instances come only from getInstance.
     */
    private PayPluginBridge() {
    }

    public static PayPluginBridge getInstance() {
        if (null == instance) {
            instance = new PayPluginBridge();
        }
        return instance;
    }

    /**
     * 支付插件是否为空
     */
    private boolean isPayPluginMissing() {
        // Reporting true lets each caller return early instead of throwing NullPointerException on
        // the plugin call.
        if (payPlugin == null) {
            GameLog.logInfo(TAG, "payPlugin is null ");
            return true;
        }
        return false;
    }

    /**
     * 获取 Stp 产品映射
     */
    public JSONObject getStpPIdMap() {
        return stpPIdMap;
    }

    /**
     * 支付
     */
    public void pay(PayParam payParam) {
        GameLog.logInfo(TAG, "pay 接口被游戏调用id:" + payParam.productId);
        // A call dropped here produces only a log line, so the listener set by payWithCallback
        // gets neither success nor failure for it.
        if (DeviceUtils.isRapidRepeat()) {
            GameLog.logInfo(TAG, "isDoubleClick=true");
            return;
        }
        try {
            // The null check sits inside the Runnable, so it sees payPlugin as it is when the task
            // runs on the main thread, not when pay was called.
            SdkCore.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isPayPluginMissing()) {
                        GameLog.logInfo(TAG, "请检查配置");
                        return;
                    }
                    payPlugin.pay(payParam);
                }
            });
        } catch (Exception e) {
            // Exceptions caught here are only logged; they are not passed to onPayFail, so the
            // listener hears nothing.
            GameLog.logInfo(TAG, "支付异常：" + e);
        }
    }


    /**
     * 预加载产品
     */
    public void preLoadProduct(JSONObject orders, List<String> productIds, List<String> subscribeIds) {
        GameLog.logInfo(TAG, "preLoadProduct");
        // Unlike pay, this runs on the caller's thread.
        if (isPayPluginMissing()) {
            return;
        }
        payPlugin.preLoadProduct(orders, productIds, subscribeIds);
    }


    /**
     * 设置商品信息
     */
    public void setProductInfoCn(HashMap<String, Integer> products) {
        GameLog.logInfo(TAG, "setProductInfoCn");
        // The reference is kept as given, so later changes the caller makes to the same map show
        // through getProductInfoCn.
        productInfoCn = products;
    }

    /**
     * 获取商品信息
     */
    public HashMap<String, Integer> getProductInfoCn() {
        return productInfoCn;
    }

    /**
     * 设置货币信息
     */
    public void setCurrency(String currency) {
        GameLog.logInfo(TAG, "setCurrency currency: " + currency);
        this.currency = currency;
    }

    /**
     * 获取 Ppal 产品映射
     */
    public JSONObject getPpalPIdMap() {
        return ppalPIdMap;
    }

    /**
     * 设置充值原型
     */
    public void setRechargeProto(HashMap<String, Integer> products) {
        GameLog.logInfo(TAG, "setRechargeProto");
        rechargeProto = products;
    }

    /**
     * 初始化插件
     */
    public void initPlugin(Activity activity) {
        // Calling this again replaces the plugin; a null result leaves payments disabled, while an
        // object of another type makes the cast throw ClassCastException.
        payPlugin = (PayPlugin) AppEnvironment.getInstance().createPlugin(activity, 2);
    }

    /**
     * 设置 Ppal 产品映射
     */
    public void setPpalPIdMap(JSONObject ppalPIdMap) {
        GameLog.logInfo(TAG, "setppalPIdMap");
        this.ppalPIdMap = ppalPIdMap;
    }

    /**
     * 获取订单
     */
    public JSONObject getOrders() {
        return orders;
    }

    /**
     * 支付失败回调
     */
    public void onPayFail(final String code, final String message) {
        // Runs on the caller's thread; with no listener set, the failure is logged and dropped.
        if (payCallback != null) {
            payCallback.onPayError(code, message);
        } else {
            GameLog.logInfo(TAG, "onPayFailToCp  支付回调对象为空，请检查支付接口");
        }
    }

    /**
     * 设置支付回调并支付
     */
    public void payWithCallback(PayParam payParam, PayResultListener callback) {
        // The listener is stored before pay runs, so it stays set even when the rapid-repeat check
        // drops this payment.
        this.payCallback = callback;
        pay(payParam);
    }


    /**
     * 获取货币信息
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * 设置 Stp 产品映射
     */
    public void setStpPIdMap(JSONObject stpPIdMap) {
        GameLog.logInfo(TAG, "setStpPIdMap");
        this.stpPIdMap = stpPIdMap;
    }

    /**
     * 设置订单
     */
    public void setOrders(JSONObject orders) {
        GameLog.logInfo(TAG, "setOrders");
        this.orders = orders;
    }

    /**
     * 支付成功回调
     */
    public void onPaySuccess(final PayResult payResult) {
        // Runs on the caller's thread; with no listener set, the result is logged and dropped.
        if (payCallback != null) {
            payCallback.onPayResult(payResult);
        } else {
            GameLog.logInfo(TAG, "onPaySuccessToCp 支付回调对象为空，请检查支付接口");
        }
    }

    /**
     * 获取充值原型
     */
    public HashMap<String, Integer> getRechargeProto() {
        return rechargeProto;
    }

}
