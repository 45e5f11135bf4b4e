package app.dialog3;

import android.app.Activity;

import app.dialog2.EmailRegisterSuccessView;
import com.mivivan.sdk.utils.SdkLogger;
import dialogs.SizedDialog;

/**
 * The content view depends on the labels, so setLabels must run before initContent.
 */
public class ConfirmDialog extends SizedDialog {
    private static String TAG = "ConfirmDialog";

    public ConfirmDialog(Activity activity) {
        super(activity);
    }

    public static ConfirmDialog create(Activity activity) {
        SdkLogger.logInfo(TAG, "makeDialog");
        return new ConfirmDialog(activity);
    }

    @Override // dialogs.SizedDialog
    protected void initContent() {
        // layoutHelper is assigned only in setLabels.
        this.layoutHelper.inflateLayout();
    }

    public ConfirmDialog setLabels(String yesLabel, String noLabel, String message) {
        this.layoutHelper = new EmailRegisterSuccessView(this.activity, this, yesLabel, noLabel, message);
        return this;
    }
}
