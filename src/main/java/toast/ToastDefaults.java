/*
 * Fixed default placement for toasts: centered, with zero offsets and zero margins. Each method
 * ignores its config argument and returns a constant, so every config gets the same values.
 */
package toast;

import android.view.Gravity;
import android.view.View;

/**
 Default values for toast presentation.

 @param <V> toast view specialization type
 */

public final class ToastDefaults<V extends View> {

    public static int getDefaultGravity(ToastConfig config) {
        return Gravity.CENTER;
    }

    public static int getDefaultXOffset(ToastConfig config) {
        return 0;
    }

    public static int getDefaultYOffset(ToastConfig config) {
        return 0;
    }

    public static float getDefaultHorizontalMargin(ToastConfig config) {
        return 0f;
    }

    public static float getDefaultVerticalMargin(ToastConfig config) {
        return 0f;
    }
}
