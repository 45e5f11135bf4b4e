package toast;

import android.content.Context;
import android.view.View;

/**
 Defines a toast display configuration: duration, margins, offsets and the toast view.

 @param <V> toast view specialization type
 */

public interface ToastConfig<V extends View> {

    public int getDuration();

    public float getHorizontalMargin();

    public float getVerticalMargin();

    public int getVerticalOffset();

    public int getHorizontalOffset();

    /**
     * Builds the view for the given Context. V lets callers receive the specific view type without
     * a cast.
     */
    public V createView(Context context);
}
