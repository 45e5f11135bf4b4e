/*
 * Toast layout that builds a white text view on a translucent dark rounded background. Gravity,
 * offsets and margins all come from ToastDefaults.
 */
package app.ui.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import app.toast.ToastDefaults;
import app.toast.ToastLayout;

/**
 * 消息吐司样式：深色圆角底、白色文字，居中显示
 */
public class MessageViewStyle implements ToastLayout<TextView> {

    @Override
    public TextView createView(Context context) {
        TextView textView = new TextView(context);
        // 12dp is converted to pixels for the screen density. For example, at density 2.0 this is
        // 24px, which gives 24px sides, 12px top and bottom, and a 24px corner radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable background = new GradientDrawable();
        // The colour is ARGB: alpha 0xCC makes the black about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(padding);
        textView.setBackground(background);
        return textView;
    }

    /**
     * Each placement getter passes this layout to ToastDefaults, so default placement is decided
     * in one place.
     */
    @Override
    public int getGravity() {
        return ToastDefaults.getDefaultGravity(this);
    }

    @Override
    public int getHorizontalOffset() {
        return ToastDefaults.getDefaultXOffset(this);
    }

    @Override
    public int getVerticalOffset() {
        return ToastDefaults.getDefaultYOffset(this);
    }

    @Override
    public float getHorizontalMargin() {
        return ToastDefaults.getDefaultHorizontalMargin(this);
    }

    @Override
    public float getVerticalMargin() {
        return ToastDefaults.getDefaultVerticalMargin(this);
    }
}
