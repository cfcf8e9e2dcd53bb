/*
 * Shows a scrolling list of points of interest taken from the launch bundle, and keeps the list's
 * adapter supplied with the device location. onCreate copies the bundle's "pois" parcelables into
 * the pois field, and reports a bundle that lacks the menu item without stopping. onCreateView
 * builds the list with a centred spinner that shows while the adapter is empty. onStart and onStop
 * attach the fragment to the shared location helper and detach it again, and update passes each
 * new location to the adapter.
 */
package com.fennovo.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fennovo.location.FusedLocationHelper;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.settings.FennovoSettings;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import unnamed.Analytics;
import unnamed.EndOfListScrollListener;
import unnamed.ErrorReporter;
import unnamed.HistoryAdapter;
import unnamed.POIItemClickListener;

public class POIListFragment extends FennovoFragment implements Observer {

    private FusedLocationHelper locationHelper;
    private HistoryAdapter adapter;
    private ListView listView;
    /**
     * onCreate fills this list only while it is null, so an existing list is never replaced.
     */
    ArrayList<ResultPointOfInterest> pois;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.settings = FennovoSettings.getInstance(getActivity());
        // A missing menu item is not fatal. Each bundle key is written into one message with its
        // value and the value's class name, the message is reported, and creation goes on with a
        // null menu item.
        if (!getLaunchBundle().containsKey(FennovoFragment.ARG_MENU_ITEM)) {
            String str = POIListFragment.class.getSimpleName() + " started without sidebaritem: " + getActivity().getIntent().toString() + " ";
            if (getLaunchBundle() != null) {
                for (String key : getLaunchBundle().keySet()) {
                    Object obj = getLaunchBundle().get(key);
                    str = str + String.format("%s %s (%s)", key, obj.toString(), obj.getClass().getName()) + " ";
                }
            }
            ErrorReporter.report(new Exception(str));
        }
        // Example: a bundle holding three parcelables under "pois" gives a three-element list.
        // Each element is cast to ResultPointOfInterest, so a parcelable of any other type raises
        // ClassCastException here.
        if (this.pois == null) {
            this.menuItem = getLaunchBundle().getParcelable(FennovoFragment.ARG_MENU_ITEM);
            ArrayList<Parcelable> parcelableArrayList = getLaunchBundle().getParcelableArrayList("pois");
            this.pois = new ArrayList<>();
            for (Parcelable parcelable : parcelableArrayList) {
                this.pois.add((ResultPointOfInterest) parcelable);
            }
        }
        super.onCreate(savedInstanceState);
        // With the instance retained, the pois, menu item and location helper outlive activity
        // re-creation, and only the view is rebuilt through onCreateView.
        setRetainInstance(true);
        this.locationHelper = FusedLocationHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getActivity());
        this.listView = new ListView(getActivity());
        this.listView.setClipToPadding(false);
        // Without a sidebar item the list takes the default placeholder image.
        this.adapter = new HistoryAdapter(this.settings, getActivity(), this.menuItem == null ? null : this.menuItem.getName());
        this.adapter.setPois(this.pois);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new EndOfListScrollListener(this.adapter));
        // The framework saves and restores view state, such as the scroll position, only for views
        // that have an id.
        this.listView.setId(5);
        this.listView.setOnItemClickListener(new POIItemClickListener(this));
        frameLayout.addView(this.listView);
        ProgressBar progressBar = new ProgressBar(getActivity());
        // The spinner sits centred over the list.
        frameLayout.addView(progressBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).gravity = Gravity.CENTER;
        // The list hides itself and shows the spinner whenever the adapter has no items, so an
        // empty pois list leaves the spinner visible.
        this.listView.setEmptyView(progressBar);
        return frameLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        String screenName = "Overview list";
        // With "ReportScreen" set, the tracked name is the menu item's English title instead of
        // "Overview list", which requires menuItem to be non-null.
        if (getLaunchBundle().getBoolean("ReportScreen")) {
            screenName = this.menuItem.getTitleEN();
        }
        Analytics.trackSessionEnd(screenName);
        // The accuracy is set before the helper starts, and the fragment starts observing only
        // after that.
        this.locationHelper.setHighAccuracy(false);
        this.locationHelper.onStart(getActivity());
        this.locationHelper.addObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This reverses onStart, so no location updates reach the adapter while the fragment is
        // stopped.
        this.locationHelper.onStop(getActivity());
        this.locationHelper.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only notifications from this fragment's own location helper are handled, and any other
        // observable is ignored.
        if (observable == this.locationHelper) {
            this.adapter.setLocation(this.locationHelper.getCurrentLocation());
        }
    }
}
