/*
 * Resizes the activity's first content child so it fits above the soft keyboard. The constructor
 * reads the status bar height, takes child 0 of android.R.id.content and registers a global layout
 * listener. On every layout pass possiblyResizeChildOfContent sets the child's height from the
 * window's visible frame. Only that listener keeps the instance alive. assistActivity must run
 * after the content view is set, because child 0 has to exist.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class ScreenLayoutFixer {
    private View contentView;
    private int totalHeight;
    private int statusBarHeight;

    private FrameLayout.LayoutParams contentLayoutParams;
    private int previousVisibleHeight;
    private boolean firstRun = true;


    private ScreenLayoutFixer(final Activity activity)
    {
        // 获取状态栏高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the dimension is not found, the id is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        this.statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

        FrameLayout content = activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);

        final ViewTreeObserver vto = contentView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstRun)
                {
                    // The first measured height is kept as the full height used whenever the
                    // keyboard is hidden.
                    totalHeight = contentView.getHeight();
                    firstRun = false;
                }
                possiblyResizeChildOfContent();
            }
        });

        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeight = computeUsableHeight();

        // The height is changed only when the visible height changes, so the layout requested
        // below does not resize again on every pass.
        if (usableHeight != previousVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - usableHeight;
            // A gap larger than a quarter of the root height counts as a keyboard. Example: root
            // 2000 px and visible 1200 px give a gap of 800 > 500, so the height becomes 1200 plus
            // the status bar height.
            if (heightDifference > (rootViewHeight / 4)) {
                // there is heightDifference after adjustting (keyboard popup up, heightDifference actually is
                // the height of the keyboard), then we can resize main layout to the part ABOVE keyboard
                contentLayoutParams.height = rootViewHeight - heightDifference + statusBarHeight;
            } else {
                // There is no heightDifferent, keyboard is hidden, then resize main layout to whole screen
                contentLayoutParams.height = totalHeight;
            }
            contentView.requestLayout();
            previousVisibleHeight = usableHeight;
        }
    }


    public static void assistActivity(Activity activity)
    {
        new ScreenLayoutFixer(activity);
    }

    private int computeUsableHeight() {
        Rect visibleFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        // Height of the part of the window left visible, for example above the keyboard.
        return (visibleFrame.bottom - visibleFrame.top);
    }
}
