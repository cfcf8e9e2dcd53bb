/*
 * Hosts a sidebar navigation stack inside a plain FrameLayout. A SidebarFragment is added as the
 * first child, and each SidebarMenuItemHolder event posted on the EventBus replaces the current
 * child with an NGSubFragment for that item and pushes the change onto the child back stack. Both
 * transactions target container id 5, which is set on the frame, and the bus registration lasts
 * from onStart to onStop.
 */
package com.fennovo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennovo.settings.FennovoSettings;

import unnamed.AnimRes;
import unnamed.SidebarMenuItemHolder;
import unnamed.ErrorReporter;

import de.greenrobot.event.EventBus;

public class NGFragment extends FennovoFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout f = new FrameLayout(getActivity());
        f.setBackgroundColor(FennovoSettings.getInstance(getActivity()).getSidebarTableViewSettings()
                .getBackgroundColorRaw());
        // Both child transactions refer to this id, so the frame must carry it before they run.
        f.setId(5);

        // After a restore the child fragment manager brings back its own fragments, so the sidebar
        // is added only on first creation.
        if(savedInstanceState == null) {
            ErrorReporter.log("NGFragment onCreateView");
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, AnimRes.slide_left,
                            AnimRes.slide_right, android.R.anim.fade_out)
                    .add(5, new SidebarFragment(), "NGSidebar").commit();
        }

        return f;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A sub fragment restored by the system has not been given the manager reference set in
        // onEvent, so it gets it again here.
        NGSubFragment s = ((NGSubFragment) getChildFragmentManager().findFragmentByTag("SubFragment"));
        if(s != null) {
            s.setFragmentManager(getChildFragmentManager());
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(SidebarMenuItemHolder holder) {
        NGSubFragment ngSubFragment = new NGSubFragment();
        ngSubFragment.setFragmentManager(getChildFragmentManager());

        Bundle args = new Bundle();
        args.putParcelable("Point", holder.getItem());
        ngSubFragment.setArguments(args);

        ErrorReporter.log("NGFragment onEvent MenuNavigation");
        // Because of addToBackStack, popBackStack in NGSubFragment returns to the previous child.
        getChildFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(AnimRes.slide_right, AnimRes.slide_left, AnimRes.slide_out_left_in,
                        AnimRes.slide_right_out)
                .replace(5, ngSubFragment, "SubFragment")
                .commit();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SidebarVisible", getChildFragmentManager().findFragmentByTag("NGSidebar") != null);
        outState.putBoolean("SubVisible", getChildFragmentManager().findFragmentByTag("SubFragment") != null);
    }
}
