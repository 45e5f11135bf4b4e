// Stand-in for the Play Billing library: BillingClient. It connects at once, answers product
// queries from catalogue.properties beside this class, and ends every billing flow unpaid
// (USER_CANCELED) unless a test in this package has set nextFlowPaid. Answers come on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

public final class BillingClient {

    /** Set only by a test: the next billing flow ends paid, then this resets to false. */
    static boolean nextFlowPaid;

    private static Properties catalogue;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Purchases of this client not yet consumed, by token, with their product type. */
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    /**
     * These maps live only in this instance's memory, so a new client starts with no purchases;
     * the library's queryPurchasesAsync returns the account's purchases from Play, across clients
     * and restarts.
     */
    private final Map<String, String> ownedTypes = new LinkedHashMap<>();
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        mainHandler.post(() -> {
            if (!ready) {
                responseListener.onProductDetailsResponse(
                        new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), new ArrayList<>());
                return;
            }
            Properties products = loadCatalogue();
            List<ProductDetails> found = new ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.productList) {
                String entry = product.productId == null ? null : products.getProperty(product.productId);
                if (entry == null) {
                    continue;
                }
                // type, price in micros, currency, description
                String[] fields = entry.split(",", 4);
                if (fields[0].trim().equals(product.productType)) {
                    found.add(new ProductDetails(product.productId, fields[0].trim(),
                            fields[3].trim(), Long.parseLong(fields[1].trim()), fields[2].trim()));
                }
            }
            responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        mainHandler.post(() -> {
            List<Purchase> purchases = new ArrayList<>();
            for (Map.Entry<String, Purchase> e : owned.entrySet()) {
                if (ownedTypes.get(e.getKey()).equals(params.productType)) {
                    purchases.add(e.getValue());
                }
            }
            responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        boolean paid = nextFlowPaid;
        nextFlowPaid = false;
        Purchase purchase = null;
        if (paid) {
            try {
                purchase = newPurchase(activity.getPackageName(), params);
            } catch (JSONException e) {
                return new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, e.toString());
            }
        }
        final Purchase bought = purchase;
        mainHandler.post(() -> {
            if (bought == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null);
                return;
            }
            owned.put(bought.getPurchaseToken(), bought);
            ownedTypes.put(bought.getPurchaseToken(), params.productDetailsParamsList.get(0).productDetails.getProductType());
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(bought);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        mainHandler.post(() -> {
            if (owned.remove(params.purchaseToken) == null) {
                responseListener.onConsumeResponse(
                        new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "unknown purchase token"), params.purchaseToken);
                return;
            }
            ownedTypes.remove(params.purchaseToken);
            responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.purchaseToken);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        mainHandler.post(() -> {
            Purchase purchase = owned.get(params.purchaseToken);
            if (purchase == null) {
                responseListener.onAcknowledgePurchaseResponse(
                        new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "unknown purchase token"));
                return;
            }
            try {
                JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                owned.put(params.purchaseToken, new Purchase(json.toString(), sign(json.toString())));
            } catch (JSONException e) {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, e.toString()));
                return;
            }
            responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    private Purchase newPurchase(String packageName, BillingFlowParams params) throws JSONException {
        Random random = new Random();
        String orderId = String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000), random.nextInt(10000),
                random.nextInt(10000), random.nextInt(100000));
        JSONArray productIds = new JSONArray();
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            productIds.put(p.productDetails.getProductId());
        }
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        json.put("packageName", packageName);
        json.put("productId", productIds.optString(0));
        json.put("productIds", productIds);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
        json.put("purchaseToken", UUID.randomUUID().toString() + UUID.randomUUID().toString());
        json.put("quantity", 1);
        json.put("acknowledged", false);
        json.put("obfuscatedAccountId", params.obfuscatedAccountId);
        json.put("obfuscatedProfileId", params.obfuscatedProfileId);
        return new Purchase(json.toString(), sign(json.toString()));
    }

    /** Play signs the purchase JSON with its key; this stand-in gives the JSON's SHA-256 digest instead. */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static synchronized Properties loadCatalogue() {
        if (catalogue == null) {
            Properties p = new Properties();
            try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.properties")) {
                if (in != null) {
                    p.load(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            catalogue = p;
        }
        return catalogue;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This stub builds without checks; the library's build throws IllegalArgumentException
         * when no listener was set or enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
