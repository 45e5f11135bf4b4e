/*
 * Stores the tip text and cancel flag in the constructor and applies them in onCreate, when the
 * game_connect_tip layout is inflated on first show. setCancelable(false) stops back press from
 * closing it, and the buttons do not dismiss it either, so closing is left to the listeners.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivivan.sdk.utils.ResourceUtils;

/**
 * Update prompt with confirm and cancel buttons, laid out like ConnectTipDialog. The buttons only
 * notify the listeners; the cancel button shows only when the update is not forced.
 */
public class UpdatePromptDialog extends Dialog {
    private final Activity activity;
    private final String tipText;
    /**
     * Controls only the cancel button's visibility; it is not Dialog's own cancelable setting,
     * which onCreate always turns off.
     */
    private final boolean cancelable;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public UpdatePromptDialog(Activity activity, String tipText, boolean cancelable) {
        super(activity, ResourceUtils.getStyleId(activity, "custom_dialog_style"));
        this.activity = activity;
        this.tipText = tipText;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(activity, "game_connect_tip"));
        setCancelable(false);
        TextView tipTextView = findViewById(ResourceUtils.getViewId(activity, "tipContent"));
        // A null or empty tipText falls back to the genx_update_tip string resource.
        tipTextView.setText(TextUtils.isEmpty(tipText) ? ResourceUtils.getString(activity, "genx_update_tip") : tipText);
        Button agreeButton = findViewById(ResourceUtils.getViewId(activity, "game_agree"));
        Button cancelButton = findViewById(ResourceUtils.getViewId(activity, "game_cancel"));
        cancelButton.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        // The listener fields are read at click time, not captured here, so a listener set after
        // show still takes effect, and with none set a click does nothing.
        agreeButton.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}
