/*
 * Holds one SidebarMenuItem, set at construction and returned unchanged by getItem.
 */
package unnamed;

import com.fennovo.settings.SidebarMenuItem;

public class SidebarItemHolder {
    private SidebarMenuItem item;

    public SidebarItemHolder(SidebarMenuItem item) {
        this.item = item;
    }

    public SidebarMenuItem getItem() {
        return item;
    }
}
