/*
 * Supplies the views and visual behaviour that FloatWindowBase drives, and forwards menu events to
 * a MenuListener. The logo, left and right layouts are looked up by resource name at runtime, in
 * the context's package. The hooks for half-hiding, dragging and scaling change only translation,
 * scale and background. Showing either side view reports a menu click, and expanding reports a
 * close.
 */
package floatwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mivivan.sdk.utils.SdkLogger;

public class FloatWindowView extends FloatWindowBase {

    MenuListener listener;
    private int logoLayoutId;
    private int leftLayoutId;
    private int rightLayoutId;
    private Context context;

    public FloatWindowView(Context context, MenuListener menuListener) {
        super(context);
        this.context = context;
        this.listener = menuListener;
    }

    @Override
    public void hideHalfRight(View view) {
        // Moves the view right by half its width, e.g. 120 px gives 60, so half of it sits past
        // the right edge.
        view.setTranslationX(view.getWidth() / 2);
    }

    @Override
    protected void onDragStart(int dockSide, View view) {
        // Clears any half-hide offset and scaling so a drag starts from the view's normal position
        // and size.
        view.clearAnimation();
        view.setTranslationX(0.0F);
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);

    }

    @Override
    protected void updateScale(View view, boolean enlarge, boolean snapEnded, float scaleOffset) {
        // Scales up to 1 + scaleOffset (0.2 gives 1.2) and drops the background, but only when
        // enlarging with a positive offset. Any other case restores normal scale and no offset.
        if (enlarge) {
            if (!(scaleOffset > 0.0F)) {
                view.setTranslationX(0.0F);
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                return;
            }
            view.setBackgroundDrawable(null);
            scaleOffset += 1.0F;
            view.setScaleX(scaleOffset);
            view.setScaleY(scaleOffset);
            return;
        }
        view.setTranslationX(0.0F);
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);

    }

    @Override
    protected View createLeftView(LayoutInflater layoutInflater, View.OnTouchListener onTouchListener) {

        // getIdentifier yields 0 when the package has no layout with this name, and inflating 0
        // then fails.
        this.leftLayoutId = getContext().getResources().getIdentifier("widget_float_window_left", "layout", getContext().getPackageName());
        return layoutInflater.inflate(leftLayoutId, null);
    }

    @Override
    public void hideHalfLeft(View view) {
        // Integer division truncates toward zero, so a width of 121 gives -60.
        view.setTranslationX(-view.getWidth() / 2);
    }

    @Override
    protected View createRightView(LayoutInflater layoutInflater, View.OnTouchListener onTouchListener) {
        this.rightLayoutId = getContext().getResources().getIdentifier("widget_float_window_right", "layout", getContext().getPackageName());
        return layoutInflater.inflate(rightLayoutId, null);
    }

    @Override
    public void onRightViewShown(View view) {
        listener.onMenuClick();
    }

    public void show(String text) {
        super.resume();
    }

    @Override
    protected void onViewRemoved() {
        // Logs only when the base reports the window is in an activity and the context is an
        // Activity.
        if ((isInActivity()) && ((getContext() instanceof Activity))) {
            SdkLogger.logInfo("FloatWindow 隐藏");
        }
    }


    @Override
    public void onViewExpanded(View view) {
        listener.onClose();
    }

    @Override
    protected View createMainView(LayoutInflater layoutInflater) {
        this.logoLayoutId = getContext().getResources().getIdentifier("widget_float_window_logo", "layout", getContext().getPackageName());
        return layoutInflater.inflate(logoLayoutId, null);
    }

    @Override
    public void onLeftViewShown(View view) {
        listener.onMenuClick();
    }

    public interface MenuListener {
        void onClose();

        void onMenuClick();


    }
}
