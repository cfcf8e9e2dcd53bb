/*
 * Keeps one sidebar menu item, set at construction and returned unchanged by its only getter.
 */
package unnamed;

import com.fennovo.settings.SidebarMenuItem;

/**
 * Simple holder for storing menu entry.
 */
public class SidebarMenuItemHolder {
    private SidebarMenuItem item;

    public SidebarMenuItemHolder(SidebarMenuItem item) {
        this.item = item;
    }

    public SidebarMenuItem getItem() {
        return item;
    }
}
