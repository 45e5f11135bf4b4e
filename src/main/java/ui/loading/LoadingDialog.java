/*
 * A non-cancelable, wrap-content progress dialog that runs full screen with the navigation bar
 * hidden. Its style and layout are looked up by resource name at runtime. onCreate sets the
 * window's system UI flags first, then installs the content view. If the layout name resolves to
 * 0, the dialog gets no content and its window attributes are left unchanged.
 */
package ui.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.platform.dialog.CutoutModeUtil;
import app.security.GameLog;
import com.mivivan.sdk.utils.ResourceUtils;

public class LoadingDialog extends Dialog {
    private static final String TAG = "LoadingDialog";

    public LoadingDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context,
                "core_progress_loading_dialog_style"));
    }

    private void initContentView(Context context) {
        int layoutId = ResourceUtils.getLayoutId(context,
                "core_loading_rogress_bar");
        // A layout id of 0 is treated as missing; returning here also skips setCancelable(false)
        // and setCanceledOnTouchOutside(false), so such a dialog stays cancelable.
        if (layoutId == 0) {
            GameLog.logInfo(TAG, "loading_progressbar_dialog  Layout资源为空，请检查资源");
            return;
        }
        setContentView(layoutId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The short-edges mode is applied only on API 28 and later, where display cutout modes
            // exist.
            CutoutModeUtil.setLayoutInDisplayCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(params);
    }

    private void applyImmersiveMode(final Window window) {
        // At first only the navigation bar is hidden; the fuller flag set below is applied once
        // the listener fires.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Any system UI visibility change, such as bars reappearing after a swipe, re-applies the
        // whole sticky immersive flag set.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyImmersiveMode(this.getWindow());
        initContentView(getContext());
    }
}
