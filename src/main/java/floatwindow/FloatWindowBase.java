/*
 * Runs a draggable floating window whose main view and two side views, one per screen edge, come
 * from a subclass. The constructor sets up window parameters, a 2 second hide timer and the views,
 * and resume adds the main view to the window manager. One touch listener handles every touch:
 * down records the grab point, moves drag the window past a threshold, and up picks the nearer
 * side and animates the x offset toward that edge. A small movement instead swaps the main view
 * with the side view, and the shared isAnimating and isCollapsed flags gate collapsing, dragging
 * and hiding.
 */
package floatwindow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.mivivan.sdk.utils.UiUtils;

public abstract class FloatWindowBase {

    /**
     * Read only by getPositionX, where 0 means the x offset is returned negated.
     */
    private int edgeSide = 0;

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * if dockSide = 0, means mainView and leftView is on LEFT
     * if dockSide = 1, means mainView and rightView is on RIGHT
     */
    private int dockSide = 0;

    private View mainView;
    private View leftView;
    private View rightView;

    private int screenWidth;
    private int screenHeight;
    private int bottomMargin = 0;
    /**
     * Touch point inside the view at ACTION_DOWN, subtracted during a drag so the grabbed spot
     * stays under the finger.
     */
    private float touchOffsetX;
    /**
     * Screen point of the last ACTION_DOWN, used by both the drag threshold and the tap check in
     * snapToEdge.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Pixels moved per animation update, taken from the snap animator's current value.
     */
    private int animStep;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private float touchOffsetY;
    private CountDownTimer hideTimer;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Latest raw touch point, refreshed on down and on moves past the drag threshold, and used to
     * pick the dock side.
     */
    private float rawX;
    private float rawY;

    /**
     * True while a drag position update or snap step runs; toggleCollapse does nothing and the
     * hide timer skips hiding while it is set.
     */
    private boolean isAnimating = false;
    /**
     * Set when the window belongs to an Activity rather than a system overlay.
     */
    private boolean inActivity = false;

    /**
     * Returns true for every event so the view keeps getting MOVE and UP after DOWN; CANCEL ends a
     * gesture the same way UP does.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onDrag(event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    snapToEdge();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Top limit for the window's y offset when it is dragged above the screen.
     */
    private int statusBarHeight;

    /**
     * initLayoutParams runs first because it sets the window manager and screen size. The create
     * methods are called here, before a subclass's own field initializers have run. The window is
     * not shown until resume.
     */
    protected FloatWindowBase(Context context) {
        this.context = context;
        initLayoutParams();
        initTimer();
        initViews();
        statusBarHeight = UiUtils.getStatusBarHeight(this.context);
    }

    /**
     * Docks to the half the finger was released on: with screenWidth 1080, a release at rawX 600
     * gives dockSide 1.
     */
    private void snapToEdge() {
        if (rawX < screenWidth / 2) {
            dockSide = 0;
        } else {
            dockSide = 1;
        }
        // A new animator is built per release; each update posts updateRunnable to move the window
        // by the animated value.
        snapAnimator = ValueAnimator.ofInt(64);
        snapAnimator.setInterpolator(interpolator);
        snapAnimator.setDuration(650);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animStep = (Integer) animation.getAnimatedValue();
                mainHandler.post(updateRunnable);
            }
        });
        snapAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of the snap the window is laid out once more, scaled with snapEnded
                // true, and the hide countdown restarts.
                if (Math.abs(layoutParams.x) < 0) {
                    layoutParams.x = 0;
                } else if (Math.abs(layoutParams.x) > screenWidth) {
                    layoutParams.x = screenWidth;
                }
                updateViewPosition();
                isAnimating = false;
                updateScale(mainView, false, true, 0);
                hideTimer.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (Math.abs(layoutParams.x) < 0) {
                    layoutParams.x = 0;
                } else if (Math.abs(layoutParams.x) > screenWidth) {
                    layoutParams.x = screenWidth;
                }
                updateViewPosition();
                isAnimating = false;
                updateScale(mainView, false, true, 0);
                hideTimer.start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (!snapAnimator.isRunning()) {
            snapAnimator.start();
        }
        // A release within a fifth of the view size of the down point counts as a tap: with a 100
        // px view, moving 15 px toggles collapse and 25 px does not.
        if ((Math.abs(rawX - downRawX) > mainView.getWidth() / 5) || (Math.abs(rawY - downRawY) > mainView.getHeight() / 5)) {
            isAnimating = false;
        } else {
            toggleCollapse();
        }
    }

    /**
     * The left and right views must not be null, since their touch listeners are set here without
     * a check.
     */
    private void initViews() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        mainView = createMainView(inflater);
        leftView = createLeftView(inflater, touchListener);
        rightView = createRightView(inflater, touchListener);
        if (mainView == null) {
            throw new IllegalArgumentException("Must impl GetViewCallback or impl " + getClass().getSimpleName() + "and make getLogoView() not return null !");
        }
        mainView.setOnTouchListener(touchListener);
        leftView.setOnTouchListener(touchListener);
        rightView.setOnTouchListener(touchListener);
    }

    private void initTimer() {
        // Runs for 2000 ms, ticking every 10 ms. It stops early once collapsed, and at the end
        // hides half the view toward dockSide unless an animation is in progress.
        hideTimer = new CountDownTimer(2000, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Cancelling on a tick once collapsed means the side view is never half-hidden.
                if (isCollapsed) {
                    hideTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                if (isCollapsed) {
                    hideTimer.cancel();
                    return;
                }
                if (!isAnimating) {
                    if (dockSide == 0) {
                        hideHalfLeft(mainView);
                    } else {
                        hideHalfRight(mainView);
                    }
                }
            }
        };
    }

    /**
     * Updates only the expanded main view; while collapsed the side view keeps its last position.
     * Exceptions from the window manager are printed and ignored.
     */
    private void updateViewPosition() {
        isAnimating = true;
        try {
            if (!isCollapsed) {
                // Vertical clamp: a view whose upper half would leave the top goes to
                // statusBarHeight. With height 100 and screenHeight 2000, y 1950 goes to 1900,
                // less bottomMargin.
                if (layoutParams.y - (mainView.getHeight() / 2) <= 0) {
                    layoutParams.y = statusBarHeight;
                    isAnimating = true;
                } else if ((layoutParams.y + mainView.getHeight()) >= screenHeight) {
                    layoutParams.y = (screenHeight - mainView.getHeight()) - bottomMargin;
                    isAnimating = true;
                }
                windowManager.updateViewLayout(mainView, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDrag(MotionEvent event) {
        if (isCollapsed) {
            return;
        }
        rawX = event.getRawX();
        rawY = event.getRawY();
        // Both axes compare against a quarter of the view width, so a 120 px wide view only moves
        // after 30 px of travel.
        if ((Math.abs(rawX - downRawX) > mainView.getWidth() / 4)
                || (Math.abs(rawY - downRawY) > mainView.getWidth() / 4)) {
            // The offset is the raw finger position minus the grab point, so the window follows
            // the finger without jumping.
            layoutParams.x = (int) (rawX - this.touchOffsetX);
            layoutParams.y = (int) (rawY - this.touchOffsetY);
            updateViewPosition();
            int windowCenter = screenWidth / 2;
            // The offset is 1 at the screen centre and 0 at either edge. With screenWidth 1080 and
            // x 270, it is (540 - 270) / 540 = 0.5.
            float scaleOffset = (float) (((double) windowCenter - Math.abs(layoutParams.x - windowCenter)) / (double) windowCenter);
            updateScale(mainView, false, false, scaleOffset);
            return;
        }
        // Below the threshold the window stays put and is drawn at scale offset 0.
        isAnimating = false;
        updateScale(mainView, false, false, 0);
    }

    private void onTouchDown(MotionEvent event) {
        // A new touch stops the snap of the last drop, so it no longer moves the window.
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
        isAnimating = false;
        // Stops the half hide while the user is touching the window.
        hideTimer.cancel();
        // Tells the subclass a drag begins, with the side the window is docked to.
        onDragStart(dockSide, mainView);
        touchOffsetX = event.getX();
        touchOffsetY = event.getY();
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        rawX = event.getRawX();
        rawY = event.getRawY();
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        // An Activity's own window manager can host an application window; otherwise an overlay
        // type is chosen by platform level.
        if (context instanceof Activity) {
            windowManager = ((Activity) context).getWindowManager();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            inActivity = true;
        } else {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
            inActivity = false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        layoutParams.format = PixelFormat.RGBA_8888;
        // With LEFT and TOP gravity, x and y are pixel offsets from the screen's top left corner.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Not focusable, so key input still goes to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dockSide = 0;
        layoutParams.x = 0;
        // Starts docked left at two fifths of the height, y 800 on a 2000 px screen.
        layoutParams.y = (screenHeight * 2) / 5;
        layoutParams.alpha = 1;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Moves x by animStep toward the dock side while it lies strictly between 0 and screenWidth;
     * with dockSide 0, x 300 and step 20 it becomes 280.
     */
    private void stepToEdge() {
        if (layoutParams.x > 0 && layoutParams.x < screenWidth) {
            if (dockSide == 0) {
                layoutParams.x -= animStep;
            } else {
                layoutParams.x += animStep;
            }
            updateViewPosition();
            updateScale(mainView, false, false, 0);
            return;
        }
        if (Math.abs(layoutParams.x) < 0) {
            layoutParams.x = 0;
        } else if (Math.abs(layoutParams.x) > screenWidth) {
            layoutParams.x = screenWidth;
        }
        // Once x reaches or passes an edge the animator is cancelled, which ends the snap through
        // its cancel callback.
        if (snapAnimator.isRunning()) {
            snapAnimator.cancel();
        }
        updateViewPosition();
        isAnimating = false;
    }

    private Runnable updateRunnable = new Runnable() {
        public void run() {
            // Marks the snap as running so taps and the hide timer wait for it.
            isAnimating = true;
            stepToEdge();
        }
    };

    ValueAnimator snapAnimator = null;

    private boolean isCollapsed = false;

    /**
     * Called when the hide timer ends with the window expanded and docked right.
     */
    protected abstract void hideHalfRight(View mainView);

    protected abstract void onDragStart(int dockSide, View mainView);

    /**
     * Every call in this class passes false for enlarge; snapEnded is true only when the snap
     * animation stops.
     */
    protected abstract void updateScale(View mainView, boolean enlarge, boolean snapEnded, float scaleOffset);

    protected abstract View createLeftView(LayoutInflater inflater, View.OnTouchListener touchListener);

    protected abstract void hideHalfLeft(View mainView);

    protected abstract View createRightView(LayoutInflater inflater, View.OnTouchListener touchListener);

    protected abstract void onRightViewShown(View rightView);

    protected abstract void onViewRemoved();

    protected abstract void onViewExpanded(View mainView);

    protected abstract View createMainView(LayoutInflater inflater);

    protected abstract void onLeftViewShown(View leftView);

    /**
     * With edgeSide 0 and x 30 this returns -30.
     */
    public float getPositionX() {
        return edgeSide == 0 ? -layoutParams.x : layoutParams.x;
    }

    public boolean isInActivity() {
        return inActivity;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Swaps the main view for the side view on the dock side, or back, reusing the same layout
     * parameters. Collapsing cancels the hide timer and expanding restarts it; both are skipped
     * while isAnimating is set.
     */
    public void toggleCollapse() {
        if (isAnimating) {
            return;
        }
        if (!isCollapsed) {
            //expand to collapse
            try {
                windowManager.removeViewImmediate(mainView);
                if (dockSide == 1) {
                    windowManager.addView(rightView, layoutParams);
                    onRightViewShown(rightView);
                } else {
                    windowManager.addView(leftView, layoutParams);
                    onLeftViewShown(leftView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isCollapsed = true;
            hideTimer.cancel();
        } else {
            //collapse to expand
            try {
                windowManager.removeViewImmediate(dockSide == 0 ? leftView : rightView);
                windowManager.addView(mainView, layoutParams);
                onViewExpanded(mainView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isCollapsed = false;
            hideTimer.start();
        }
    }

    /**
     * Removes whichever view is attached, then resets both flags; if removal throws, onViewRemoved
     * is not called.
     */
    public void dismiss() {
        mainView.clearAnimation();
        try {
            hideTimer.cancel();
            if (isCollapsed) {
                //if you dismiss, should remove leftView or rightView
                windowManager.removeViewImmediate((dockSide == 0 ? leftView : rightView));
            } else {
                windowManager.removeViewImmediate(mainView);
            }
            isCollapsed = false;
            isAnimating = false;
            onViewRemoved();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDockSide() {
        return this.dockSide;
    }

    /**
     * Adds the main view and starts the hide countdown, building the timer first if none exists.
     */
    public void resume() {
        try {
            if (windowManager != null && layoutParams != null && mainView != null) {
                windowManager.addView(mainView, layoutParams);
            }
            if (hideTimer != null) {
                hideTimer.start();
            } else {
                initTimer();
                hideTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public float getPositionY() {
        return layoutParams.y;
    }

    public interface Marker {
    }
}
