/*
 * Lists the visible child items of the sidebar item passed under the "Point" argument, below a
 * back button titled with that item. It holds the host's child fragment manager, set through
 * setFragmentManager, and pops that manager's back stack when a DrawerBackEvent is not yet
 * handled. mViewMap maps each item title to its row so a SidebarItemHolder event can select the
 * matching row, and the selected row's tag is saved and matched against titles when the view is
 * rebuilt.
 */
package com.fennovo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennovo.fragments.sidebar.SelectionFragment;
import com.fennovo.settings.SidebarMenuItem;
import com.fennovo.settings.FennovoSettings;

import java.util.HashMap;

import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.SidebarItemHolder;
import unnamed.FragmentBackClickListener;
import unnamed.DrawerBackEvent;
import unnamed.MenuItemClickListener;

import de.greenrobot.event.EventBus;

public class NGSubFragment extends SelectionFragment {

    private SidebarMenuItem parentItem;
    private android.support.v4.app.FragmentManager backupFragmentManager;
    private LinearLayout mItems;
    private Button backButton;
    /**
     * Keyed by title, so of two items with the same title only the later row is kept.
     */
    private HashMap<String, View> mViewMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentItem = getArguments().getParcelable("Point");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Holds the value saved by onSaveInstanceState, used below to restore the selected row.
        String selected = savedInstanceState != null ? savedInstanceState.getString("selected") : "";

        View v = inflater.inflate(LayoutRes.fragment_ngsub, container, false);

        mItems = ((LinearLayout) v.findViewById(IdRes.items));
        backButton = ((Button) v.findViewById(IdRes.labeledBackbutton));
        backButton.setText(parentItem.getTitle());
        backButton.setBackgroundDrawable(parentItem.getBaseTableviewSettings().getBackgroundColor());
        backButton.setTextColor(FennovoSettings.getInstance(getActivity()).getSidebarTableViewSettings()
                .getFontColor());

        backButton.setOnClickListener(new FragmentBackClickListener(this));
        // The market search URI handed to each row's click listener depends on whether the Fennovo
        // login is enabled in settings.
        String marketURI = "market://search?q=pub:Example+Publisher";

        if (this.settings.getLogin().isFennovoLoginEnabled()) {
            marketURI = "market://search?q=pub:Sample+Publisher";
        }

        for (SidebarMenuItem item : parentItem.getPoints()) {
            // Only items with a non-empty fragment class that are marked visible get a row.
            if (item.getFragmentClass() != null && item.getFragmentClass().length() != 0 && item.isVisible()) {
                View menuItem = item.createMenuItem(getActivity(), inflater);
                mViewMap.put(item.getTitle(), menuItem);
                menuItem.setOnClickListener(new MenuItemClickListener(item, getActivity(), this,
                        marketURI));

                mItems.addView(menuItem);
                if (item.getTitle().equalsIgnoreCase(selected)) {
                    // Only items without child points are restored as selected.
                    if (item.getPoints() == null) {
                        menuItem.setSelected(true);
                        selectedView = menuItem;
                    }
                }
            }
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(selectedView != null) {
            // The value comes from the row's selectorTag tag, and onCreateView compares it
            // case-insensitively with item titles, so the tag must hold the title for restoring to
            // work.
            outState.putString("selected", (String) selectedView.getTag(IdRes.selectorTag));
        } else {
            outState.putString("selected", "");
        }
    }

    public void setFragmentManager(android.support.v4.app.FragmentManager manager) {
        backupFragmentManager = manager;
    }

    public static android.support.v4.app.FragmentManager getManager(NGSubFragment s) {
        return s.backupFragmentManager;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(DrawerBackEvent event) {
        // The handled flag is set before reposting, so other subscribers, including this one, see
        // the event as consumed and only one back step is taken.
        if(!event.handled) {
            backupFragmentManager.popBackStack();
            event.handled = true;
            EventBus.getDefault().post(event);
        }
    }


    public void onEventMainThread(SidebarItemHolder event) {
        // A title without a row passes null to selectView.
        View selView = mViewMap.get(event.getItem().getTitle());
        selectView(selView);
    }
}
