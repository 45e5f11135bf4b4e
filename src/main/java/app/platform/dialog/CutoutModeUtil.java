/*
 * Writes a display-cutout mode into window layout params; applying those params to a window is
 * left to the caller.
 */
package app.platform.dialog;

import android.view.WindowManager;

public final class CutoutModeUtil {

    public static void setLayoutInDisplayCutoutMode(
          WindowManager.LayoutParams attributes, int mode) {
        attributes.layoutInDisplayCutoutMode = mode;
    }
}
