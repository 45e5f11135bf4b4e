/*
 * Builds a SizedDialog whose content is an EmailLoginView. The create factory logs and constructs
 * the dialog, and initContent builds the helper and inflates its layout.
 */
package app.dialog3;

import android.app.Activity;

import app.dialog2.EmailLoginView;
import com.mivivan.sdk.utils.SdkLogger;
import dialogs.SizedDialog;

public class ContentDialog extends SizedDialog {
    private static String TAG = "ContentDialog";

    public ContentDialog(Activity activity) {
        super(activity);
    }

    public static ContentDialog create(Activity activity) {
        SdkLogger.logInfo(TAG, "makeDialog");
        return new ContentDialog(activity);
    }

    @Override // dialogs.SizedDialog
    protected void initContent() {
        // The helper is built inside initContent itself, so no setter has to run before this
        // dialog shows its content.
        this.layoutHelper = new EmailLoginView(this.activity, this);
        this.layoutHelper.inflateLayout();
    }
}
