/*
 * Runs the purchase flow. pay validates a PayInfo and drops rapid repeat taps, then dispatchPay
 * either lets the user pick a pay mode through PayModeManager or creates an order directly.
 * createOrder posts order parameters to the server on GameSdk's executor. Depending on the reply,
 * it reports success, starts Google Play billing on the UI thread for type "22", or opens the
 * returned URL in a WebDialog. One lazily created instance holds the Activity from setActivity and
 * the current WebDialog. setActivity must run before pay, since the mode chooser and network error
 * display use that field. Results go back through GameSdk's notifyPaySuccess and notifyPayFail.
 */
package pay.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.UiUtils;
import com.mivivan.sdk.view.widget.BaseWebView;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.api.ApiParams;
import app.api.ApiUrls;
import app.api.LoginState;
import app.dialog3.WebDialog;
import app.sdk2.GameSdk;

import ExchangeRequest.ExchangeParams.Builder;
import ExchangeRequest.ExchangeParams;

import org.json.JSONException;
import org.json.JSONObject;

import paymode.PayModeManager;

/**
 * 支付管理类
 */
public class PaymentManager {
    /**
     * setActivity must be called before pay. choosePayModeOnUiThread and the order flow use this
     * field directly.
     */
    private Activity activity = null;

    private static String logTag = "PaymentManager";

    /**
     * Holds the dialog from the latest showWebDialog call; each call replaces it, and
     * closeWebDialog acts on it.
     */
    private WebDialog webDialog;


    /**
     *统一支付工具
     */
    public void pay(Context context, PayInfo payInfo) {
        // An invalid PayInfo is reported as a failure at once, before the rapid-tap check.
        if (payInfo.isValid() == false) {
            notifyPayFail("参数异常");
            return;
        }
        // A rapid tap is only logged; the request is dropped and no success or failure callback
        // fires.
        if (AppHelper.isRapidTap()) { //限制重复点击
            SdkLogger.logInfo(logTag, "isDoubleClick=true");
        } else {
            dispatchPay(payInfo);
        }

    }

    private static PaymentManager instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static PaymentManager getInstance() {
        if (null == instance) {
            instance = new PaymentManager();
        }
        return instance;
    }


    private void dispatchPay(PayInfo payInfo) {
        int auditStatus = payInfo.getAuditStatus();
        SdkLogger.logInfo(logTag, "payInfo.getAuditStatus:" + " " + auditStatus);
        // Pay modes are considered only when auditStatus is not 1 and the currency differs from
        // ApiParams.channelCode; otherwise the order goes straight to payByType.
        boolean offersPayModes = auditStatus != 1 && !payInfo.getCurrency().equals(ApiParams.channelCode);
        if (offersPayModes) {
            // The session's comma-separated zfmode list picks the route. A missing or empty value
            // goes direct. More than one entry opens the chooser. A single "22" goes direct, and
            // any other single value opens the chooser. For example, "22,34" splits into two
            // entries and opens the chooser. A value made only of commas splits into zero entries,
            // so neither branch runs.
            String zfmode = LoginState.sessionParams.get("zfmode");
            SdkLogger.logInfo(logTag, "supportP：" + zfmode);
            if (!TextUtils.isEmpty(zfmode)) {
                String[] zfModes = zfmode.split(",");
                if (zfModes.length > 1) {
                    choosePayModeOnUiThread(payInfo);
                } else if (zfModes.length == 1) {
                    if (zfModes[0].equals("22")) {
                        payByType(payInfo);
                    } else {
                        choosePayModeOnUiThread(payInfo);
                    }
                }

            } else {
                payByType(payInfo);
            }

        } else {
            payByType(payInfo);
        }
    }

    /**
     * 原生支付
     */

    private void postPayment(Context context, PayInfo payInfo) {
        // createOrder calls this from an executor thread, so submitPay is moved onto the UI thread
        // before billing starts.
        GameSdk.getInstance().executeOnUi(new Runnable() {
            @Override
            public void run() {
                submitPay(payInfo);
            }
        });

    }

    /*
     * 创建订单
     */
    private void createOrder(final PayInfo payInfo, String requestUrl, String payType, String subscribe) {
        SdkLogger.logInfo(logTag, "createOrder type :" + payType);
        // A fixed Base64 constant decoded as UTF-8; it is sent as pay_method only for order type
        // "34".
        String payMethod = new String(AppHelper.base64Decode("cGF5cGFs"), StandardCharsets.UTF_8);
        final ExchangeParams params = buildOrderParams(payInfo, subscribe);
        // Type "34" replaces product_id with productCode when that is non-empty and adds locale
        // and pay_method. Type "38" replaces product_id with productSku. Other types keep the base
        // parameters.
        if (payType.equals("34")) {
            String productCode = payInfo.getProductCode();
            if (!TextUtils.isEmpty(productCode)) {
                params.put("product_id", productCode);
            }
            params.put("locale", LoginState.initConfig.get("sys_language"));
            params.put("pay_method", payMethod);
        } else if (payType.equals("38")) {
            params.put("product_id", payInfo.getProductSku());
        }
        // The progress indicator shown here is dismissed on the executor as soon as the post
        // returns, whatever the outcome.
        GameSdk.getInstance().showProgress();
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                String response = HttpPostClient.postWithRetry(requestUrl, params.toParams(), 1);
                GameSdk.getInstance().dismissProgress();
                SdkLogger.logInfo(logTag, "createOrderId:", response);
                // A reply is parsed only if it is non-null and contains both "status" and "data"
                // as text. Anything else, including a null reply, is treated as a network failure:
                // it reports failure and shows the network error on the stored activity.
                if (response != null && response.contains("status") && response.contains("data")) {
                    try {
                        JSONObject data = new JSONObject(response);
                        int status = data.getInt("status");
                        String message = data.optString("message", "fail");
                        // Status 0 means the order was accepted. For the channelCode currency this
                        // alone completes the payment, and no order data is read.
                        if (status == 0) {
                            if (payInfo.getCurrency().equals(ApiParams.channelCode)) {
                                SdkLogger.logInfo(logTag, "GWC币支付成功");
                                notifyPaySuccess("GWC币支付成功");
                            } else {
                                // getJSONObject throws if "data" is not an object; the catch below
                                // turns that into a failure notification.
                                JSONObject orderData = data.getJSONObject("data");
                                String orderId = orderData.optString("order_id");
                                String payUrl = orderData.optString("url");
                                payInfo.setOrderId(orderId);
                                String env = orderData.optString("env", "prod");
                                payInfo.setEnv(env);
                                // Type "22" continues with native Google Play billing using the
                                // stored order id. Every other type needs a non-empty url to open
                                // in the web dialog.
                                if ("22".equals(payType)) {
                                    postPayment(activity, payInfo);
                                } else {
                                    if (!TextUtils.isEmpty(payUrl)) {
                                        showWebDialog(activity, payUrl);
                                    } else {
                                        SdkLogger.logInfo(logTag, "订单信息异常");
                                        notifyPayFail("订单信息异常");
                                    }
                                }
                            }
                        } else {
                            // A non-zero status reports failure and also shows the server message,
                            // or "fail" when the reply has none.
                            notifyPayFail("支付失败，订单创建失败");
                            AppHelper.showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        notifyPayFail("支付失败，订单创建失败");
                    }
                } else {
                    notifyPayFail("支付失败，订单创建失败");
                    AppHelper.showNetError(activity);

                }
            }
        });
    }

    /**
     * Does nothing when no dialog exists or the current one is not showing.
     */
    public void closeWebDialog() {
        SdkLogger.logInfo(logTag, "closeWebViewDialog");
        if (null != webDialog && webDialog.isShowing()) {
            webDialog.cancel();
        }
    }
    /**
     * PayModeManager is started on the activity's UI thread; this reads the activity field, so
     * setActivity must have been called first.
     */
    private void choosePayModeOnUiThread(PayInfo payInfo) {
        activity.runOnUiThread(() -> choosePayMode(payInfo));
    }
    private void submitPay(PayInfo payInfo) {
        GooglePayManager.getInstance().startGooglePay(payInfo);
    }


    private void choosePayMode(PayInfo payInfo) {
        PayModeManager.getInstance().startPay(activity, payInfo);
    }


    /**
     * 创建订单参数
     */
    private ExchangeParams buildOrderParams(PayInfo payInfo, String subscribe) {
        // Required fields are always put: amount as a string, currency, session token, product id,
        // trimmed product name, server id and role id. productName can be trimmed without a null
        // check after isValid has passed. Optional fields are added only when non-empty; detail
        // and cp order id are trimmed, while extra, server and role names and notify URL are not.
        final ExchangeParams orderParams = new Builder();
        orderParams.put("amount", String.valueOf(payInfo.getAmount()));
        orderParams.put("currency", payInfo.getCurrency());
        orderParams.put("yxdtoken", LoginState.sessionParams.get("yxdtoken"));
        orderParams.put("product_id", payInfo.getProductId());
        orderParams.put("product_name", payInfo.getProductName().trim());
        if (!TextUtils.isEmpty(payInfo.getProductDetail())) {
            orderParams.put("product_detail", payInfo.getProductDetail().trim());
        }
        if (!TextUtils.isEmpty(payInfo.getCpOrderId())) {
            orderParams.put("cp_order_id", payInfo.getCpOrderId().trim());
        }
        if (!TextUtils.isEmpty(payInfo.getExtra())) {
            orderParams.put("extra", payInfo.getExtra());
        }
        orderParams.put("server_id", String.valueOf(payInfo.getServerId()));
        orderParams.put("role_id", payInfo.getRoleId());
        if (!TextUtils.isEmpty(payInfo.getServerName())) {
            orderParams.put("server_name", payInfo.getServerName());
        }
        if (!TextUtils.isEmpty(payInfo.getRoleName())) {
            orderParams.put("role_name", payInfo.getRoleName());
        }

        if (!TextUtils.isEmpty(subscribe)) {
            orderParams.put("subscribe", subscribe);
        }

        if (!TextUtils.isEmpty(payInfo.getNotifyUrl())) {
            orderParams.put("notify_url", payInfo.getNotifyUrl());
        }
        return orderParams;
    }


    /**
     * GooglePayManager is initialized with the same activity, so both managers work against one
     * Activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        GooglePayManager.getInstance().init(activity);

    }


    /**
     * Asks GooglePayManager to preload in-app purchases and then query subscriptions, in that
     * order.
     */
    public void replenishPurchases() {
        GooglePayManager.getInstance().preloadInapp();
        GooglePayManager.getInstance().querySubscriptions();
    }


    /**
     * The caller chooses the URL and order type. The subscribe value is ApiParams.resultOk unless
     * the subscribe type equals ApiParams.typeTwelve, in which case it is ApiParams.oneValue.
     */
    public void createOrderWithType(final PayInfo payInfo, String requestUrl, String type) {
        String subscribe = ApiParams.resultOk;
        if (ApiParams.typeTwelve.equals(payInfo.getSubscribeType())) {
            subscribe = ApiParams.oneValue;
        }
        createOrder(payInfo, requestUrl, type, subscribe);
    }

    public void openSubscriptions() {
        UiUtils.openSubscriptions(GameSdk.getInstance().getActivity());
    }


    /**
     * Both branches create a type "22" order at createOrderUrl; a subscription differs only in
     * sending ApiParams.oneValue instead of ApiParams.resultOk as subscribe.
     */
    public void payByType(final PayInfo payInfo) {
        if (ApiParams.typeTwelve.equals(payInfo.getSubscribeType())) {
            SdkLogger.logInfo(logTag, "订阅计费点");
            paySubscription(payInfo);
        } else {
            String url = ApiUrls.createOrderUrl();
            createOrder(payInfo, url, "22", ApiParams.resultOk);
        }
    }

    /**
     * The dialog is created and shown on the UI thread because createOrder calls this from the
     * executor. Its continue callback closes it through closeWebDialog. A new call replaces the
     * webDialog reference without closing an earlier dialog.
     */
    public void showWebDialog(final Activity activity, String payUrl) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webDialog = WebDialog.create(activity, payUrl, "");
                webDialog.show();
                webDialog.webView.setContinueSuccessCallBack(new BaseWebView.ContinueCallback() {
                    @Override
                    public void onContinue(String data) {
                        SdkLogger.logInfo(logTag, "continueSuccess");
                        closeWebDialog();
                    }
                });
            }
        });
    }


    public void preloadProducts(JSONObject nativeProductInfo, List<String> productIds, List<String> subscribedIds) {
        GooglePayManager.getInstance().preloadProducts(nativeProductInfo, productIds, subscribedIds);
    }

    public void paySubscription(PayInfo payInfo) {
        String url = ApiUrls.createOrderUrl();
        createOrder(payInfo, url, "22", ApiParams.oneValue);
    }


    /**
     * Can be called from executor threads as well as the caller's thread; the message is passed to
     * GameSdk unchanged.
     */
    public void notifyPayFail(String message) {
        GameSdk.getInstance().notifyPayFail(message);

    }
    public void notifyPaySuccess(String message) {
        GameSdk.getInstance().notifyPaySuccess(message);

    }
}
