/*
 * Shows a list dialog of the pay modes in the session's comma-separated zfmode value and hands the
 * chosen one to PaymentManager. Mode "22" goes to payByType, and any other mode goes to
 * createOrderWithType with the create-order URL and that mode. Closing the dialog without a choice
 * reports the payment as failed for the order id. One lazily created shared instance serves all
 * callers.
 */
package paymode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import app.api.ApiUrls;
import app.api.LoginState;

import pay.google.PayInfo;
import pay.google.PaymentManager;

/**
 * Lets the user pick one of the pay modes the login data offers (zfmode): "22" pays through
 * Google Play, the others through a web order.
 */
public class PayModeManager {
    private static PayModeManager instance;

    public static synchronized PayModeManager getInstance() {
        if (instance == null) {
            instance = new PayModeManager();
        }
        return instance;
    }

    private static String modeName(String mode) {
        return "22".equals(mode) ? "Google Play" : mode;
    }

    public void startPay(Activity activity, final PayInfo payInfo) {
        // Splitting "22,5" gives ["22","5"], and the dialog rows keep this order, so the clicked
        // index picks the same entry in modes.
        final String[] modes = LoginState.sessionParams.get("zfmode").split(",");
        String[] names = new String[modes.length];
        for (int i = 0; i < modes.length; i++) {
            names[i] = modeName(modes[i]);
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ("22".equals(modes[which])) {
                            PaymentManager.getInstance().payByType(payInfo);
                        } else {
                            PaymentManager.getInstance().createOrderWithType(payInfo, ApiUrls.createOrderUrl(), modes[which]);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the list without a pick ends the payment as a failure for
                        // this order id.
                        PaymentManager.getInstance().notifyPayFail(payInfo.getCpOrderId());
                    }
                })
                .show();
    }
}
