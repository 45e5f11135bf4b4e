/*
 * Keeps the Application and the toast style in static fields, and posts each message to the main
 * looper, where a new view is built from the style and shown as a short toast. Both initialize and
 * setMessageStyle must have run before a posted task executes, or it fails on a null field.
 */
package app.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.toast.ToastLayout;

/**
 * 消息吐司入口：initialize 记下 Application，showMessage 按 setMessageStyle 的样式在主线程弹出吐司
 */
public final class MessageToast {
    private static Application application;
    private static ToastLayout<?> messageStyle;

    public static void initialize(Application app) {
        application = app;
    }

    public static void setMessageStyle(ToastLayout<?> style) {
        messageStyle = style;
    }

    public static void showMessage(CharSequence text) {
        // Posting lets showMessage be called from any thread, while the Toast and its view are
        // built only on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = new Toast(application);
            View view = messageStyle.createView(application);
            // The text is set only when the style's view is a TextView; any other view is shown
            // without the message.
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(messageStyle.getGravity(), messageStyle.getHorizontalOffset(), messageStyle.getVerticalOffset());
            toast.setMargin(messageStyle.getHorizontalMargin(), messageStyle.getVerticalMargin());
            toast.show();
        });
    }
}
