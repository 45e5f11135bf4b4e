/*
 * Creates a payment order. It builds a parameter map from PayParam and SDK state, signs it, posts
 * it as a form on a new thread, and passes the order id from a reply with code 0 to the subclass's
 * onOrderCreated. An empty reply, a non-zero code or a JSON error goes to SdkCore.onPayFail with
 * the code as a string and the reply text. onOrderCreated runs on that new thread, not on the
 * caller's.
 */
package sdk.order;

import android.content.Context;

import com.elvolio.core.model.PayParam;
import com.elvolio.core.model.RequestDataOrderBase;
import com.elvolio.core.model.ResponseDataOrderBase;

import app.captcha.ServerUrls;
import app.sdk.SdkCore;
import app.security.HttpUtils;
import app.security.UidStorage;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayOrderCreator<T extends ResponseDataOrderBase> {
    public abstract void onOrderCreated(String orderId);

    /**
     * param is not read; only code and message reach SdkCore.
     */
    private void reportOrderError(final PayParam param, String code, String message) {
        SdkCore.getInstance().onPayFail(code, message);
    }

    public void createOrder(final Context context, RequestDataOrderBase request, final PayParam payParam) {
        // 获取透传参数
        String extension = null;
        {
            // Starts empty so that "platform" is still added when extra is null; if extra is not
            // valid JSON, the exception skips the put and extension stays null.
            JSONObject jsonObjectExt = new JSONObject();
            try {
                if (payParam.extra != null) {
                    jsonObjectExt = new JSONObject(payParam.extra);
                }
                jsonObjectExt.put("platform", "android");
                extension = jsonObjectExt.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A TreeMap iterates in key order, whatever order the entries are put in.
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("uid", UidStorage.getUid(context));
        params.put("packageId", SdkCore.getInstance().getPackageId());
        params.put("serverId", payParam.serverId);
        params.put("productId", payParam.productId);
        params.put("currency", payParam.currency);
        params.put("money", String.valueOf(payParam.amount));
        params.put("productName", payParam.productName);
        params.put("productDesc", payParam.productName);
        params.put("roleId", payParam.roleId);
        params.put("type", String.valueOf(payParam.type));
        // Whole seconds; for example, 123456 ms gives "123".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("subPkgId", SdkCore.getInstance().getSubPkgId());
        params.put("extension", extension);
        // The signature covers every entry put above and is added last, so it is not part of its
        // own input.
        params.put("gwsign", HttpUtils.signParams(params, SdkCore.getInstance().getGwSecret()));

        // The URL ends with the same package id that is sent as packageId.
        final String url = ServerUrls.getOrderUrl() + SdkCore.getInstance().getPackageId();
        // The post blocks, so it runs off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = HttpUtils.postRequest(url, params, 3, "form");

                // Stays -1 when the reply is empty or has no integer code; for example, a reply of
                // "{}" makes getInt throw and the failure is reported as "-1".
                int code = -1;
                // A null reply ends up as the text "null" in the message through string
                // concatenation.
                if (text == null || text.length() <= 0) {
                    reportOrderError(payParam, code + "", "_\u4e0b\u5355\u5931\u8d25_" + text);
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(text);
                    code = jsonObject.getInt("code");
                    if (code == 0) {
                        String orderId = jsonObject.getString("orderID");
                        onOrderCreated(orderId);
                    } else {
                        reportOrderError(payParam, code + "", "_\u4e0b\u5355\u5931\u8d25_" + text);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    reportOrderError(payParam, code + "", "_\u4e0b\u5355\u5931\u8d25_" + text);
                }
            }
        }).start();
    }
}
