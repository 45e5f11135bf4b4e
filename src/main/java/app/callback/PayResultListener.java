/*
 * Purchase outcome: a PayResult on completion, or an error code with message.
 */
package app.callback;

import com.elvolio.core.model.PayResult;

public interface PayResultListener {
    void onPayResult(PayResult payResult);

    void onPayError(String code, String message);
}
