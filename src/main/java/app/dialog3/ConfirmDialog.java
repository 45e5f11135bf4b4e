package app.dialog3;

import android.app.Activity;

import app.dialog2.EmailRegisterSuccessView;
import com.mivivan.sdk.utils.SdkLogger;
import dialogs.SizedDialog;

/**
 * The content view depends on the account, so setAccount must run before initContent.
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
        // layoutHelper is assigned only in setAccount.
        this.layoutHelper.inflateLayout();
    }

    public ConfirmDialog setAccount(String nickName, String password, String email) {
        this.layoutHelper = new EmailRegisterSuccessView(this.activity, this, nickName, password, email);
        return this;
    }
}
