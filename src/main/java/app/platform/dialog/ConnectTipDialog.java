/*
 * Shows a modal tip with agree and cancel buttons, using a style, layout and views looked up by
 * resource name through ResourceUtils. The constructor stores the context and text, onCreate
 * inflates the layout and then binds views and click handlers, and show sizes and centers the
 * window. Neither button closes the dialog by itself: each only calls its listener when one is
 * set, so the caller decides whether to dismiss.
 */
package app.platform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivivan.sdk.utils.ResourceUtils;

public class ConnectTipDialog extends Dialog {
    private Button agreeButton;
    private Button cancelButton;
    private final String tipText;
    /**
     * Kept so that onCreate and bindViews can resolve resource ids by name.
     */
    private final Context context;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public ConnectTipDialog(Context context, String tipText) {
        super(context, ResourceUtils.getStyleId(context ,"custom_dialog_style"));
        this.tipText = tipText;
        this.context = context;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context ,"game_connect_tip"));
        // Touches outside the dialog do not cancel it. The back key is left to Dialog's default
        // behavior.
        setCanceledOnTouchOutside(false);
        // bindViews must run first, because bindListeners sets handlers on the buttons that it
        // looks up.
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        agreeButton = findViewById(ResourceUtils.getViewId(context, "game_agree"));
        cancelButton = findViewById(ResourceUtils.getViewId(context, "game_cancel"));
        TextView tipTextView = findViewById(ResourceUtils.getViewId(context, "tipContent"));

        // A null or empty tip leaves the text that the layout itself defines.
        if (!TextUtils.isEmpty(tipText)) {
            tipTextView.setText(tipText);
        }
    }

    private void bindListeners() {
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so setConfirmListener or
                // setCancelListener may be called before or after show.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The params are changed after super.show() and written back, so the window wraps its
        // content and sits in the center of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface ConfirmListener {
        public void onConfirm();
    }

    public interface CancelListener {
        public void onCancel();
    }

}
