/*
 * Wraps Google Play Billing for one-time and subscription purchases. startGooglePay takes a
 * purchase lock from PurchaseTokenCache and records the order by order id and by product id. It
 * then makes sure the BillingClient is connected, finds or queries the ProductDetails, and
 * launches the billing flow. Results arrive in purchasesListener, which drops repeated tokens:
 * subscriptions are acknowledged, and one-time purchases are verified by the server and then
 * consumed. preloadProducts caches details, sends a key-to-price JSON to GameSdk and schedules one
 * catch-up query. init must run first, because it sets billingClient and appContext.
 */
package pay.google;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.mivivan.sdk.login.UserSessionData;
import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.HttpPostClient;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.PayParamUtils;
import com.mivivan.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.api.ApiParams;
import app.api.ApiUrls;
import analytics.platform.AnalyticsManager;
import app.sdk2.GameSdk;

import ExchangeRequest.ExchangeParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GooglePayManager
 *
 * 功能说明：
 *     封装 Google Play 支付流程，包括商品查询、购买拉起、购买确认、消耗、恢复等功能。
 *
 * 支持：
 *     - 单次购买（内购 inapp）
 *     - 订阅购买（subs）
 *     - 购买结果回调与订单验证
 *     - 缓存商品详情，支持预加载与重试补查
 *     - 消耗（consume）与确认（acknowledge）两种流程
 *     - 订单与商品的映射管理
 *
 * 使用方式：
 *   GooglePayManager.getInstance().init(context);
 *   GooglePayManager.getInstance().startGooglePay(payInfo);
 */
public class GooglePayManager {

    private static final String TAG = "GooglePayManager";

    /**
     * Budget for ensureConnected: with 3, a failing setup is retried three times, four setup
     * attempts in all, before onPayUnavailable runs.
     */
    private static final int MAX_RETRY = 3;      // 连接最大重试次数

    /**
     * Delay before each BillingClient reconnect only; consume and acknowledge retries use their
     * own delays.
     */
    private static final long RETRY_DELAY_MS = 1000L;   // 重试延迟

    /**
     * Created on the first getInstance call; ordersById, currentOrderId, lastFlowWasSubscription
     * and appContext are static, so every instance shares them.
     */
    private static GooglePayManager instance;    // 单例对象
    /**
     * Set by init and cast to Activity in launchBillingFlow, so purchases can only launch when
     * init received an Activity.
     */
    private static Context appContext;   // 应用上下文
    // 当前支付的订单，主要用于购买回调中对应订单处理
    private static HashMap<String, PayInfo> ordersById = new HashMap<>();
    /**
     * Only assigned in startGooglePay; while it is null payCallback notifies nobody, and
     * clearOrder removes the order it names.
     */
    private static String currentOrderId = null;   // 当前订单id
    /**
     * Written by buildBillingFlowParams; hasSubscription reads it so restorePurchases queries
     * subscriptions after a subscription flow.
     */
    private static boolean lastFlowWasSubscription = false; // 最近一次拉起的支付是否为订阅购买
    /**
     * Filled by startGooglePay, so a repeated product id points to its newest order;
     * findOrderByPurchase reads it and clearOrder removes by a purchase's first SKU.
     */
    private final Map<String, String> orderIdByProductId = new HashMap<>();   // 商品ID -> 订单ID映射
    /**
     * Inverse of the JSON given to preloadProducts (value product id back to its key), rebuilt
     * from scratch on each preload.
     */
    private final Map<String, String> keyByProductId = new HashMap<>();   // 商品ID -> 商品key映射
    /**
     * Keyed by product id; written by both detail-query callbacks, and read for launching,
     * subscription checks and the catch-up query.
     */
    private Map<String, ProductDetails> productDetailsCache = new ArrayMap<>();   // 商品详情缓存
    /**
     * Accumulates key-to-formatted-price entries across all queries and is never cleared, so later
     * results overwrite or extend earlier ones.
     */
    private JSONObject priceJson = new JSONObject();  // 原生商品信息
    /**
     * Copy of the last preloaded in-app id list, kept so retryMissingProducts can see which ids
     * still have no details.
     */
    private List<String> inappProductIds;    // 应用内购商品Id列表
    /**
     * Copy of the last preloaded subscription id list, used the same way.
     */
    private List<String> subsProductIds;  // 订阅商品Id列表
    /**
     * Built once in init; most methods call it without a null check, so they need init to have
     * run.
     */
    private BillingClient billingClient = null;   // 谷歌支付，单次购买或订阅管理类
    /**
     * Set by preloadInapp and not reset in this class; while true, verifyReceipt shows no progress
     * dialog.
     */
    private boolean preloadMode;      // 预加载模式
    /**
     * Keeps at most one delayed runDelayedPreload pending, however often preloadProducts is
     * called.
     */
    private boolean preloadScheduled = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());  // 主线程消息队列处理类
    /**
     * Shared by every ensureConnected call and reset only after a successful setup, so overlapping
     * connects draw on one retry budget.
     */
    private int retryCount = 0;     // 客户端重试次数
    // 监听器
    private PurchasesUpdatedListener purchasesListener = (billingResult, purchases) -> {
        int code = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        SdkLogger.logInfo(TAG, "支付结果回调 onPurchasesUpdated responseCode=" + code + " debugMessage=" + debugMessage);

        try {
            if (code == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
                for (Purchase p : purchases) {
                    // 幂等去重：同一 purchaseToken 可能被多次收到
                    String purchaseToken = p.getPurchaseToken();
                    if (!PurchaseTokenCache.getInstance().addToken(purchaseToken)) {
                        SdkLogger.logInfo(TAG, "重复 purchaseToken 跳过: " + purchaseToken);
                        continue;
                    }

                    // Purchases in any other state, such as pending, are skipped here with no
                    // callback.
                    if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                        // Subscriptions only need acknowledging; one-time purchases go to server
                        // verification with replenish false, so they are consumed only if the
                        // server accepts them.
                        if (isSubscriptionPurchase(p)) {
                            acknowledgePurchase(p);
                        } else {
                            notifyPurchaseResult(p, false);
                        }
                    }
                }
            } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                payCallback(10006, "user canceled");
            } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                payCallback(10006, "item already owned");
                restorePurchases();
            } else {
                payCallback(10006, "purchase failed: code=" + code);
            }
        } finally {
            PurchaseTokenCache.getInstance().unlock();
        }
    };

    public GooglePayManager() {
    }

    /**
     * 判断订阅购买
     */
    private boolean isSubscriptionPurchase(Purchase purchase) {
        // The first SKU with cached details decides by its product type; uncached SKUs fall back
        // to a name check, e.g. uncached "gold_vip" counts as a subscription.
        for (String sku : purchase.getSkus()) {
            // 先查缓存
            ProductDetails details = productDetailsCache.get(sku);
            if (details != null) {
                return BillingClient.ProductType.SUBS.equals(details.getProductType());
            }
            // fallback：关键字判断
            if (sku.contains("sub") || sku.contains("vip")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取单例实例
     */
    public static GooglePayManager getInstance() {
        if (instance == null) {
            instance = new GooglePayManager();
        }
        return instance;
    }

    /* ----------------------------- 商品详情查询 ----------------------------- */

    /**
     * 查询商品详情
     */
    private void queryProductDetails(List<String> list, String type) {
        // Sends a single request covering every id under one product type, and does nothing for a
        // null or empty list; replies go to onQueryProductDetails.
        if (list != null && !list.isEmpty()) {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String id : list) {
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(id)
                        .setProductType(type)
                        .build());
            }
            QueryProductDetailsParams qProduct = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            billingClient.queryProductDetailsAsync(qProduct, (result, details) -> {
                onQueryProductDetails(type, result, details);
            });
        }
    }

    /* ----------------------------- 预加载和补查 ----------------------------- */

    /**
     * 加载商品Key与商品ID的映射关系
     *
     * @param productMap JSON 格式映射关系
     */
    private void loadProductKeyMap(JSONObject productMap) {
        // Inverts key to product id. If two keys share a product id, the key read last wins; an
        // entry that throws JSONException is printed and skipped.
        keyByProductId.clear();
        for (Iterator<String> it = productMap.keys(); it.hasNext(); ) {
            String key = it.next();
            String val = null;
            try {
                val = productMap.getString(key);
                keyByProductId.put(val, key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拉起购买（需要 ProductDetails）
     */
    private void startPayWithDetails(PayInfo payParams) {
        // Cached details launch at once; otherwise the single product is queried and
        // onProductDetailsResponse launches it.
        String productId = payParams.getProductId();
        ProductDetails details = findProductDetailsById(productId);
        if (details != null) {
            SdkLogger.logInfo(TAG, "缓存已存在商品信息，准备拉起支付");
            launchBillingFlow(payParams, details);
        } else {
            queryProductById(payParams);
        }
    }

    private void runDelayedPreload() {
        // The flag is cleared before the retry so a later preloadProducts can schedule another
        // one.
        preloadScheduled = false;
        retryMissingProducts();
    }

    /**
     * 预加载商品
     */
    public void preloadProducts(JSONObject nativeProductInfo, List<String> productIds, List<String> subscribedIds) {
        SdkLogger.logInfo(TAG, "preloadProduct 预加载商品");
        // When the client is not ready nothing is loaded, not even the key map, and failure is
        // reported through onPayUnavailable.
        if (!billingClient.isReady()) {
            onPayUnavailable();
            SdkLogger.logInfo(TAG, "2谷歌服务器未链接，请检查谷歌三件套环境");
            return;
        }
        // The key map must be in place before the queries return, because onQueryProductDetails
        // looks up keys while building prices.
        loadProductKeyMap(nativeProductInfo);

        if (productIds != null && !productIds.isEmpty()) {
            inappProductIds = new ArrayList<>(productIds);
            queryProductDetails(productIds, BillingClient.ProductType.INAPP);
        }
        if (subscribedIds != null && !subscribedIds.isEmpty()) {
            subsProductIds = new ArrayList<>(subscribedIds);
            queryProductDetails(subscribedIds, BillingClient.ProductType.SUBS);
        }
        if (!preloadScheduled) {
            preloadScheduled = true;
            // 1500 ms after the first preload, ids that still have no cached details are queried
            // once more; no further round follows.
            mainHandler.postDelayed(this::runDelayedPreload, 1500L);
        }

    }

    /**
     * 查询已购买商品（支持内购与订阅）
     *
     * @param productType 商品类型
     */
    private void queryPurchases(String productType) {
        // The purchase list is handled asynchronously in handleQueryPurchases, together with the
        // type it was asked for.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(productType)
                        .build(),
                (billingResult, list) -> handleQueryPurchases(productType, billingResult, list)
        );
    }

    private void handleQueryPurchases(String productType, BillingResult billingResult, List<Purchase> list) {
        SdkLogger.logInfo(TAG, "queryAndHandlePurchases - type: " + productType +
                ", code: " + billingResult.getResponseCode() +
                ", purchases: " + list);
        // Failed queries and empty lists end here with no callback.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Purchase purchase : list) {
            // Only purchased but unacknowledged purchases are finished; anything already
            // acknowledged or not yet purchased is left alone.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED &&
                    !purchase.isAcknowledged()) {
                if (BillingClient.ProductType.SUBS.equals(productType)) {
                    SdkLogger.logInfo(TAG, "订阅订单未确认 SKU=" + purchase.getSkus() + "，acknowledge 中...");

                    acknowledgePurchase(purchase);
                } else if (BillingClient.ProductType.INAPP.equals(productType)) {
                    SdkLogger.logInfo(TAG, "内购订单未消耗 SKU=" + purchase.getSkus() + "，consume 中...");

                    // replenish true makes verifyReceipt consume right after the server call
                    // returns, whatever the server answers.
                    notifyPurchaseResult(purchase, true);
                }
            }
        }
    }

    /**
     * 恢复购买（有订阅时查订阅，否则查内购）
     */
    public void restorePurchases() {
        // Like preloadProducts, this needs a ready client and reports unavailability otherwise.
        if (!billingClient.isReady()) {
            onPayUnavailable();
            return;
        }
        // 优先恢复订阅
        if (hasSubscription()) {
            queryPurchases(BillingClient.ProductType.SUBS);  // 有订阅
        } else {
            queryPurchases(BillingClient.ProductType.INAPP);  // 无订阅
        }
    }

    /**
     * 查询已购订阅
     */
    public void querySubscriptions() {
        // Has no readiness check, unlike restorePurchases.
        queryPurchases(BillingClient.ProductType.SUBS);
    }

    /**
     * 判断是否涉及订阅商品
     *
     * @return true 如果最近拉起的是订阅，或缓存中存在订阅商品
     */
    private boolean hasSubscription() {
        // True if the last launched flow was a subscription or any cached product has type SUBS.
        if (lastFlowWasSubscription) {
            return true;
        }
        for (ProductDetails pd : productDetailsCache.values()) {
            if (pd != null && BillingClient.ProductType.SUBS.equals(pd.getProductType())) {
                return true;
            }
        }
        return false;
    }

    private void ensureConnected(Runnable action) {
        // With no client the action is dropped; only a log records it.
        if (null == billingClient) {
            SdkLogger.logError(TAG, "BillingClient is null, cannot proceed.");
            return;
        }

        // 已连通则直接执行
        if (billingClient.isReady()) {
            // Already connected, so the action runs synchronously on the caller's thread.
            action.run();
            return;
        }

        // 启动连接
        SdkLogger.logInfo(TAG, "BillingClient not ready. Attempting to connect... RetryCount: " + retryCount);

        // Once setup succeeds the action runs; after MAX_RETRY failed setups it never runs and
        // onPayUnavailable reports the failure instead.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                SdkLogger.logInfo(TAG, "BillingServiceDisconnected，尝试重新连接");
                // A dropped connection starts the whole connect path again with the same pending
                // action.
                ensureConnected(action);
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult setupBillingResult) {
                int responseCode = setupBillingResult.getResponseCode();
                String debugMessage = setupBillingResult.getDebugMessage();
                SdkLogger.logInfo(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);

                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    SdkLogger.logInfo(TAG, "BillingClient 连接成功");
                    // Resetting here gives a later connection loss the full retry budget.
                    retryCount = 0;
                    action.run();
                } else if (retryCount < MAX_RETRY) {
                    retryCount++;
                    // The reconnect is posted on the main looper RETRY_DELAY_MS later, e.g. the
                    // third failure sets retryCount to 3 and the next failure gives up.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> reconnect(action), RETRY_DELAY_MS);
                } else {
                    SdkLogger.logInfo(TAG, "BillingClient 重连失败，已达最大重试次数");
                    onPayUnavailable();
                }
            }

            private void reconnect(Runnable runnable) {
                ensureConnected(runnable);
            }
        });
    }

    private static void logInitDone() {
        SdkLogger.logInfo(TAG, "Google Billing 初始化完成");
    }

    private void onQueryProductDetails(String productType, BillingResult
            billingResult, List<ProductDetails> list) {
        SdkLogger.logInfo(TAG, "queryProductDetails(" + productType + ") resultCode=" + billingResult.getResponseCode() +
                " items=" + (list != null ? list.size() : 0));
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

            int oldLen = priceJson.length();
            for (ProductDetails item : list) {
                String pid = item.getProductId();
                productDetailsCache.put(pid, item);

                try {
                    String formattedPrice = null;
                    if (BillingClient.ProductType.INAPP.equals(productType)) {
                        // 一次性购买
                        ProductDetails.OneTimePurchaseOfferDetails offer = item.getOneTimePurchaseOfferDetails();
                        if (offer != null) {
                            // Billing prices are in micros, so dividing by one million gives
                            // currency units.
                            double amount = offer.getPriceAmountMicros() / 1_000_000.0;
                            String currencyCode = offer.getPriceCurrencyCode();
                            String symbol = CurrencySymbols.getSymbol(currencyCode);
                            formattedPrice = (symbol != null ? symbol : currencyCode) + String.format(Locale.ENGLISH, "%.2f", amount);
                        }
                    } else {

                        // 订阅购买 - 使用第一个 offer
                        List<ProductDetails.SubscriptionOfferDetails> offers = item.getSubscriptionOfferDetails();
                        if (offers != null && !offers.isEmpty()) {
                            // Subscriptions are priced from the first offer's first pricing phase,
                            // whatever that phase is.
                            ProductDetails.SubscriptionOfferDetails offer = offers.get(0);
                            ProductDetails.PricingPhase phase = offer.getPricingPhases().getPricingPhaseList().get(0);
                            long amountMicros = phase.getPriceAmountMicros();
                            String currencyCode = phase.getPriceCurrencyCode();
                            double amount = amountMicros / 1_000_000.0;
                            String symbol = CurrencySymbols.getSymbol(currencyCode);
                            formattedPrice = (symbol != null ? symbol : currencyCode) + String.format(Locale.ENGLISH, "%.2f", amount);
                        }
                    }

                    // Products whose id has no key in keyByProductId are still cached but get no
                    // price entry.
                    String productKey = getProductKeyById(pid);
                    if (productKey != null && formattedPrice != null) {
                        priceJson.put(productKey, formattedPrice);
                    }
                } catch (Exception e) {
                    SdkLogger.logInfo(TAG, "解析商品价格异常: " + e.getMessage());
                }
            }

            // priceJson only gains entries, so it is sent whenever it holds at least one, carrying
            // all prices collected so far, even if this batch added none.
            if (priceJson.length() > 0 && priceJson.length() >= oldLen) {
                SdkLogger.logInfo(TAG, "preloadProduct nativeProductInfo: " + priceJson);
                GameSdk.getInstance().notifyNativeProductInfo(priceJson);
            }
        } else {
            SdkLogger.logInfo(TAG, "Google 商品详情查询失败: " + billingResult.getDebugMessage());
        }
    }

    /* ----------------------------- 工具方法 ----------------------------- */

    /**
     * 尝试补查缺失的商品信息（如失败商品或网络闪断丢失商品）
     */
    private void retryMissingProducts() {
        // Compares the saved id lists with the cache and re-queries only the gaps, separately per
        // type.
        List<String> missingInapp = new ArrayList<>();
        List<String> missingSub = new ArrayList<>();

        // 检查所有内购商品
        if (null != inappProductIds) {
            for (String id : inappProductIds) {
                if (!productDetailsCache.containsKey(id)) {
                    missingInapp.add(id);
                }
            }
        }
        // 检查所有订阅商品
        if (null != subsProductIds) {
            for (String id : subsProductIds) {
                if (!productDetailsCache.containsKey(id)) {
                    missingSub.add(id);
                }
            }
        }
        if (!missingInapp.isEmpty()) {
            SdkLogger.logInfo(TAG, "补查缺失 Inapp 商品：" + missingInapp);
            queryProductDetails(missingInapp, BillingClient.ProductType.INAPP);
        }
        if (!missingSub.isEmpty()) {
            SdkLogger.logInfo(TAG, "补查缺失 Sub 商品：" + missingSub);
            queryProductDetails(missingSub, BillingClient.ProductType.SUBS);
        }
    }

    /**
     * 按商品 ID 查询商品详情
     */
    private void queryProductById(PayInfo payParams) {
        // The type comes from whether the product id contains ApiParams.subscribeAction, not from
        // any cached details.
        String productType = payParams.getProductId().contains(ApiParams.subscribeAction) ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(payParams.getProductId())
                .setProductType(productType).build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams
                .newBuilder()
                .setProductList(products)
                .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (result, productDetails) -> onProductDetailsResponse(payParams, result, productDetails));
    }

    /**
     * 商品详情查询结果回调
     */
    private void onProductDetailsResponse(PayInfo payParams, BillingResult billingResult, List<ProductDetails> list) {
        SdkLogger.logInfo(TAG, "onProductDetailsResponse code: " + billingResult.getResponseCode() + ", details: " + list);
        // Only the first returned details are used and cached before launching.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
            ProductDetails details = list.get(0);
            productDetailsCache.put(details.getProductId(), details);
            launchBillingFlow(payParams, details);
        } else {
            // 商品信息查询失败，解锁
            PurchaseTokenCache.getInstance().unlock();
            SdkLogger.logInfo(TAG, "商品详情查询失败，无法拉起支付");
            payCallback(10006, "商品详情查询失败，无法拉起支付");
        }
    }

    /**
     * 根据商品 ID 查找已缓存的 ProductDetails
     */
    private ProductDetails findProductDetailsById(String productId) {
        SdkLogger.logInfo(TAG, "getDkuDetailsForPayCode qdProductId：" + productId);
        // Scans the cache values by product id; since the cache is keyed by product id, this finds
        // the same entry a direct lookup would.
        for (String product : productDetailsCache.keySet()) {
            ProductDetails details = productDetailsCache.get(product);
            if (details != null && details.getProductId().equals(productId)) {
                return details;
            }
        }
        return null;
    }

    /**
     * 拉起购买流程
     */
    private void launchBillingFlow(PayInfo payParams, ProductDetails details) {
        SdkLogger.logInfo(TAG, "payGoogle 调起谷歌支付, productDetails: " + details);
        // Null input returns with only a log, no payCallback.
        if (null == payParams || null == details) {
            SdkLogger.logInfo(TAG, "支付拉起失败，参数为空");
            return;
        }

        BillingFlowParams flowParams = buildBillingFlowParams(payParams, details);
        if (flowParams == null) {
            payCallback(10006, "构建支付参数失败");
            return;
        }

        // Blocks only until the purchase screen is shown or refused; the actual purchase result
        // comes later through purchasesListener.
        BillingResult result = billingClient.launchBillingFlow((Activity) appContext, flowParams);
        int responseCode = result.getResponseCode();

        // These service-level codes also show the unavailable message, so for them payCallback
        // runs from onPayUnavailable and again below.
        if (responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT
                || responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                || responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
                || responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            onPayUnavailable();
        }

        SdkLogger.logInfo(TAG, "launchBillingFlow 调用返回: " + responseCode);

        // Any non-OK launch releases the purchase lock and reports 10006.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            PurchaseTokenCache.getInstance().unlock();
            payCallback(10006, "拉起支付失败: " + result.getDebugMessage());
        }
    }

    /**
     * 构建购买参数
     */
    private BillingFlowParams buildBillingFlowParams(PayInfo payParams, ProductDetails details) {
        // The type comes from the product id with the same subscribeAction check as
        // queryProductById, so the two agree.
        String productType = payParams.getProductId().contains(ApiParams.subscribeAction)
                ? BillingClient.ProductType.SUBS
                : BillingClient.ProductType.INAPP;

        BillingFlowParams.ProductDetailsParams.Builder detailsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);

        if (BillingClient.ProductType.SUBS.equals(productType)) {
            // Only a non-empty token is set; getOfferToken returns an empty string when no offer
            // carries one.
            String offerToken = getOfferToken(details);
            if (offerToken != null && !offerToken.isEmpty()) {
                detailsBuilder.setOfferToken(offerToken);
            }
            lastFlowWasSubscription = true;
        } else {
            lastFlowWasSubscription = false;
        }

        SdkLogger.logInfo(TAG, "launchBillingFlow：" + details.getDescription());

        // Packs the order into the profile id field, e.g. {"order_id":"A1","type":"INAPP"}, adding
        // env and extra only when non-empty.
        JSONObject obId = new JSONObject();
        try {
            obId.put("order_id", payParams.getOrderId());
            obId.put("type", productType.toUpperCase());
            if (!TextUtils.isEmpty(payParams.getEnv())) {
                obId.put("env", payParams.getEnv());
            }
            if (!TextUtils.isEmpty(payParams.getExtra())) {
                obId.put("extra", payParams.getExtra());
            }
        } catch (JSONException e) {
            // Returning null makes launchBillingFlow report a build failure.
            return null;
        }

        // The account id field carries the current user id from UserSessionData.
        return BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(detailsBuilder.build()))
                .setObfuscatedAccountId(UserSessionData.getUserId())
                .setObfuscatedProfileId(obId.toString())
                .build();
    }

    /**
     * 获取第一个可用的 OfferToken
     */
    private String getOfferToken(ProductDetails details) {
        // Returns the first offer whose token is non-null, in the order the library lists them.
        for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {
            if (offer != null && offer.getOfferToken() != null) {
                return offer.getOfferToken();
            }
        }
        return "";
    }

    /**
     * 根据商品 ID 获取 Key（例如：用于 JSON 映射）
     */
    private String getProductKeyById(String productId) {
        // Null for an empty id or for a product absent from the preload key map, in which case no
        // price is stored.
        if (TextUtils.isEmpty(productId)) return null;
        return keyByProductId.get(productId);
    }

    /**
     * 根据 Purchase 中的商品 ID 获取对应的订单信息
     */
    @Nullable
    private PayInfo findOrderByPurchase(Purchase purchase) {
        // The first SKU with a recorded order wins; returns null once clearOrder has removed the
        // mapping or the order.
        if (purchase == null || purchase.getSkus() == null || purchase.getSkus().isEmpty()) {
            return null;
        }
        for (String sku : purchase.getSkus()) {
            String orderId = orderIdByProductId.get(sku);
            if (orderId != null) {
                return ordersById.get(orderId);
            }
        }
        return null;
    }

    /**
     * 清理订单和商品信息
     */
    private void clearOrder(String orderId, String productId) {
        // Each removal is independent and skipped when its argument is empty.
        if (!TextUtils.isEmpty(orderId)) {
            ordersById.remove(orderId);
        }
        if (!TextUtils.isEmpty(productId)) {
            orderIdByProductId.remove(productId);
        }
    }
    /* ----------------------------- 购买进度 ----------------------------- */

    /**
     * 发起支付流程（外部可调用）
     *
     * @param payParams 支付参数
     */
    public synchronized void startGooglePay(PayInfo payParams) {
        SdkLogger.logInfo(TAG, "startGooglePay");

        // synchronized plus the cache lock let only one purchase run at a time; a call made while
        // one is in progress returns with no callback.
        if (!PurchaseTokenCache.getInstance().tryLock()) {
            SdkLogger.logInfo(TAG, "已处于支付状态");
            return;
        }
        if (payParams == null || payParams.getOrderId() == null || payParams.getProductId() == null) {
            SdkLogger.logInfo(TAG, "支付参数错误：orderId 或 productId 为 null");
            return;
        }
        // The order is recorded before connecting so the consume result can later find it through
        // orderIdByProductId.
        currentOrderId = payParams.getOrderId();
        ordersById.put(currentOrderId, payParams);
        orderIdByProductId.put(payParams.getProductId(), payParams.getOrderId());
        // The pay flow starts only once the client is connected.
        ensureConnected(() -> startPayWithDetails(payParams));

    }

    /**
     * 存在当前订单时，按结果码提示成功或失败信息
     */
    public void payCallback(int code, String info) {
        SdkLogger.logInfo(TAG, "payCallback: code:" + code + " msg: " + info + "; orderId" + currentOrderId);
        // Code 10007 maps to success and any other code to failure; info is passed through as the
        // message.
        if (currentOrderId != null) {
            if (10007 == code) {
                PaymentManager.getInstance().notifyPaySuccess(info);

            } else {
                PaymentManager.getInstance().notifyPayFail(info);

            }
        }
    }

    /**
     * 初始化支付
     */
    public void init(final Context context) {
        SdkLogger.logInfo(TAG, "init Google Pay.");
        // appContext is updated on every call, but the client is built only once; later calls
        // reuse it.
        appContext = context;
        if (billingClient == null) {
            // Pending purchases are enabled at build time; the listener ignores them until they
            // reach PURCHASED.
            billingClient = BillingClient.newBuilder(context)
                    .setListener(purchasesListener)
                    .enablePendingPurchases()
                    .build();
        }
        // The token cache is initialised before connecting so listener deduplication works as soon
        // as updates arrive.
        PurchaseTokenCache.getInstance().init(context);
        ensureConnected(GooglePayManager::logInitDone);
    }

    /**
     * 谷歌服务未调通
     */
    public void onPayUnavailable() {
        // Shows a string resource to the user, then reports failure through payCallback.
        AppHelper.showMessage(ResourceUtils.getString(appContext, "yxd_google_unavailable"));
        payCallback(10006, "google play unavailable.");
    }

    public void preloadInapp() {
        // The flag stays set after this call, so later verifications also skip the progress
        // dialog.
        preloadMode = true;
        queryPurchases(BillingClient.ProductType.INAPP);
    }

    /* ----------------------------- 购买回调 ----------------------------- */
    private void notifyPurchaseResult(Purchase purchase, boolean replenish) {
        // Builds a receipt with the purchase's original JSON and signature and RESPONSE_CODE set
        // to the OK constant; other states are ignored.
        int status = purchase.getPurchaseState();
        if (status == Purchase.PurchaseState.PURCHASED) {
            SdkLogger.logInfo(TAG, "onPurchasesUpdated, purchases.getOriginalJson: " + purchase.getOriginalJson());
            try {
                JSONObject result = new JSONObject();
                result.put("RESPONSE_CODE", BillingClient.BillingResponseCode.OK);
                result.put("INAPP_PURCHASE_DATA", purchase.getOriginalJson());
                result.put("INAPP_DATA_SIGNATURE", purchase.getSignature());
                verifyReceipt(result.toString(), purchase, replenish);
            } catch (Exception e) {
                // Any exception while building or sending the receipt reports 10006.
                payCallback(10006, "Google bill parse error");
            }
        }
    }

    /**
     * 消耗订单
     */
    private void consumeIfReady(Purchase purchase) {
        // A lost connection reports unavailability instead of consuming; the purchase can be
        // consumed later from restorePurchases or preloadInapp.
        if (!billingClient.isReady()) {
            onPayUnavailable();
            SdkLogger.logInfo(TAG, "3谷歌服务器未链接，请检查谷歌三件套环境");
            return;
        }
        // Starts the first of at most three consume attempts, 2000 ms apart.
        consumePurchase(purchase, 0, 3, 2000L);
    }

    /* ----------------------------- 消耗逻辑 ----------------------------- */

    /**
     * 调用 Google Play 服务器进行消耗逻辑
     */
    private void consumePurchase(Purchase purchase, int retryCount, int maxRetry, long baseDelayMs) {
        // Acknowledged purchases are not consumed again; the result goes to onConsumeResult.
        if (purchase == null || purchase.isAcknowledged()) {
            return;
        }

        String purchaseToken = purchase.getPurchaseToken();

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
            onConsumeResult(purchase, purchaseToken, retryCount, maxRetry, baseDelayMs, billingResult, outToken);
        });
    }

    /**
     * 重试消耗商品
     */
    private void retryConsume(Purchase purchase, int retryCount, int maxRetry, long delay) {
        // Only the attempt counter advances; the token and delay are reused.
        consumePurchase(purchase, retryCount + 1, maxRetry, delay);
    }

    /**
     * 消耗结果回调
     */
    private void onConsumeResult(Purchase purchase, String purchaseToken, int retryCount, int maxRetry, long delayMs, BillingResult result, String outToken) {
        // Success reports 10007, records the purchase for analytics if its order is still known,
        // schedules the token's expiry, releases the lock and clears the order.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            SdkLogger.logInfo(TAG, "Consume 成功: " + purchase.getSkus());
            payCallback(10007, "Consume success");
            SdkLogger.logInfo(TAG, "GWYxdSDK", "onConsumeResponse: " + result.getResponseCode() + " " + result.getDebugMessage());
            // With no current order the rest, including unlock and clearing, is skipped.
            if (currentOrderId == null) {
                return;
            }
            // 上报购买事件，用于订单统计
            PayInfo cachePayParams = findOrderByPurchase(purchase);
            if (cachePayParams != null) {
                AnalyticsManager.getInstance().onPurchase(appContext, cachePayParams.toJson());
            }

            PurchaseTokenCache.getInstance().scheduleTokenExpiry(purchaseToken);
            PurchaseTokenCache.getInstance().unlock();
            clearOrder(currentOrderId, purchase.getSkus().get(0));
        } else {
            SdkLogger.logInfo(TAG, "Consume 失败 (第 " + (retryCount + 1) + " 次): " + result.getDebugMessage());

            // Attempts are counted from 0: failures at counts 0 and 1 retry, and a failure at
            // count 2 gives up, three attempts in all.
            if (retryCount + 1 < maxRetry) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> retryConsume(purchase, retryCount, maxRetry, delayMs), delayMs);
            } else {
                // 达到最大重试次数仍失败
                payCallback(10006, "consume fail after retry");
                // After the last failure the token is handed to consumeToken, the lock released
                // and the order cleared.
                PurchaseTokenCache.getInstance().consumeToken(purchaseToken);
                PurchaseTokenCache.getInstance().unlock();
                clearOrder(currentOrderId, purchase.getSkus().get(0));
            }
        }
    }

    /* ----------------------------- 订阅确认逻辑 ----------------------------- */

    private void acknowledgePurchase(Purchase purchase) {
        SdkLogger.logInfo(TAG, "acknowledgePurchase 订阅确认" + "，isAcknowledge：" + purchase.isAcknowledged());
        // Without a connection this only logs; there is no callback and no retry.
        if (!billingClient.isReady()) {
            SdkLogger.logInfo(TAG, "acknowledgePurchase,  谷歌未初始化");
            return;
        }
        // Already acknowledged or non-purchased purchases are left alone.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            acknowledgeWithRetry(purchase);
        }
    }

    private void acknowledgeWithRetry(Purchase purchase) {
        // Up to three attempts; the 2000 ms value is passed along to the result handler.
        acknowledgePurchaseInternal(purchase, 0, 3, 2000L);
    }

    private void retryAcknowledge(Purchase purchase, int retryCount, int maxRetry, long delay) {
        // Only the attempt counter advances.
        acknowledgePurchaseInternal(purchase, retryCount + 1, maxRetry, delay);
    }

    private void acknowledgePurchaseInternal(Purchase purchase, int retryCount, int maxRetry, long delayMs) {
        // Skips a null or already acknowledged purchase; the async result goes to
        // onAcknowledgeResult.
        if (purchase == null || purchase.isAcknowledged()) {
            return;
        }

        String purchaseToken = purchase.getPurchaseToken();

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> {
            onAcknowledgeResult(purchase, purchaseToken, retryCount, maxRetry, delayMs, result);
        });
    }

    private void onAcknowledgeResult(Purchase purchase, String purchaseToken, int retryCount, int maxRetry, long delayMs, BillingResult result) {
        // Success mirrors the consume path: report 10007, schedule token expiry, unlock and clear,
        // with no analytics event.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            SdkLogger.logInfo(TAG, "Acknowledge 成功: " + purchase.getSkus());
            payCallback(10007, "acknowledge success");
            PurchaseTokenCache.getInstance().scheduleTokenExpiry(purchaseToken);
            PurchaseTokenCache.getInstance().unlock();
            clearOrder(currentOrderId, purchase.getSkus().get(0));
        } else {
            SdkLogger.logInfo(TAG, "Acknowledge 失败 (第 " + (retryCount + 1) + " 次): " + result.getDebugMessage());

            if (retryCount + 1 < maxRetry) {
                // Retries are posted after 1000 ms, e.g. the third failure (count 2) gives up and
                // reports 10006.
                new Handler(Looper.getMainLooper()).postDelayed(() -> retryAcknowledge(purchase, retryCount, maxRetry, delayMs), 1000L);
            } else {
                payCallback(10006, "acknowledge fail after retry");
                PurchaseTokenCache.getInstance().consumeToken(purchaseToken);
                PurchaseTokenCache.getInstance().unlock();
                clearOrder(currentOrderId, purchase.getSkus().get(0));
            }
        }
    }

    /* ----------------------------- 订单验证 ----------------------------- */

    /**
     * 到服务端验证谷歌订单，验证后消耗
     *
     * @param receiptStr 收据 JSON
     * @param purchase   购买信息
     * @param replenish  是否为补单
     */
    private void verifyReceipt(String receiptStr, Purchase purchase, boolean replenish) {
        // Wraps the receipt JSON under "receipt" and checks it with PayParamUtils before any
        // network call.
        ExchangeParams data = new ExchangeParams();
        data.put("receipt", receiptStr);
        SdkLogger.logInfo(TAG, "google >> receipt:" + receiptStr + ", data: " + data);
        if (!PayParamUtils.isValidReceipt(data)) {
            payCallback(10006, "参数异常");
            return;
        }
        if (!preloadMode) {
            GameSdk.getInstance().showProgress();
        }
        // The POST runs on GameSdk.executor, so the callbacks and consume calls below run on that
        // background thread.
        GameSdk.executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = HttpPostClient.postWithRetry(ApiUrls.googlePayUrl(), data.getParams(), 3);
                if (!preloadMode) {
                    GameSdk.getInstance().dismissProgress();
                }
                SdkLogger.logInfo(TAG, "订单验证结果 google paymentInspection, result: " + result);
                SdkLogger.logInfo(TAG, "订单验证 isReplenish: " + replenish);
                // For replenished purchases, consume happens before the server reply is read, even
                // if verification fails.
                if (replenish) {
                    consumeIfReady(purchase);
                }
                try {
                    if (TextUtils.isEmpty(result)) {
                        payCallback(10006, "GooglePay lose order");
                    } else {
                        JSONObject j = new JSONObject(result);
                        // A missing status defaults to 8, so {} fails like 8 or 9, while e.g.
                        // {"status":1} leads to consume for a normal purchase.
                        int status = j.optInt("status", 8);
                        if (status == 8 || status == 9) {
                            payCallback(10006, "GooglePay lose order");
                        } else {
                            // 非补单时，验证通过后再消耗
                            if (!replenish) {
                                consumeIfReady(purchase);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply reports 10006, and for a normal purchase nothing is
                    // consumed.
                    payCallback(10006, "GooglePay Finish Callback Exception");
                    e.printStackTrace();
                }
            }
        });
    }
}
