package app.dialog3;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.dialog2.EmailRegisterView;
import com.mivivan.sdk.utils.SdkLogger;
import dialogs.SizedDialog;

/**
 * setScene must run before initContent, because only it assigns layoutHelper.
 */
public class InputDialog extends SizedDialog {
    private static String TAG = "InputDialog";

    public InputDialog(Activity activity) {
        super(activity);
    }

    public static InputDialog create(Activity activity) {
        SdkLogger.logInfo(TAG, "makeDialog");
        return new InputDialog(activity);
    }

    @Override // dialogs.SizedDialog
    protected void initContent() {
        this.layoutHelper.inflateLayout();
    }

    /**
     * The scene goes into a new EmailRegisterView and replaces any earlier helper.
     */
    public InputDialog setScene(@NonNull String scene) {
        this.layoutHelper = new EmailRegisterView(this.activity, this, scene);
        return this;
    }
}
