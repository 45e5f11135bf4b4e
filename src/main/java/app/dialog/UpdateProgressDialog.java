/*
 * The dialog's whole content is one horizontal progress bar built in code with a maximum of 100,
 * so setProgress takes a percentage; for example, 45 fills a bit under half the bar.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.mivivan.sdk.utils.ResourceUtils;

/**
 * Shows the download progress of an update, from 0 to 100.
 */
public class UpdateProgressDialog extends Dialog {
    private final ProgressBar progressBar;

    public UpdateProgressDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleId(activity, "custom_dialog_style"));
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        setContentView(progressBar);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
