/*
 * Contract for a toast whose view or text, position, margins and duration can be set, and which
 * show displays and cancel removes.
 */
package app.toast;

import android.view.View;

/**
 * 自定义吐司API接口
 *
 */
public interface ToastApi {
    void show();

    void setView(View view);

    void setText(CharSequence text);

    void setGravity(int gravity, int xOffset, int yOffset);

    void setDuration(int duration);

    void setMargin(float horizontalMargin, float verticalMargin);

    void cancel();
}
