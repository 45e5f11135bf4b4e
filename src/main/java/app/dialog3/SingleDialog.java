package app.dialog3;

import android.app.Activity;

import app.dialog2.LoginDialog;
import com.mivivan.sdk.utils.SdkLogger;
import dialogs.SizedDialog;

/**
 * Holds at most one live instance until it is dismissed.
 */
public class SingleDialog extends SizedDialog {
    private static final String TAG = "SingleDialog";
    private static SingleDialog instance;

    public SingleDialog(Activity activity) {
        super(activity);
    }

    /**
     * Once an instance exists, the existing dialog is returned while its activity lives; after
     * that activity is destroyed, a new dialog is built on the activity argument.
     */
    public static SingleDialog getInstance(Activity activity) {
        SdkLogger.logInfo(TAG, "makeDialog");
        if (instance == null || instance.activity.isDestroyed()) {
            instance = new SingleDialog(activity);
        }
        return instance;
    }

    @Override // dialogs.SizedDialog, android.app.Dialog
    public void dismiss() {
        super.dismiss();
        // Cleared after dismissal so the next getInstance builds a fresh dialog.
        instance = null;
    }

    @Override // dialogs.SizedDialog
    protected void initContent() {
        this.layoutHelper = new LoginDialog(this.activity, this);
        this.layoutHelper.inflateLayout();
    }
}
