/*
 * Builds a SizedDialog whose content is a CustomerServiceDialog helper. The create factory logs
 * and constructs the dialog, and initContent builds the helper and inflates its layout.
 */
package app.dialog3;

import android.app.Activity;

import app.dialog2.CustomerServiceDialog;
import com.mivivan.sdk.utils.SdkLogger;
import dialogs.SizedDialog;

public class ListDialog extends SizedDialog {
    private static String TAG = "ListDialog";

    public ListDialog(Activity activity) {
        super(activity);
    }

    public static ListDialog create(Activity activity) {
        SdkLogger.logInfo(TAG, "makeDialog");
        return new ListDialog(activity);
    }

    @Override // dialogs.SizedDialog
    protected void initContent() {
        // A new helper is built on each initContent call, so this dialog needs no setup call
        // before it is shown.
        this.layoutHelper = new CustomerServiceDialog(this.activity, this);
        this.layoutHelper.inflateLayout();
    }
}
