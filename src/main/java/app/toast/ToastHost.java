/*
 * Toast controller contract: init with the Application, then show text or a ToastLayout.
 */
package app.toast;

import android.app.Application;

/**
 * 自定义吐司控制类接口
 *
 */
public interface ToastHost {
    void init(Application application);

    void showText(CharSequence text, long duration);

    void showView(ToastLayout<?> toast);
}
