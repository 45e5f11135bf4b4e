// Stand-in for androidx.core: SupportMenuItem, a MenuItem with the setters menu.compat.MenuItemCompat
// calls.
package androidx.core.internal.view;

import android.view.MenuItem;

public interface SupportMenuItem extends MenuItem {
    SupportMenuItem setTooltipText(CharSequence tooltipText);

    SupportMenuItem setContentDescription(CharSequence contentDescription);
}
