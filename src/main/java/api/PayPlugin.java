/*
 * Payment plugin contract: pay starts one purchase, and preLoadProduct looks up one-time and
 * subscription product ids ahead of payment.
 */
package api;

import com.elvolio.core.model.PayParam;

import java.util.List;

import org.json.JSONObject;

/**
 * 支付插件接口
 */
public interface PayPlugin {
    void pay(PayParam payParam);

    void preLoadProduct(JSONObject orders, List<String> productIds, List<String> subscribeIds);
}
