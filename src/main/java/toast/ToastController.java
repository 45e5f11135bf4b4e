/*
 * Interface for showing or cancelling a toast and for setting its text, view, duration, gravity
 * with offsets, and margins.
 */
package toast;

import android.view.View;

/**
 Shows/hides a Toast(s).
 */

public interface ToastController {

    public void show();

    public void cancel();

    public void setText(CharSequence text);

    public void setView(View view);

    public void setDuration(int duration);

    public void setGravity(int gravity, int xOffset, int yOffset);

    public void setMargin(float horizontalMargin, float verticalMargin);
}
