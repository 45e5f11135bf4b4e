package sdk;

/**
 * Payment outcome callbacks: order data on success, a reason string on failure.
 */
public interface PayListener {
    /**
     * 支付成功回调
     */
    void onPaySuccess(String orderData);

    /**
     * 支付失败回调
     *
     * @param reason 返回的原因状态
     */
    void onPayFail(String reason);
}
