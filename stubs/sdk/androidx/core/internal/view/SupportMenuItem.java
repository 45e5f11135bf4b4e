// Stand-in for androidx.core: SupportMenuItem, a MenuItem with the setters menu.compat.MenuItemCompat
// calls (under the names it calls them).
package androidx.core.internal.view;

import android.view.MenuItem;

public interface SupportMenuItem extends MenuItem {
    SupportMenuItem setTooltipText_2(CharSequence tooltipText);

    SupportMenuItem setContentDescription_2(CharSequence contentDescription);
}
