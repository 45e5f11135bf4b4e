/*
 * Shows a floating menu panel as a window added through WindowManager, with logo, customer and
 * logout views. The panel dismisses itself two seconds after it is shown, or when the back key or
 * a menu item is used. Dismissing removes the panel and asks LoginSessionManager to show the float
 * icon again. The singleton must be initialised with an Activity through init before show is
 * called, since show reads the stored activity and screen size. The AtomicBoolean isHidden is
 * shared by the timer, the back key and the click paths, so the panel is removed and the icon
 * restored only once.
 */
package floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.dialog3.ListDialog;
import app.resources.Ids;
import app.resources.Layouts;
import app.sdk2.GameSdk;

import com.mivivan.sdk.login.LoginSessionManager;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.UiUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FloatWindow implements View.OnClickListener {

    private static final String TAG = "FloatWindow";
    /**
     * Created on the first show and restarted by each later show, so the two-second countdown
     * begins again whenever the panel reappears.
     */
    private CountDownTimer hideTimer;
    private View floatView;
    private WindowManager windowManager;
    private Activity activity = null;
    private Activity initActivity = null;
    /**
     * Screen size is read in init and used by show to turn the given position into window offsets.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    ImageView logoView;

    private boolean initialized = false;

    /**
     * Set to false while a panel is on screen and to true as soon as removal starts; dismissFloat
     * checks it so a repeated dismissal does nothing.
     */
    AtomicBoolean isHidden = new AtomicBoolean(false);

    /**
     * Opens the list dialog only when the clicked id equals the customer view id; any other id,
     * including the logo, does nothing here.
     */
    private void handleMenuClick(final int viewId) {
        if ((viewId != Ids.yxd_float_logo || windowManager == null || floatView == null)
                && viewId == Ids.yxd_float_logo_customer) {
            SdkLogger.logInfo(" windowManager logout.");
            ListDialog listDialog = ListDialog.create(activity);
            listDialog.show();
        }

    }

    private void createHideTimer() {
        // Counts down 2000 ms with ticks every 10 ms that do nothing; at the end it dismisses the
        // panel, unless the panel is already hidden.
        this.hideTimer = new CountDownTimer(2000L, 10) {
            public void onFinish() {
                if (isHidden.get()) {
                    hideTimer.cancel();
                } else {
                    SdkLogger.logInfo(TAG, "执行 onFinish ： ");
                    dismissFloat();
                }

            }

            public void onTick(long millisUntilFinished) {
            }
        };
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 25 dp at density 1.5 gives 37.5 + 0.5 = 38. If the
        // density cannot be read, the dp value is returned unscaled.
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp;
        }
        return (int) (dp * density + 0.5f);
    }

    public static FloatWindow getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when getInstance first touches this holder class, under Java's class
     * initialisation rules.
     */
    public static class SingletonHolder {
        private static final FloatWindow INSTANCE = new FloatWindow();
    }

    /**
     * Restores the float icon only on the first dismissal; later calls from the timer, the back
     * key or a click find isHidden true and only log.
     */
    private synchronized void dismissFloat() {
        if (!isHidden.get()) {
            removeFloatView();
            // 显示icon
            LoginSessionManager.getInstance().showFloat();
        } else {
            SdkLogger.logInfo(TAG, "信息界面已经切回浮标icon");
        }
    }

    /**
     * Picks the overlay type by API level: TYPE_APPLICATION_OVERLAY from Android O onward,
     * TYPE_PHONE before it. Coordinates are truncated to int.
     */
    static WindowManager.LayoutParams createLayoutParams(int width, int height, float x, float y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.width = width;
        params.height = height;
        params.x = (int) x;
        params.y = (int) y;
        return params;
    }


    /**
     * Consumes only the release of the back key, so the press and all other keys pass through.
     */
    private boolean onBackKey(View view, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            dismissFloat();
            return true;
        }
        return false;
    }

    /**
     * Sets isHidden before removing the view, so a timer finish arriving during removal sees the
     * panel as hidden. A failed removeView, for example when the view is not attached, is logged
     * and not rethrown.
     */
    private synchronized void removeFloatView() {
        isHidden.set(true);
        if ((this.windowManager != null) && (this.floatView != null)) {
            try {
                this.windowManager.removeView(this.floatView);
            } catch (Exception e) {
                SdkLogger.logError("YxdFloatInfoShow windowManager 没有子view");
            }
            return;
        }
    }

    @SuppressLint("WrongConstant")
    public void show(float positionX, float positionY, int side) {

        if (hideTimer != null) {
            hideTimer.start();
        } else {
            createHideTimer();
            hideTimer.start();
        }
        // Marks the new panel as visible so the timer, the back key and clicks can dismiss it.
        isHidden.set(false);

        SdkLogger.logInfo(TAG, "YxdFloatInfoShow, showFloatingWindow. positionX: " + positionX + ", positionY: "
                + positionY + ", screenHeight: " + screenHeight + ", dp2px(mContext, positionY): "
                + dpToPx(activity, 100));

        // Throws NullPointerException if init has not stored an activity yet.
        this.windowManager = ((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE));

        // 悬浮LOGO 浮窗View
        if (side == 0) {
            // 左侧
            this.floatView = LayoutInflater.from(this.activity).inflate(Layouts.yxd_float_main_left, null);
        } else {
            // 右侧浮窗
            this.floatView = LayoutInflater.from(this.activity).inflate(Layouts.yxd_float_main_right, null);
        }


        // Offsets are measured from the screen centre. For example, with screenWidth 1080,
        // positionX 0, screenHeight 2340, positionY 1000 and density 3, x = -540 and y = 1000 -
        // 1170 + 75 = -95.
        WindowManager.LayoutParams layoutParams = createLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, -(positionX + screenWidth / 2), positionY - screenHeight / 2 + dpToPx(this.activity, 25)
        );
        logoView = this.floatView.findViewById(Ids.yxd_float_logo);

        View customerView = this.floatView.findViewById(Ids.yxd_float_logo_customer);
        View logoutView = this.floatView.findViewById(Ids.yxd_float_logo_logout);

        logoView.setOnClickListener(this);
        customerView.setOnClickListener(this);
        logoutView.setOnClickListener(this);

        // 对View按下返回键处理
        this.floatView.setFocusableInTouchMode(true);
        // The panel must be focusable and hold focus, or its key listener never receives the back
        // key.
        this.floatView.setFocusable(true);
        this.floatView.requestFocus();
        this.floatView.setOnKeyListener((v, keyCode, event) -> onBackKey(v, keyCode, event));

        // Replaces the overlay type that createLayoutParams chose, so the panel is added as an
        // application-level window.
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        windowManager.addView(floatView, layoutParams);
    }

    @Override
    public void onClick(View view) {
        final int clickId = view.getId();

        // Logout removes the panel without restoring the float icon, then hands off to the session
        // manager.
        if (clickId == Ids.yxd_float_logo_logout) {
            // 登出
            removeFloatView();
            LoginSessionManager.getInstance().onLogoutClick();
            return;
        }

        // Other clicks dismiss the panel first, then run the menu action on the UI thread through
        // executeOnUi.
        dismissFloat();

        GameSdk.getInstance().executeOnUi(new Runnable() {
            @Override
            public void run() {
                handleMenuClick(clickId);
            }
        });
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public void init(Context context) {
        // Only the first call for an activity counts; a call with another activity, such as the
        // one recreated after a rotation, replaces it. The context must be an Activity, or the
        // cast throws.
        if (initialized && context == this.activity) {
            return;
        }
        initialized = true;

        this.activity = ((Activity) context);
        this.initActivity = this.activity;
        SdkLogger.logInfo(TAG, "YxdFloatInfoShow init start. mActivity: " + this.initActivity);
        // These values change only when init runs again with a different activity.
        this.screenWidth = UiUtils.getScreenWidth(this.activity);
        this.screenHeight = UiUtils.getScreenRealHeight(this.activity);
    }

}
