/*
 * Shows one sidebar section's POI layers on the map inherited from FennovoMapFragment, with map
 * controls, an optional place search and, when the section has exactly one layer, a filter panel
 * in a right-hand drawer. onAttach caches the host activity and application. onCreate reads the
 * section's SidebarMenuItem from the arguments, or from the host intent's extras, and builds one
 * Resource per resource name. onCreateView inflates the layout, puts the parent's map view at the
 * bottom of the map root and registers the layers and listeners. onPause stores scroll position
 * and zoom in default shared preferences under OSM_X, OSM_Y and OSM_ZOOM, and onResume restores
 * them or falls back to the user's location or the configured default point; the static accessors
 * let the listener objects that receive this fragment reach its settings, application, sidebar
 * item and map controls.
 */
package com.fennovo.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fennovo.FennovoApplication;
import com.fennovo.activities.GenericActivity;
import com.fennovo.settings.MapSettings;
import com.fennovo.settings.POIResource;
import com.fennovo.settings.SidebarMenuItem;
import com.fennovo.settings.FennovoSettings;
import com.fennovo.views.MapControls;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.GeoPoint;

import unnamed.Logger;
import unnamed.ColorRes;
import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.MenuRes;
import unnamed.StringRes;
import unnamed.CategoryNameFilter;
import unnamed.Resource;
import unnamed.DrawerLayoutListener;
import unnamed.LocationButtonClickListener;
import unnamed.MapLocationSelectedListener;
import unnamed.MapZoomControlListener;
import unnamed.PoiMarkerClickListener;
import unnamed.MapGestureListener;
import unnamed.FilterManager;
import unnamed.Refreshable;
import unnamed.PermissionTracker;
import unnamed.Analytics;
import unnamed.Dialogs;
import unnamed.DialogType;

public class MapWithPOIsFragment extends FennovoMapFragment implements Refreshable {

    /**
     * Tag for Logger output; it takes the simple name of FennovoMapFragment, not of this subclass.
     */
    private static final String logTag = FennovoMapFragment.class.getSimpleName();

    private DrawerLayout drawerLayout;
    /**
     * Null when the section has other than one layer or FilterManager construction failed;
     * onPause, onSaveInstanceState, the options menu and toggleFilterDrawer all check it before
     * use.
     */
    private FilterManager filterPanel;
    private MapControls mapControls;
    private View filterContainer;

    private SidebarMenuItem sidebarItem;
    /**
     * One entry per resource name of sidebarItem, in the same order; built in onCreate and added
     * to the map in onCreateView, so onCreate must have run before the view is created.
     */
    private Resource[] poiLayers;

    /**
     * The same instance onCreate passes to setSettingsProvider; listeners read it through
     * getSettings.
     */
    private FennovoSettings settings;
    private AppCompatActivity activity;

    private FennovoApplication application;

    // Accessors used by the listener classes
    public static FennovoSettings getSettings(MapWithPOIsFragment fragment) {
        return fragment.settings;
    }

    public static FennovoApplication getApplication(MapWithPOIsFragment fragment) {
        return fragment.application;
    }

    public static SidebarMenuItem getSidebarItem(MapWithPOIsFragment fragment) {
        return fragment.sidebarItem;
    }

    public static MapControls getMapControls(MapWithPOIsFragment fragment) {
        return fragment.mapControls;
    }

    /**
     * Caches the host activity and application for onCreate, onActivityCreated and onResume. The
     * casts throw if the host is not an AppCompatActivity or the application is not a
     * FennovoApplication.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
        this.application = (FennovoApplication) activity.getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the layers before any view exists and relies on onAttach having cached
        // application; getParcelable throws a NullPointerException when neither fragment arguments
        // nor intent extras are present, because getFragmentArguments then returns null.
        super.onCreate(savedInstanceState);

        FennovoFragment.logArguments(this, getFragmentArguments());

        settings = FennovoSettings.getInstance(getActivity());
        setSettingsProvider(settings);

        // The map gets both the network queue and the local queue of the application's request
        // manager.
        setRequestResources(application.getRequestManager().getRequestQueue(),
                application.getRequestManager().getLocalRequestQueue());

        // Get point with settings for current poi-category layer.
        this.sidebarItem = getFragmentArguments().getParcelable(FennovoFragment.ARG_MENU_ITEM);

        final String[] resources = this.sidebarItem.getResources();

        // Initialize section-specific list of Poi layers.
        this.poiLayers = new Resource[resources.length];

        for (int i = 0, len = this.poiLayers.length; i < len; i++) {
            // This local shadows the settings field and holds the per-resource POIResource
            // definition looked up by name.
            POIResource settings = FennovoSettings.getInstance(getActivity()).getResource(resources[i]);
            // The second argument tells the layer whether this resource uses routes.
            final Resource layer = new Resource(resources[i], settings.usesRoutes());

            // A category entry keyed by the resource name narrows the layer to the named
            // categories; without an entry the layer is left unfiltered.
            if (this.sidebarItem.getCategory().containsKey(resources[i])) {
                // Create filter for resources based on settings file definitions.
                layer.addFilter(new CategoryNameFilter(
                        this.sidebarItem.getCategory().get(resources[i])));
            }

            // Calculate marker icon resource fom settings.
            layer.setSource(settings.getMarkerNameResolver());
            this.poiLayers[i] = layer;
        }

        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Prefers the fragment arguments, then the host intent's extras, and otherwise logs an error
     * and returns null, so every caller needs one of the two to be present.
     */
    private Bundle getFragmentArguments() {
        Bundle arguments = null;

        if(this.getArguments() != null) {
            arguments = this.getArguments();
        }
        else if(this.getActivity() != null
                && this.getActivity().getIntent() != null
                && this.getActivity().getIntent().getExtras() != null
                )
        {
            arguments = this.getActivity().getIntent().getExtras();
        }
        else {
            Logger.log(Log.ERROR, logTag,
                    FennovoFragment.class.getSimpleName() + " has no Arguments!");
        }

        return arguments;
    }

    /*
     * Setting title of the actionbar
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the activity cached by onAttach to have a support action bar; onResume sets the
        // same title again.
        this.activity.getSupportActionBar().setTitle(this.sidebarItem.getTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(LayoutRes.tsi_fragment_map, container, false);

        this.mapControls = (MapControls) layout.findViewById(IdRes.map_controls);

        this.drawerLayout = (DrawerLayout) layout.findViewById(IdRes.drawer_layout);

        if (this.drawerLayout != null) {

            // Below Lollipop the drawer gets an explicit right-edge shadow drawable; from Lollipop
            // on none is set here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                this.drawerLayout.setDrawerShadow(DrawableRes.drawer_shadow_inverted, Gravity.RIGHT);

            // A transparent scrim keeps the map fully visible while the drawer is open.
            this.drawerLayout.setScrimColor(Color.TRANSPARENT);
            this.drawerLayout.setDrawerListener(new DrawerLayoutListener(this));
        }

        this.filterContainer = layout.findViewById(IdRes.filter_container);

        // The filter panel is only available for a single POI layer.
        try {
            // With zero or several layers the throw jumps to the catch block, the same path taken
            // when the FilterManager constructor throws; filterPanel then stays null.
            if (this.poiLayers.length != 1)
                throw new Exception("controlling programm flow with exceptions is fun! /s");

            this.filterPanel = new FilterManager(
                    getActivity(),
                    this.settings,
                    this,
                    this.filterContainer,
                    this.poiLayers[0],
                    null,
                    savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            // Without a filter panel the drawer is locked closed so it cannot be swiped open; a
            // layout without a drawer hides the container instead.
            if (this.drawerLayout != null)
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, this.filterContainer);
            else
                this.filterContainer.setVisibility(View.GONE);
        }

        final FrameLayout mapRoot = (FrameLayout) layout.findViewById(IdRes.map_root);
        this.mapControls.setOnLocateClickListener(new LocationButtonClickListener(this));
        this.mapControls.setOnZoomListener(new MapZoomControlListener(this));
        // The place search box shows only where the settings allow it.
        if (this.settings.getMapSettings().isLocationSearchAllowed()) {
            this.mapControls.getLocationSearchView().setup(this.settings,
                    application.getRequestManager().getRequestQueue(), new MapLocationSelectedListener(this));
            this.mapControls.getLocationSearchView().setVisibility(View.VISIBLE);
        }

        // The parent builds the actual map view; adding it at index 0 of the FrameLayout draws it
        // beneath the controls already in the layout.
        final View mapLayout = super.onCreateView(inflater, container, savedInstanceState);

        this.setUserLocationVisible(true);
        mapRoot.addView(mapLayout, 0);

        // Layers are registered only after the map view exists.
        for (Resource layer : this.poiLayers)
            this.addResource(layer);

        this.setPoiClickListener(new PoiMarkerClickListener(this));
        this.setMapListener(new MapGestureListener(this));

        // Limits scrolling to the configured bounding box; without one the map scrolls freely.
        if (this.settings.getBoundingBoxE6() != null){
            mapView.setScrollableAreaLimit(this.settings.getBoundingBoxE6());
        }

        if (this.settings.getMapSettings().isLocalClusteringEnabled()) {
            this.setResourcesVisible(true);
        }

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.trackSessionEnd(getScreenTitle());
    }

    /**
     * Reads the arguments with the intent fallback. A missing "ReportScreen" key reads as false
     * and yields "Overview map".
     */
    private String getScreenTitle() {
        return this.getFragmentArguments().getBoolean("ReportScreen") ? this.sidebarItem.getTitleEN() : "Overview map";
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The filter selection is saved before the map state.
        if (this.filterPanel != null)
            this.filterPanel.savePreferences();

        if (mapView != null) {
            // Remember the current map position.
            final SharedPreferences.Editor editor = 
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

            // Pixel scroll offsets and the zoom level are stored rather than a geographic center;
            // onResume replays them with setZoom and scrollTo.
            editor.putInt("OSM_X", mapView.getScrollX());
            editor.putInt("OSM_Y", mapView.getScrollY());
            editor.putInt("OSM_ZOOM", mapView.getZoomLevel());
            editor.apply();

            mapView.getTileProvider().clearTileCache();
        }

        // Gives the window an opaque background while the map is paused; onResume sets it back to
        // null.
        getActivity().getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(ColorRes.background_material_light)));
    }

    @Override
    public void onResume() {
        super.onResume();

        final MapSettings mapSettings = this.settings.getMapSettings();

        // Load last saved position.
        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(this.getActivity());

        // With no stored position the map zooms to 10, then centers on the user when
        // centerOnUserLocationWhenReady returns true, and otherwise animates to the configured
        // default latitude and longitude.
        if (!preferences.contains("OSM_X")) {
            mapView.getController().setZoom(10);
            // Fall back to the configured default location.
            boolean located = mapView.centerOnUserLocationWhenReady(true);
            if (!located)
                mapView.getController().animateTo(new GeoPoint(mapSettings.getDefaultLatitude(), mapSettings.getDefaultLongitude()));
        }
        else {
            // The saved zoom is used when present, with the configured default zoom cast to int as
            // fallback.
            mapView.getController().setZoom(preferences.getInt("OSM_ZOOM", (int) mapSettings.getDefaultZoom()));
            if (preferences.contains("OSM_X")) {
                mapView.scrollTo(preferences.getInt("OSM_X", 0), preferences.getInt("OSM_Y", 0));
            }
            else {
                mapView.getController().animateTo(new GeoPoint(
                        mapSettings.getDefaultLatitude(), mapSettings.getDefaultLongitude()));
            }
        }

        this.activity.getSupportActionBar().setTitle(this.sidebarItem.getTitle());

        // Removes the opaque window background set in onPause.
        getActivity().getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuRes.tsi_fragment_map, menu);

        // When the item has a map view button the show-list entry is hidden.
        if (this.sidebarItem.hasMapViewButton()) {
            menu.findItem(IdRes.showlist).setVisible(false);
        }

        if (this.filterPanel != null) {
            menu.findItem(IdRes.filter).setVisible(true);
            menu.findItem(IdRes.filter).setEnabled(true);
        }
        else {
            menu.findItem(IdRes.filter).setVisible(false);
            menu.findItem(IdRes.filter).setEnabled(false);
        }

        // Runs after the filter-panel check and overrides it, so the filter entry is shown only
        // when a filter panel exists and the layout has a drawer.
        if (this.drawerLayout == null) {
            menu.findItem(IdRes.filter).setVisible(false);
            menu.findItem(IdRes.filter).setEnabled(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == IdRes.showlist) {
            // The list screen opens only when POIs are loaded; with none a message dialog is shown
            // instead.
            if (getPointsOfInterest().size() > 0) {
                Intent intent = new Intent(getActivity(), GenericActivity.class);
                // Copies the current arguments so the list screen gets the same section item,
                // while GenericActivity is told which fragment class to host and ReportScreen is
                // forced to false.
                Bundle args = new Bundle(getFragmentArguments());
                args.putString("fragment_class",
                        POIListFragment.class.getCanonicalName());
                args.putBoolean("ReportScreen", false);
                List poiList = getPointsOfInterest();
                List choppedList = new ArrayList<>(20);

                // Only the first ten POIs are passed on: with 25 POIs indexes 0 to 9 are copied,
                // with 4 all four are.
                for(int i=0; i<Math.min(poiList.size(), 10); i++)
                    choppedList.add(poiList.get(i));

                // The raw cast hands the list to putParcelableArrayList, so every POI must be
                // Parcelable.
                args.putParcelableArrayList("pois", (ArrayList) choppedList);
                intent.putExtras(args);
                startActivity(intent);

                Analytics.trackPoiToggle("List");
            } else {
                Dialogs.showDialog(DialogType.Message, this.getActivity(), this.settings,
                        this.getString(StringRes.fragment_list_no_poi),
                        this.getString(StringRes.fragment_list_no_poi_detail));
            }
        }

        if (item.getItemId() == IdRes.filter) {
            this.toggleFilterDrawer();
        }

        // Both handled items still fall through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    private void toggleFilterDrawer() {
        // drawerLayout is dereferenced here, which relies on the options menu hiding the filter
        // entry whenever the layout has no drawer.
        if (this.filterPanel != null) {
            if(!this.drawerLayout.isDrawerOpen(this.filterContainer))
                this.drawerLayout.openDrawer(this.filterContainer);
            else
                this.drawerLayout.closeDrawer(this.filterContainer);
        }
    }

    /**
     * Loads the POI layers again, for example after a filter change. Does nothing before the
     * layers exist.
     */
    @Override
    public void refresh() {
        clearResources();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The stored state comes back to the FilterManager constructor as savedInstanceState in
        // onCreateView.
        if (this.filterPanel != null)
            this.filterPanel.saveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions and grant results are walked pairwise by index, and each pair is reported
        // with a flag that is true when the request code is 129.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            PermissionTracker.trackPermissionRequest(
                    permission, grantResult, requestCode == 129);
            if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    // Pausing and resuming user location restarts tracking now that fine location
                    // is granted, before the map centers on the user.
                    mapView.pauseUserLocation();
                    mapView.resumeUserLocation();
                    this.centerOnUserLocation();
                    // Analytics
                    Analytics.trackLocateMe();
                } else {
                    Toast.makeText(getActivity(), "Can't center on your location", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
