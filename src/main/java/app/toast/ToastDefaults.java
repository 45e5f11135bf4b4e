/*
 * Default placement values for a toast layout: every getter ignores its layout argument and
 * returns centered gravity with zero offsets and zero margins.
 */
package app.toast;

import android.view.Gravity;
import android.view.View;

/**
 * 吐司布局默认值
 *
 */
public final class ToastDefaults<V extends View> {

    public static int getDefaultGravity(ToastLayout layout) {
        return Gravity.CENTER;
    }

    public static float getDefaultHorizontalMargin(ToastLayout layout) {
        return 0;
    }

    public static float getDefaultVerticalMargin(ToastLayout layout) {
        return 0;
    }

    public static int getDefaultYOffset(ToastLayout layout) {
        return 0;
    }

    public static int getDefaultXOffset(ToastLayout layout) {
        return 0;
    }
}
