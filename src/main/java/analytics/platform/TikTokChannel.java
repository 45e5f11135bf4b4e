/*
 * Reports login, registration, purchase, first-purchase and custom events to the TikTok Business
 * SDK from the caller's JSON strings. init reads the TikTok app id and token from manifest
 * meta-data and disables the channel if either is missing; otherwise it configures, initialises
 * and starts tracking. Every track method returns early while the channel is disabled. A purchase
 * converts a cent count to a value, maps the currency code to the SDK enum, marks the product as a
 * subscription or in-app item and sends the purchase event. It then sends a one-time
 * first-purchase event per role id, remembered in SharedPreferences. Lifecycle callbacks are
 * forwarded to PlatformDispatcher.
 */
package analytics.platform;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.SdkLogger;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.EventName;
import com.tiktok.appevents.base.TTBaseEvent;
import com.tiktok.appevents.contents.TTContentParams;
import com.tiktok.appevents.contents.TTContentsEventConstants;
import com.tiktok.appevents.contents.TTPurchaseEvent;

import app.api.ApiParams;
import app.sdk2.GameSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class TikTokChannel implements AnalyticsChannel {
    private static final String TAG = "TikTokChannel";
    /**
     * Starts false, so track calls made before init still go to the SDK. Only init sets it, and
     * only when the app id or token is missing.
     */
    private boolean disabled = false; // 初始化失败时禁用

    @Override
    public void trackLogin(Context context, String jsonParam) {

        // Logged before the disabled check; the payload itself is not used for the login event.
        SdkLogger.logInfo(TAG, "accountLogin 事件  jsonStr: " + jsonParam);
        if (disabled) {
            return; // 如果未初始化，直接返回
        }
        // 推送登录事件
        TTBaseEvent event = TTBaseEvent.newBuilder(EventName.LOGIN.toString()).build();
        TikTokBusinessSdk.trackTTEvent(event);
    }

    @Override
    public void trackRegistration(Context context, String jsonParam) {
        SdkLogger.logInfo(TAG, "registerAccount jsonStr: " + jsonParam);
        if (disabled) {
            return; // 如果未初始化，直接返回
        }
        try {
            JSONObject json = new JSONObject(jsonParam);
            // A missing "platform" key throws, and the catch drops the registration event.
            String registerMethod = json.getString("platform");
            TTBaseEvent event = TTBaseEvent.newBuilder(EventName.REGISTRATION.toString())
                    .addProperty("description", registerMethod)
                    .build();
            TikTokBusinessSdk.trackTTEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the four listed codes to their enum values. Every other code, including the empty
     * string optString returns for a missing currency, falls back to USD.
     */
    private TTContentsEventConstants.Currency toCurrency(String currencyCode) {
        switch (currencyCode) {
            case "IDR":
                return TTContentsEventConstants.Currency.IDR;
            case "KRW":
                return TTContentsEventConstants.Currency.KRW;
            case "JPY":
                return TTContentsEventConstants.Currency.JPY;
            case "VND":
                return TTContentsEventConstants.Currency.VND;
            default:
                return TTContentsEventConstants.Currency.USD;
        }
    }


    @Override
    public void trackPurchase(Context context, String jsonParam) {

        SdkLogger.logInfo(TAG, "tiktok purchase 事件  jsonStr: " + jsonParam);
        if (disabled) {
            return; // 如果未初始化，直接返回
        }
        try {
            JSONObject json = new JSONObject(jsonParam);
            String roleId = json.getString("role_id");
            String priceCents = json.getString("price");
            String productId = json.getString("product_id");
            // optString makes currency optional. The raw string, not the mapped enum, is what the
            // first-purchase event later carries.
            String currency = json.optString("currency");
            // A product id containing ApiParams.subscribeAction is reported as "subs"; any other
            // product id is reported as "inapp".
            String contentType = productId.contains(ApiParams.subscribeAction) ? "subs" : "inapp";
            // The price is divided by 100 whatever the currency, so "1500" becomes about 15.0. A
            // non-integer string throws, and the catch skips both events.
            double amount = 0.01 * Integer.parseInt(priceCents);
            SdkLogger.logInfo(TAG, "金额amount_double : " + amount);

            // The single content item repeats the product id and value, with the price narrowed to
            // float and the quantity fixed at 1.
            TTPurchaseEvent.Builder purchaseEvent = TTPurchaseEvent.newBuilder()
                    .setDescription(productId)
                    .setCurrency(toCurrency(currency))
                    .setValue(amount)
                    .setContents(TTContentParams.newBuilder()
                            .setContentId(productId)
                            .setContentCategory("game")
                            .setPrice((float) amount)
                            .setQuantity(1)
                            .build())
                    .setContentType(contentType);

            TikTokBusinessSdk.trackTTEvent(purchaseEvent.build());

            // Reached only after trackTTEvent returns, so any parse failure above skips the
            // first-purchase check as well.
            recordFirstPurchase(context, roleId, productId, amount, currency);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 统计首次充值（如果当前用户是首次充值，上报首次充值）
     */
    private void recordFirstPurchase(Context context, String roleId, String productId, double amount, String currency) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("gw_ttFirstPurchase", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The empty default marks a role with no stored record. A stored amount is never empty
        // because it is built from a number.
        String firstRecharge = sharedPreferences.getString(roleId, "");
        SdkLogger.logInfo(TAG, " firstPurchase 事件  firstRecharge: " + firstRecharge);


        if (TextUtils.isEmpty(firstRecharge)) // 上报首次充值事件
        {
            // The role is written before the event is sent, so that role's later purchases find a
            // value and do not repeat the first-purchase event.
            edit.putString(roleId, "" + amount);
            edit.apply();

            // 构建事件参数
            TTBaseEvent event = TTBaseEvent.newBuilder("hd_ttfirst_purchase")
                    .addProperty("currency", currency) // 货币
                    .addProperty("price", amount) // 价格
                    .addProperty("quantity", 1) // 数量
                    .addProperty("content_id", productId) // 商品ID
                    .build();
            TikTokBusinessSdk.trackTTEvent(event);
        }
    }

    @Override
    public void init(Context context) {
        String tikTokAppId = (String) AppHelper.getMetaData(context, "tiktokAppId");
        String tikTokToken = (String) AppHelper.getMetaData(context, "tiktokToken");
        // The token is masked in the log, so only whether it is present is visible.
        SdkLogger.logInfo(TAG, "tikTokAppId: " + tikTokAppId + " tikTokToken: " + (TextUtils.isEmpty(tikTokToken) ? "" : "***"));
        // Both values are required. With either one missing, no SDK call is made and nothing in
        // the class clears the disabled flag again.
        if (TextUtils.isEmpty(tikTokAppId) || TextUtils.isEmpty(tikTokToken)) {
            disabled = true;
            return;
        }
        String packageName = context.getPackageName();

        // The package name is passed as the app id, while the TikTok app id from meta-data goes to
        // setTTAppId.
        TikTokBusinessSdk.TTConfig ttConfig = new TikTokBusinessSdk.TTConfig(context.getApplicationContext(), tikTokToken)
                .setAppId(packageName) // Android使用包名来标识
                .setTTAppId(tikTokAppId);
        // 只有测试包才开调试模式
        if (GameSdk.getInstance().getConfig().isDebug()) {
            SdkLogger.logInfo(TAG, "抖音事件测试包，openDebugMode ");
            ttConfig.openDebugMode();
        }

        // The callbacks only log a failure; disabled is left unchanged, so track calls keep going
        // to the SDK after a failed initialisation.
        TikTokBusinessSdk.initializeSdk(ttConfig, new TikTokBusinessSdk.TTInitCallback() {
            @Override
            public void success() {
                // 成功后的处理
            }

            @Override
            public void fail(int code, String msg) {
                // 失败处理
                SdkLogger.logInfo(TAG, "tikTok fail:code " + code + " msg: " + msg);
            }
        });
        // startTrack is called right after initializeSdk, without waiting for its callback.
        TikTokBusinessSdk.startTrack();
    }

    @Override
    public void onAppCreate(Application app) {
        PlatformDispatcher.dispatchApplicationCreate(this, app);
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
        SdkLogger.logInfo(TAG, "upLoadEvent jsonStr: " + jsonParam);
        if (disabled) {
            return; // 如果未初始化，直接返回
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            // Missing keys give empty strings through optString, so the event can be built with an
            // empty name. Only JSONException is caught, so an exception from the SDK reaches the
            // caller.
            String eventName = jsonObject.optString("event_name");
            String eventValue = jsonObject.optString("event_value");
            SdkLogger.logInfo(TAG, "upLoadEvent eventName: " + eventName);

            TTBaseEvent event = TTBaseEvent.newBuilder(eventName)
                    .addProperty("description", eventValue)
                    .build();
            TikTokBusinessSdk.trackTTEvent(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
