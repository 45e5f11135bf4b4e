package com.android.billingclient.api;

/** Test access to the Play Billing stand-in: the next billing flow ends paid. */
public final class PaidFlows {
    private PaidFlows() {
    }

    public static void payNextFlow() {
        BillingClient.nextFlowPaid = true;
    }
}
