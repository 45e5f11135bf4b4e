/*
 * Sends login, registration, purchase, first-purchase and custom events to the Facebook app events
 * logger, building each one from a JSON string the caller supplies. init must run first. It
 * initialises the Facebook SDK when needed, clears the disabled flag only if the SDK reports
 * itself initialised, and only then creates the logger that the track methods use. A purchase is
 * converted from a cent count to dollars and logged. It is then checked against a per-role
 * SharedPreferences record, so a role's first purchase is also reported as a separate event.
 * Lifecycle callbacks other than onAppCreate are forwarded to PlatformDispatcher.
 */
package analytics.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.SdkLogger;

import app.api.LoginState;

import java.math.BigDecimal;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookChannel implements AnalyticsChannel {
    private static final String TAG = "FacebookChannel";
    Context context = null;
    /**
     * Starts true, so any track call made before init returns before touching the null logger. The
     * same happens after init finds the SDK uninitialised.
     */
    private boolean disabled = true; // 默认禁用
    /**
     * Created in init only when the SDK is initialised and null otherwise; the disabled checks
     * keep the track methods away from it in that case.
     */
    private AppEventsLogger logger;

    @Override
    public void trackLogin(Context context, String jsonParam) {
        // Logged before the disabled check, so the payload appears in the log even when no event
        // is sent; the JSON is not read for the login event.
        SdkLogger.logInfo(TAG, "Facebook accountLogin 事件  jsonStr: " + jsonParam);
        if (disabled) {
            return; // 如果已禁用，直接返回
        }
        logger.logEvent("login");
    }

    @Override
    public void trackRegistration(Context context, String jsonParam) {
        if (disabled) {
            return; // 如果已禁用，直接返回
        }

        try {
            JSONObject json = new JSONObject(jsonParam);
            // getString throws JSONException when "platform" is absent, and the catch below then
            // drops the whole registration event.
            String registerMethod = json.getString("platform");
            // 构建参数
            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registerMethod);
            // 上报注册事件
            logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void trackPurchase(Context context, String jsonParam) {

        SdkLogger.logInfo(TAG, "Facebook purchase 事件  jsonStr: " + jsonParam);
        if (disabled) {
            return; // 如果已禁用，直接返回
        }

        try {
            JSONObject json = new JSONObject(jsonParam);
            String roleId = json.getString("role_id");
            // price arrives as an integer count of cents in string form.
            String priceCents = json.getString("price");
            String productId = json.getString("product_id");
            String currency = "USD";
            // For example "199" gives about 1.99. A non-integer string makes parseInt throw, and
            // the catch then skips both the purchase and first-purchase events.
            double amount = 0.01 * Integer.parseInt(priceCents);
            SdkLogger.logInfo(TAG, "金额 price: " + amount);

            Bundle params = new Bundle();
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
            params.putDouble("VALUE", amount);
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
            params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
            logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), params);

            // Runs only after logPurchase has returned, so an exception earlier in this block
            // leaves the role unrecorded and still eligible for a first-purchase event later.
            recordFirstPurchase(context, roleId, productId, amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计首次充值（如果当前用户是首次充值，上报首次充值）
     */
    private void recordFirstPurchase(Context context, String roleId, String productId, double amount) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("gw_fbFirstPurchase", Context.MODE_PRIVATE);

        // Keys are role ids, so first purchases are tracked per role, and the record persists in
        // this preferences file across launches.
        if (!sharedPreferences.contains(roleId)) // 上报首次充值事件
        {
            // The role is stored before the event is logged, so a later purchase by the same role
            // finds the key and sends no second first-purchase event.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(roleId, "" + amount);
            edit.apply();

            // 构建参数
            Bundle params = new Bundle();
            params.putString("fb_content", "gwFirstPurchase"); // 内容
            params.putDouble("VALUE", amount); // 设置为总金额或内购项目的价格
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD"); // 货币单位,应该设为美元
            params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1); // 购买项目数量，应该是1
            // 上报首次充值事件
            logger.logEvent("hd_fbfirst_purchase", params);
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
        String appId = (String) AppHelper.getMetaData(context, "com.facebook.sdk.ApplicationId");
        SdkLogger.logInfo(TAG, "init fackBooKAppId: " + appId);

        // Initialises the SDK again only when it has not set itself up and the manifest meta-data
        // supplies an app id. In that branch context must be an Activity because of the cast.
        if (!FacebookSdk.isInitialized() && !TextUtils.isEmpty(appId)) {
            SdkLogger.logInfo(TAG, "fb自动初始化失败，主动再初始化");
            FacebookSdk.setApplicationId(appId);
            FacebookSdk.sdkInitialize((((Activity) context).getApplication()));
        }
        // disabled follows the SDK's own state after the attempt, so an empty app id together with
        // an uninitialised SDK leaves the channel disabled.
        disabled = !FacebookSdk.isInitialized();
        SdkLogger.logInfo("fb初始化结果： " + FacebookSdk.isInitialized());
        if (disabled) {
            return;
        }
        logger = AppEventsLogger.newLogger(context); // 初始化事件记录器
    }

    @Override
    public void onAppCreate(Application application) {
        // Runs even when init left the channel disabled. Event debug logging is turned on only
        // when LoginState.logEnabled is true.
        AppEventsLogger.activateApp(application);
        if (LoginState.logEnabled) {
            FacebookSdk.setIsDebugEnabled(true); // 设置日志级别确保enable为true
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS); // 确保事件日志被记录
        }
    }

    @Override
    public void onResume(Context context) {
        // Lifecycle handling is delegated to PlatformDispatcher, which receives this channel as
        // the source.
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
        if (disabled) {
            return; // 如果已禁用，直接返回
        }

        // Only JSONException is caught here, unlike the other track methods, so anything the
        // logger throws reaches the caller.
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            // optString yields an empty string for a missing key, so an absent name or value does
            // not throw.
            String eventName = jsonObject.optString("event_name");
            String eventValue = jsonObject.optString("event_value");

            // 构建参数
            Bundle params = new Bundle();
            params.putString("fb_content", eventValue); // 内容
            // 上报自定义事件
            logger.logEvent(eventName, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
