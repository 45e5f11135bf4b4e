/*
 * Base dialog that sizes its window by screen orientation. onCreate makes the dialog full screen
 * through UiUtils. setupWindow then makes it non-cancelable, lets the subclass build its content
 * in initContent, and applies the size: a fixed 320 by 320 dp window in landscape, and in portrait
 * a width clamped against the screen width.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mivivan.sdk.utils.AppHelper;
import com.mivivan.sdk.utils.DisplayUtils;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.ResourceUtils;
import com.mivivan.sdk.utils.UiUtils;
import app.util.AppUtils;

public abstract class SizedDialog extends Dialog {

    protected Activity activity;
    private static final String logTag = "SizedDialog";

    /**
     * Subclasses can override the width bounds and the padding; by default both bounds are 320 dp.
     */
    protected int getMinWidth(){
        return minWidthDp;
    }
    protected int getMaxWidth(){
        return maxWidthDp;
    }

    private final int maxWidthDp = 320;
    private final int minWidthDp = 320;

    private final int  heightDp = 320;
    private final int  paddingDp = 27;

    protected int getPaddingDp() {
        return paddingDp;
    }

    protected DialogLayoutHelper layoutHelper;

    protected abstract void initContent();

    protected void setupWindow(){
        // Neither the back key nor a touch outside closes the dialog, so code must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initContent();
        applyLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setFullScreenDialog(this);
        setupWindow();
    }

    protected void applyLayout() {
        if (AppHelper.isLandscape(activity)) {
            applyFixedSize();
        } else {
            applyAdaptiveSize();
        }
    }

    private void applyFixedSize() {
        Point point = getScreenSize();
        SdkLogger.logInfo(logTag, "point.y>> " + point.y);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtils.dpToPx(activity, getMaxWidth());
        params.height = DisplayUtils.dpToPx(activity, heightDp);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    private void applyAdaptiveSize() {

        int padding =getPaddingDp();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Point point = getScreenSize();
        // The screen width is converted to dp so it can be compared with the dp bounds; the target
        // is that width less the padding on both sides.
        int deviceWidth = DisplayUtils.pxToDp(activity, point.x);
        int dialogWidth = deviceWidth - padding * 2;

        // With the defaults of 320 and 27 dp, a 411 dp screen gives 357, above the maximum, so the
        // width is 320 dp. A 360 dp screen gives 306, below the minimum, so the width is still 320
        // dp. Only a 374 dp screen reaches the last branch.
        if (dialogWidth > getMaxWidth()) {
            params.width = DisplayUtils.dpToPx(activity, getMaxWidth());
        } else if(dialogWidth < getMinWidth()){
            params.width = DisplayUtils.dpToPx(activity, getMinWidth());
        }else {
            // Full width with padding on the decor view makes the content exactly dialogWidth
            // wide.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            int paddingPx = DisplayUtils.dpToPx(activity, padding);
            getWindow().getDecorView().setPadding(paddingPx, 0, paddingPx, 0);
        }

        SdkLogger.logInfo(logTag, "p.height >> " + params.height);
        SdkLogger.logInfo(logTag, "p.width >> " + params.width);
        getWindow().setAttributes(params);
    }

    /**
     * Sets the window to the display's full width and height in pixels, ignoring the dp bounds.
     */
    protected void applyFullScreen() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = point.x;
        params.height = point.y;
        getWindow().setAttributes(params);
    }

    private Point getScreenSize() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    public SizedDialog(Activity activity) {
        // Uses the style named account_dialog_style as the theme, resolved by name at
        // construction.
        super(activity, ResourceUtils.getStyleId(activity,"account_dialog_style"));
        this.activity = activity;
    }
    public SizedDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, and every event is still passed to the base dialog, so
        // views receive the touch after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if(AppUtils.isTouchOutsideEditText(v,ev)){
                AppUtils.hideKeyboard(activity,v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
