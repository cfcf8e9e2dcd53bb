/*
 * Handles taps on a sidebar entry by choosing one of three outcomes from the item's data. It talks
 * to the rest of the app through the default EventBus, whose subscribers open the screens.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennovo.fragments.sidebar.SelectionFragment;
import com.fennovo.settings.SidebarMenuItem;

import de.greenrobot.event.EventBus;

/**
 * Click on a sidebar item. An item with child points opens its sub menu (NGFragment), an
 * "executeAction" item opens the store page given as marketUri, and any other item is selected and
 * posted sticky for MainActivity to show its screen.
 */
public class MenuItemClickListener implements View.OnClickListener {
    final SidebarMenuItem item;
    final Activity activity;
    final SelectionFragment fragment;
    final String marketUri;

    public MenuItemClickListener(SidebarMenuItem item, Activity activity, SelectionFragment fragment, String marketUri) {
        this.item = item;
        this.activity = activity;
        this.fragment = fragment;
        this.marketUri = marketUri;
    }

    @Override
    public void onClick(View view) {
        // Every tap is tracked before branching, including sub-menu openings and store links.
        Analytics.trackMenuTap(item.getTitle());
        // Child points are checked first, so an item with points opens its sub menu even if its
        // fragment class is "executeAction".
        if (item.getPoints() != null) {
            EventBus.getDefault().post(new SidebarMenuItemHolder(item));
        } else if ("executeAction".equals(item.getFragmentClass())) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } else {
            // The row is marked selected before the event goes out. postSticky keeps the last
            // SidebarItemHolder on the bus, so a subscriber that registers later still receives
            // it.
            fragment.selectView(view);
            EventBus.getDefault().postSticky(new SidebarItemHolder(item));
        }
    }
}
