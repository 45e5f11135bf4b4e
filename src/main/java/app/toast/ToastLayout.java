/*
 * Describes a custom toast that builds its view from a Context and supplies gravity, offsets and
 * margins for placing it.
 */
package app.toast;

import android.content.Context;
import android.view.View;

/**
 * 自定义吐司展示信息接口
 *
 */
public interface ToastLayout<V extends View> {

    V createView(Context context);

    int getGravity();

    int getHorizontalOffset();

    int getVerticalOffset();

    float getHorizontalMargin();

    float getVerticalMargin();

}
