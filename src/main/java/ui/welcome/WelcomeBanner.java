/*
 * Singleton that shows a login welcome banner over the current activity's content for two seconds.
 * setContext must supply an Activity before showWelcome, because views are added and removed
 * through casts to Activity. showWelcome inflates the layout by resource name, sets the text and a
 * logo chosen by login type, positions the banner and schedules its hide. A new call while a
 * banner is showing cancels the old timer and hides the old banner first.
 */
package ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.DrawableIds;
import app.sdk2.GameSdk;

import com.mivivan.sdk.utils.UiUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeBanner {

    private Context context;

    public View welcomeView = null;

    /**
     * A boxed flag that is true while no banner is showing. showWelcome uses it to decide whether
     * a previous timer must be cancelled.
     */
    private Boolean isHidden = true;

    Timer timer;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    public static class InstanceHolder {
        private static final WelcomeBanner INSTANCE = new WelcomeBanner();
    }

    public static WelcomeBanner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 在主线程隐藏欢迎弹框
     *
     * @param state 为 4 时隐藏弹框
     */
    private void hideOnUiThread(int state, String dialogMsg) {
        ((Activity) (context)).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only state 4 hides the banner. Any other value makes the posted task do nothing.
                if (state == 4) {
                    isHidden = true;
                    welcomeView.setVisibility(View.GONE);
                    // addContentView put it in the content frame; a banner already removed is left
                    // as it is.
                    ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).removeView(welcomeView);
                }
            }
        });
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 显示登录欢迎横幅，2 秒后自动隐藏
     *
     * @param message   欢迎文字
     * @param loginType 登录方式，决定显示的图标
     */
    public void showWelcome(String message, String loginType) {
        if (!isHidden) {
            timer.cancel();
            timer = null;
            hideOnUiThread(4, null);
        }
        isHidden = false;
        // Layout and view ids are looked up by name at runtime, and getIdentifier returns 0 when a
        // name does not exist.
        int layoutId = context.getResources().getIdentifier("yxd_login_user_welcome", "layout", context.getPackageName());
        welcomeView = LayoutInflater.from(context).inflate(layoutId, null);

        int infoId = context.getResources().getIdentifier("yxd_welcome_info", "id", context.getPackageName());
        TextView messageView = welcomeView.findViewById(infoId);

        int logoId = context.getResources().getIdentifier("yxd_welcome_logo", "id", context.getPackageName());
        ImageView logoView = welcomeView.findViewById(logoId);

        // Each recognised login type code picks a drawable. Any other code leaves the logo with
        // the background it was inflated with.
        if ("3".equals(loginType)) {
            logoView.setBackground(context.getResources().getDrawable(DrawableIds.yxd_twitter_logo));
        } else if ("2".equals(loginType)) {
            logoView.setBackground(context.getResources().getDrawable(DrawableIds.yxd_facebook_logo));
        } else if ("1".equals(loginType)) {
            logoView.setBackground(context.getResources().getDrawable(DrawableIds.yxd_google_logo));
        } else if ("5".equals(loginType)) {
            logoView.setBackground(context.getResources().getDrawable(DrawableIds.yxd_google_pgs_logo));
        }

        messageView.setText(message);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        int screenWidth = UiUtils.getScreenWidth(context);
        layoutParams.width = 721;
        layoutParams.height = 120;
        // Centres the fixed 721-pixel width horizontally. With a screen width of 1080, 540 - 360 =
        // 180 (integer division) is the left offset, and the top edge sits 100 pixels down.
        welcomeView.setX(screenWidth / 2 - layoutParams.width / 2);
        welcomeView.setY(100f);
        ((Activity) (context)).addContentView(welcomeView, layoutParams);

        // The Timer fires on its own thread. The hide is passed through GameSdk's executor and
        // then runOnUiThread before any view is touched.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                GameSdk.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        hideOnUiThread(4, null);
                    }
                });
            }
        };
        timer.schedule(task, 2000);
    }

}
