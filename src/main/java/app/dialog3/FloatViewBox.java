/*
 * Shows one prompt view as a window through the WindowManager, to confirm logging out, to confirm
 * leaving the game, or to agree to notifications. A single shared instance comes from getInstance
 * and must be given an Activity context through init before show; until then show returns without
 * doing anything. show removes any earlier view, inflates the exit layout with the message for the
 * chosen state, and records in exitGame and notification what the confirm button will do. Cancel,
 * close and the back key only remove the view, while confirm first runs the recorded action.
 */
package app.dialog3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.resources.Ids;
import app.resources.Layouts;
import app.resources.StringIds;
import com.mivivan.sdk.utils.SdkLogger;
import com.mivivan.sdk.utils.PermissionHelper;
import com.mivivan.sdk.utils.UiUtils;
import floatwindow.FloatMenuState;
import sdk2.GameSdk;

public class FloatViewBox implements View.OnClickListener {
    /**
     * Set only by init; show checks it for null and returns early, so init must run first.
     */
    private Context context = null;
    private Activity activity;
    private WindowManager windowManager;
    /**
     * The view most recently inflated by show; removeFloatView detaches this one, so each show
     * replaces it.
     */
    private View floatView;
    private int screenWidth = 0;
    /**
     * These two flags are set by show and read by onClick; notification is checked first, so it
     * decides the action whenever it is true.
     */
    private boolean exitGame = false;
    private boolean notification = false;

    /**
     * Acts only when both the window manager and a view exist. removeView throws if the view is
     * not attached, for example after an earlier removal, and that is logged and swallowed, so
     * repeated calls only log.
     */
    private void removeFloatView() {
        if (this.windowManager != null && this.floatView != null) {
            try {
                this.windowManager.removeView(this.floatView);
            } catch (Exception e) {
                SdkLogger.logError("YxdFloatViewBox windowManager 没有子view");
            }
        }
    }

    public static FloatViewBox getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * From Android O the overlay type TYPE_APPLICATION_OVERLAY is used, because TYPE_PHONE is
     * deprecated for apps from that level on; older versions get TYPE_PHONE.
     */
    private static WindowManager.LayoutParams createLayoutParams(int width, int height, int x, int y) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        lp.format = PixelFormat.RGBA_8888;
        lp.width = width;
        lp.height = height;
        lp.x = x;
        lp.y = y;
        return lp;
    }

    /**
     * Cancel, confirm and the close icon all route to onClick on this object, which tells them
     * apart by view id.
     */
    private void inflateExitView(String message) {
        SdkLogger.logInfo("YxdFloatViewBox windowManager 没有子view");
        this.floatView = LayoutInflater.from(this.context).inflate(Layouts.yxd_exit, null);
        TextView messageView = this.floatView.findViewById(Ids.yxd_exit_message);
        Button cancelButton = this.floatView.findViewById(Ids.yxd_exit_cancel);
        Button confirmButton = this.floatView.findViewById(Ids.yxd_exit_agree);
        messageView.setText(message);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        this.floatView.findViewById(Ids.iv_close).setOnClickListener(this);
    }

    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        // Only the back key on release closes the view and consumes the event. Everything else
        // passes through.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        removeFloatView();
        return true;
    }

    @SuppressLint("WrongConstant")
    public void show(int width, int height, FloatMenuState type) {
        SdkLogger.logInfo("mContext： " + this.context);
        if (this.context == null) {
            return;
        }
        // A prompt still showing gives way to the new one.
        removeFloatView();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = createLayoutParams(width, height, 0, 0);
        // NOTIFICATION_STATE does not reset exitGame. A stale true value has no effect, because
        // onClick handles notification before it looks at exitGame.
        switch (type) {
            case EXIT_LOGIN_STATE:
                this.exitGame = false;
                this.notification = false;
                inflateExitView(this.context.getResources().getString(StringIds.yxd_exit_login));
                break;
            case EXIT_GAME_STATE:
                this.exitGame = true;
                this.notification = false;
                inflateExitView(this.context.getResources().getString(StringIds.yxd_exit_game));
                break;
            case NOTIFICATION_STATE:
                this.notification = true;
                inflateExitView(this.context.getResources().getString(StringIds.yxd_notification_game));
                break;
        }
        // The view needs focus to receive key events; without it the back-key listener below would
        // never fire.
        this.floatView.setFocusable(true);
        this.floatView.setFocusableInTouchMode(true);
        this.floatView.requestFocus();
        this.floatView.setOnKeyListener((v, keyCode, event) -> {
            return this.onBackKey(v, keyCode, event);
        });
        // Replaces the overlay type chosen above with an application window type.
        layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        // windowManager was assigned from getSystemService just above, so this branch runs only if
        // that lookup gave null.
        if (this.windowManager == null) {
            SdkLogger.logInfo("YxdFloatViewBox windowManager 没有子view");
            removeFloatView();
            return;
        }
        this.windowManager.addView(this.floatView, layoutParams);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == Ids.yxd_exit_cancel) {
            removeFloatView();
        } else {
            if (view.getId() == Ids.yxd_exit_agree && this.activity != null) {
                if (this.notification) {
                    PermissionHelper.getInstance().onNotificationAgreed(this.activity);
                    removeFloatView();
                    return;
                }
                if (this.exitGame) {
                    this.activity.finish();
                    System.exit(0);
                } else {
                    SdkLogger.logInfo("YxdFloatViewBox windowManager logout.");
                    GameSdk.getInstance().switchAccount();
                }
                removeFloatView();
                return;
            }
            if (view.getId() == Ids.iv_close) {
                removeFloatView();
            }
        }
    }

    public void init(Context context) {
        this.context = context;
        // The cast throws ClassCastException for any context that is not an Activity.
        this.activity = (Activity) context;
        SdkLogger.logInfo("YxdFloatViewBox init start. mActivity: " + this.activity);
        this.screenWidth = UiUtils.getScreenWidth(this.context);
    }

    /**
     * The instance is created when this holder class is first initialized, normally on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        private static final FloatViewBox instance = new FloatViewBox();
    }
}
