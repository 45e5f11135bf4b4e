/*
 * Reports login, sign-up, purchase, first-purchase and custom events to Firebase Analytics,
 * building a Bundle from the caller's JSON for each one. There is no disabled flag, so init must
 * run before any track method, because every one of them uses the FirebaseAnalytics instance that
 * init stores. A purchase converts a cent count to dollars and logs the standard purchase event.
 * It then reports a one-time first-purchase event per role id, remembered in its own
 * SharedPreferences file. Lifecycle callbacks, including application creation, are forwarded to
 * PlatformDispatcher.
 */
package analytics.platform;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mivivan.sdk.utils.SdkLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseChannel implements AnalyticsChannel {
    private static final String TAG = "FirebaseChannel";
    /**
     * Null until init. Before then, trackLogin and trackEvent throw outside any handler, while
     * trackRegistration and trackPurchase swallow the error in their catch.
     */
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void trackLogin(Context context, String jsonParam) {

        // The JSON payload is only logged; the login event is sent with no parameters.
        SdkLogger.logInfo(TAG, "firebase accountLogin 事件  jsonStr: " + jsonParam);
        // 推送谷歌登录事件
        firebaseAnalytics.logEvent("login", null);
    }

    @Override
    public void trackRegistration(Context context, String jsonParam) {

        try {
            JSONObject json = new JSONObject(jsonParam);
            // A missing "platform" key throws, and the catch skips the sign-up event.
            String registerMethod = json.getString("platform");
            Bundle bundle = new Bundle();
            bundle.putString("content", registerMethod); // 设置为注册方式，例如 email、phone

            // 推送注册事件到Firebase
            firebaseAnalytics.logEvent("sign_up", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackPurchase(Context context, String jsonParam) {

        SdkLogger.logInfo(TAG, "firebase purchase 事件  jsonStr: " + jsonParam);
        try {
            JSONObject json = new JSONObject(jsonParam);
            String roleId = json.getString("role_id");
            String priceCents = json.getString("price");
            String productId = json.getString("product_id");
            // Converts cents to dollars, so "499" becomes about 4.99. A non-numeric price throws
            // before any event is sent.
            double amount = 0.01 * Integer.parseInt(priceCents);
            SdkLogger.logInfo(TAG, "金额amount_float : " + amount);
            // 上报充值事件
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            params.putDouble(FirebaseAnalytics.Param.PRICE, amount);
            params.putString(FirebaseAnalytics.Param.CURRENCY , "USD");
            params.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
            // The standard purchase event is logged first and the first-purchase check follows, so
            // a role's first purchase produces both events.
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
            // 记录并上报首次充值
            recordFirstPurchase(context, roleId, productId, amount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 统计首次充值（如果当前用户是首次充值，上报首次充值）
     */
    private void recordFirstPurchase(Context context, String roleId, String productId, double amount) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("gw_firebaseFirstPurchase", Context.MODE_PRIVATE);

        // Only a role id absent from this file counts as a first purchase. The stored value is the
        // amount, but only the presence of the key is checked.
        if (!sharedPreferences.contains(roleId)) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(roleId, "" + amount);
            edit.apply();
            // 构建事件参数
            Bundle params = new Bundle();
            params.putString("content", "gwFirstPurchase"); // 内容标识符
            params.putString(FirebaseAnalytics.Param.ITEM_ID, productId); // 内购ID
            params.putDouble(FirebaseAnalytics.Param.PRICE, amount); // 内购价格
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD"); // 设置为美元
            params.putInt(FirebaseAnalytics.Param.QUANTITY, 1); // 设置购买数量为1
            firebaseAnalytics.logEvent("hd_ggfirst_purchase", params);
            edit.clear();
        }
    }

    @Override
    public void init(Context context) {
        // Must run before any track method, since each one dereferences this instance without a
        // null check.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void onAppCreate(Application application) {

        PlatformDispatcher.dispatchApplicationCreate(this, application);
    }

    @Override
    public void onResume(Context context) {
        PlatformDispatcher.dispatchResume(this, context);
    }

    @Override
    public void onPause(Context context) {
        PlatformDispatcher.dispatchPause(this, context);
    }

    @Override
    public void onStop(Context context) {
        PlatformDispatcher.dispatchStop(this, context);
    }

    @Override
    public void onStart(Context context) {
        PlatformDispatcher.dispatchStart(this, context);
    }

    @Override
    public void trackEvent(Context context, String jsonParam) {
        // Only JSONException is caught here, so an exception thrown by logEvent reaches the
        // caller.
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            // optString returns an empty string for missing keys, so a payload without event_name
            // passes an empty name to logEvent.
            String eventName = jsonObject.optString("event_name");
            String eventValue = jsonObject.optString("event_value");
            // 构建参数
            Bundle bundle = new Bundle();
            bundle.putString("content", eventValue); // 事件值
            firebaseAnalytics.logEvent(eventName, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
