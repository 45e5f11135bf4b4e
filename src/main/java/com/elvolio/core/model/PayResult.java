/*
 * Serializable snapshot of a payment, copied field by field from a PayParam.
 */
package com.elvolio.core.model;

import java.io.Serializable;

/**
 * 支付结果
 */
public class PayResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String productId;
    public String productName;
    public String currency;
    public int amount;
    public String extra;

    /**
     * Copies each field into a new object. The strings are shared by reference, and a null
     * payParam throws NullPointerException.
     */
    public static PayResult getPayResult(PayParam payParam) {
        PayResult result = new PayResult();
        result.productId = payParam.productId;
        result.productName = payParam.productName;
        result.currency = payParam.currency;
        result.amount = payParam.amount;
        result.extra = payParam.extra;
        return result;
    }
}
