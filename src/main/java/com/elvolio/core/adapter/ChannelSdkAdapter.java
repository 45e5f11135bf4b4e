/*
 * Base for channel adapters that connects a channel's login and payment to the SDK server and
 * reports outcomes through the SdkCore singleton. Payment runs from pay to getChannelPayInfo,
 * which builds an order request from the PayParam. PayOrderCreator then creates the order, and its
 * onOrderCreated callback hands the order id to the subclass's parseChannelPayInfo.
 */
package com.elvolio.core.adapter;

import com.elvolio.core.model.PayParam;
import com.elvolio.core.model.RequestDataLoginBase;
import com.elvolio.core.model.RequestDataOrderBase;
import com.elvolio.core.model.ResponseDataOrderBase;

import app.callback.CompleteListener;
import app.security.GameLog;
import app.sdk.SdkCore;
import utils.ProductIndexHelper;

import sdk.order.LoginHandler;
import sdk.order.PayOrderCreator;

import sdk.callback.LoginListener;

/**
 * 渠道sdk adapter基类
 */
public abstract class ChannelSdkAdapter<T extends ResponseDataOrderBase> {

    private static final String TAG = "ChannelSdkAdapter";
    protected String channelCode;

    protected int userVerifyVersion = 1;
    protected int payVersion = 1;


    public ChannelSdkAdapter(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * 适配渠道登录
     */
    public void login() {
    }

    /**
     * 渠道登录失败处理
     */
    protected void onChannelLoginFail(String msg) {
        // Failure is reported with the fixed code 19. A null msg becomes the default text, while
        // an empty string is passed on unchanged.
        SdkCore.getInstance().onLoginFail(19, msg == null ? "登录失败" : msg);
    }

    /**
     * 用户登出渠道sdk
     */
    public void exit(CompleteListener completeListener) {
    }


    /**
     * 渠道登录后，请求sdk server统一校验、登录
     */
    protected void loginToSdkServer(RequestDataLoginBase requestDataLoginBase) {
        loginToSdkServer(requestDataLoginBase, null);
    }

    /**
     * 渠道登录后，请求sdk server统一校验、登录
     */
    protected void loginToSdkServer(RequestDataLoginBase requestDataLoginBase, LoginListener loginListener) {
        // A new handler is built on each call, and it takes the optional listener before login
        // starts with SdkCore's activity.
        LoginHandler loginHandler = new LoginHandler();
        loginHandler.setLoginCallback(loginListener);
        loginHandler.login(SdkCore.getInstance().getActivity(), requestDataLoginBase, channelCode);
    }

    public void setUserVerifyVersion(int version) {
        this.userVerifyVersion = version;
    }

    public void setPayVersion(int version) {
        this.payVersion = version;
    }

    /**
     * 支付
     */
    public synchronized void pay(PayParam payParam) {
        // This method and the two-argument getChannelPayInfo both lock the adapter. Java locks are
        // reentrant, so the nested call does not block, and two threads cannot call createOrder on
        // one adapter at once.
        getChannelPayInfo(payParam);
    }

    /**
     * 渠道支付失败处理
     */
    protected void onChannelPayFail(String code, String msg) {
        SdkCore.getInstance().onPayFail(code, msg);
    }

    /**
     * 通知cp充值成功
     */
    protected void onChannelPaySuccess(PayParam payParam) {
        SdkCore.getInstance().onPaySuccess(payParam);
    }

    protected void getChannelPayInfo(PayParam payParam) {
        RequestDataOrderBase requestDataOrderBase = new RequestDataOrderBase(SdkCore.getInstance().getActivity(), payParam);
        getChannelPayInfo(requestDataOrderBase, payParam);
    }

    /**
     * 创建订单号、并解析订单支付信息
     */
    protected synchronized void getChannelPayInfo(RequestDataOrderBase requestDataOrderBase, PayParam payParam) {
        new PayOrderCreator() {
            @Override
            public void onOrderCreated(String orderId) {
                // type must be a decimal integer string. A null or non-numeric type makes parseInt
                // throw NumberFormatException inside the callback.
                int type = Integer.parseInt(payParam.type);
                // The range is inclusive: "5000001" and "6000000" get a new product id, while
                // "6000001" keeps the caller's. The swap comes after the order request was built,
                // so the order carries the old productId while parseChannelPayInfo sees the new
                // one.
                if (type >= 5000001 && type <= 6000000) {
                    String productId = ProductIndexHelper.productIdFor(payParam);
                    GameLog.logInfo(TAG, "获取新的cp索引 productId：" + productId);
                    payParam.productId = productId;
                }
                ChannelSdkAdapter.this.parseChannelPayInfo(orderId, payParam);
            }
        }.createOrder(SdkCore.getInstance().getActivity(), requestDataOrderBase, payParam);
    }

    protected abstract void parseChannelPayInfo(String orderId, PayParam payParam);

}
