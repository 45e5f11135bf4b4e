/*
 * Static helpers that set a menu item's tooltip or content description through SupportMenuItem.
 * They return the MenuItem that the setter returns, so calls can be chained. Null text is passed
 * through unchanged.
 */
package menu.compat;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemCompat {
    @NonNull
    public static MenuItem applyTooltip(SupportMenuItem supportMenuItem, @Nullable CharSequence tooltipText) {
        return supportMenuItem.setTooltipText(tooltipText);
    }

    @NonNull
    public static MenuItem applyContentDescription(SupportMenuItem supportMenuItem, @Nullable CharSequence contentDescription) {
        return supportMenuItem.setContentDescription(contentDescription);
    }
}
