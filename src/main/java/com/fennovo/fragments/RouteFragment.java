/*
 * Shows a single route on a map, with an elevation profile, share, detail and favourite menu
 * entries, and an error screen with retry. onCreate reads the resource and remote id from the
 * arguments or intent extras and calls requestRoute. requestRoute shows a cached route, fetches
 * missing content and, for logged-in users, sends one more request. The callback objects that
 * receive the results reach private state through the static accessors. showRoute stores each
 * route it receives but draws it on the map only once per view, using the viewCreated and
 * routeShown flags. showError replaces the map with an error view until a reload, and EventBus
 * events that arrive between onResume and onPause can call requestRoute again.
 */
package com.fennovo.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fennovo.FennovoApplication;
import com.fennovo.activities.GenericActivity;
import com.fennovo.map.overlay.MarkerOverlay;
import com.fennovo.map.overlay.POIOverlay;
import com.fennovo.map.overlay.RouteOverlay;
import com.fennovo.model.PointOfInterest;
import com.fennovo.model.Route;
import com.fennovo.settings.SidebarMenuItem;
import com.fennovo.settings.FennovoSettings;
import com.fennovo.views.ElevationProfileView;
import com.fennovo.views.EmptyHeaderImageView;
import com.fennovo.views.MapControls;

import de.greenrobot.event.EventBus;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;

import unnamed.Analytics;
import unnamed.AppIndexingHelper;
import unnamed.BitmapLoader;
import unnamed.ColorRes;
import unnamed.ConnectionRestoredEvent;
import unnamed.Dialogs;
import unnamed.DrawerCloseListener;
import unnamed.DrawerOpenListener;
import unnamed.ErrorReporter;
import unnamed.FavoriteMenuController;
import unnamed.GeometryUtils;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.LocationMatcher;
import unnamed.Logger;
import unnamed.MapFollowController;
import unnamed.MatchDistanceListener;
import unnamed.MenuRes;
import unnamed.NavigationUtils;
import unnamed.PoiFetcher;
import unnamed.PoiOverlayController;
import unnamed.PointOfInterestCache;
import unnamed.PostEventClickListener;
import unnamed.RequestExecutor;
import unnamed.RetryEvent;
import unnamed.RouteEndpointMarkers;
import unnamed.RouteErrorReporter;
import unnamed.RouteLayoutPreDrawListener;
import unnamed.RouteLoadCallback;
import unnamed.RouteLoadedCallback;
import unnamed.RouteProgressListener;
import unnamed.OutdoorishRouteRequest;
import unnamed.RoutePoisResponseListener;
import unnamed.RouteViewPreDrawListener;
import unnamed.SessionManager;
import unnamed.ShareHelper;
import unnamed.RouteShareTargetListener;
import unnamed.TrackingHelper;
import unnamed.UserLocationOverlay;
import unnamed.VertexProvider;
import unnamed.ZoomToRoutePreDrawListener;
import unnamed.ZoomToBoundsPreDrawListener;

public class RouteFragment extends FennovoMapFragment {
    /**
     * Arguments key for an array of four doubles. When it is present, onCreateView builds a
     * BoundingBoxE6 from them and zooms the map to it before the first draw.
     */
    public static final String BOUNDS_KEY = RouteFragment.class.getCanonicalName() + ".Bounds";
    private static final String TAG = RouteFragment.class.getSimpleName();
    /**
     * True from the middle of onCreateView until onDestroyView, and showRoute touches the map
     * views only while it is true.
     */
    private boolean viewCreated;
    private ShareActionProvider shareActionProvider;
    private FavoriteMenuController favoriteMenuController;
    private LocationMatcher distanceMatcher;
    private AppIndexingHelper appIndexingHelper;
    private PoiOverlayController poiMapController;
    private FennovoApplication application;
    private FennovoSettings settings;
    private SessionManager sessionManager;
    private RequestExecutor requestExecutor;
    /**
     * The latest route passed to showRoute. It stays null until the cache or a callback supplies
     * one, and while it is null the detail menu item is hidden.
     */
    private Route route;
    private FrameLayout mapContainer;
    private ElevationProfileView elevationProfileView;
    private SlidingDrawer slidingDrawer;
    private View columnTwo;
    private ViewStub errorStub;
    private View errorView;
    private MarkerOverlay elevationMarkerOverlay;
    private MapControls mapControls;
    private SidebarMenuItem sidebarMenuItem;
    private MapFollowController mapFollowController;
    private UserLocationOverlay userLocationOverlay;
    private ProgressBar progressBar;
    private Runnable delayedRunnable;
    private Runnable pendingRunnable;
    private RouteOverlay routeOverlay;
    /**
     * Guards the one-time drawing in showRoute. It is reset together with viewCreated in
     * onDestroyView, so a new view draws the route again.
     */
    private boolean routeShown;
    /**
     * Becomes true once a route with at least two vertices has drawn its line. While it is false,
     * showRoute only centres the map on the route's single point.
     */
    private boolean hasRouteLine = false;
    private boolean drawerOpen = false;
    /**
     * These listeners are created with the fragment and kept for its whole life, so every retry of
     * requestRoute reuses the same objects.
     */
    private Response.Listener<com.fennovo.outdoorish.model.Route> routeResponseListener = new RoutePoisResponseListener(this);
    private Response.ErrorListener routeErrorListener = new RouteErrorReporter(this);
    private MatchDistanceListener matchDistanceListener = new RouteProgressListener(this);

    // Accessors used by the fragment's listeners and callbacks.
    public static RouteOverlay setRouteOverlay(RouteFragment fragment, RouteOverlay routeOverlay) {
        // The setters return the value they stored, so a caller can assign and use it in one
        // expression.
        fragment.routeOverlay = routeOverlay;
        return routeOverlay;
    }

    public static LocationMatcher setDistanceMatcher(RouteFragment fragment, LocationMatcher distanceMatcher) {
        fragment.distanceMatcher = distanceMatcher;
        return distanceMatcher;
    }

    public static PoiOverlayController getPoiMapController(RouteFragment fragment) {
        return fragment.poiMapController;
    }

    public static Runnable setPendingRunnable(RouteFragment fragment, Runnable pendingRunnable) {
        fragment.pendingRunnable = pendingRunnable;
        return pendingRunnable;
    }

    public static void showRoute(RouteFragment fragment, Route route) {
        fragment.showRoute(route);
    }

    public static void zoomToPoi(RouteFragment fragment, VertexProvider vertexProvider) {
        fragment.zoomToPoi(vertexProvider);
    }

    public static void showError(RouteFragment fragment, Exception error) {
        fragment.showError(error);
    }

    public static void setMarkerEnabled(RouteFragment fragment, boolean enabled) {
        fragment.setMarkerEnabled(enabled);
    }

    public static ElevationProfileView getElevationProfileView(RouteFragment fragment) {
        return fragment.elevationProfileView;
    }

    public static Runnable setDelayedRunnable(RouteFragment fragment, Runnable delayedRunnable) {
        fragment.delayedRunnable = delayedRunnable;
        return delayedRunnable;
    }

    public static boolean setDrawerOpen(RouteFragment fragment, boolean drawerOpen) {
        fragment.drawerOpen = drawerOpen;
        return drawerOpen;
    }

    public static RouteOverlay getRouteOverlay(RouteFragment fragment) {
        return fragment.routeOverlay;
    }

    public static ProgressBar getProgressBar(RouteFragment fragment) {
        return fragment.progressBar;
    }

    public static LocationMatcher getDistanceMatcher(RouteFragment fragment) {
        return fragment.distanceMatcher;
    }

    public static MatchDistanceListener getMatchDistanceListener(RouteFragment fragment) {
        return fragment.matchDistanceListener;
    }

    public static UserLocationOverlay getUserLocationOverlay(RouteFragment fragment) {
        return fragment.userLocationOverlay;
    }

    public static MapFollowController getMapFollowController(RouteFragment fragment) {
        return fragment.mapFollowController;
    }

    public static Route getRoute(RouteFragment fragment) {
        return fragment.route;
    }

    public static MarkerOverlay getElevationMarkerOverlay(RouteFragment fragment) {
        return fragment.elevationMarkerOverlay;
    }

    public static SlidingDrawer getSlidingDrawer(RouteFragment fragment) {
        return fragment.slidingDrawer;
    }

    public static boolean isRouteLineShown(RouteFragment fragment) {
        return fragment.hasRouteLine;
    }

    public static boolean isDrawerOpen(RouteFragment fragment) {
        return fragment.drawerOpen;
    }

    public static Runnable getPendingRunnable(RouteFragment fragment) {
        return fragment.pendingRunnable;
    }

    public static Runnable getDelayedRunnable(RouteFragment fragment) {
        return fragment.delayedRunnable;
    }

    public static FennovoSettings getSettings(RouteFragment fragment) {
        return fragment.settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is cleared here, and showError later sets a solid light one.
        getActivity().getWindow().setBackgroundDrawable(null);
        FennovoFragment.logArguments(this, getArgs());
        this.application = (FennovoApplication) getActivity().getApplication();
        this.requestExecutor = this.application.getRequestManager();
        this.settings = this.application.getSettings();
        this.sessionManager = new SessionManager(getActivity(), this.settings);
        this.sidebarMenuItem = getArgs().getParcelable(FennovoFragment.ARG_MENU_ITEM);
        setSettingsProvider(this.settings);
        setRequestResources(this.requestExecutor.getRequestQueue(), this.requestExecutor.getLocalRequestQueue());
        // During onCreate viewCreated is still false, so a cached route is only stored and
        // tracked. When a stored route is not yet shown, onCreateView registers
        // RouteLayoutPreDrawListener to handle it.
        requestRoute();
        setHasOptionsMenu(true);
        // The favourite controller exists only when login is enabled, and every later use checks
        // it for null. It gets its own SessionManager rather than the sessionManager field.
        if (this.settings.getLogin().isFennovoLoginEnabled()) {
            this.favoriteMenuController = new FavoriteMenuController(getActivity(), new SessionManager(getActivity(), this.settings), this.settings, this.requestExecutor);
        }
        this.appIndexingHelper = new AppIndexingHelper(this.settings, getActivity());
    }

    /**
     * A cached route is shown at once. It is fetched again only when it is missing or has no
     * content. Logged-in users also get a high-priority OutdoorishRouteRequest, which can run alongside the
     * fetch.
     */
    private void requestRoute() {
        String remoteId = getArgs().getString(DetailFragment.REMOTE_ID_ARG);
        String resource = getArgs().getString(DetailFragment.RESOURCE_ARG);
        PointOfInterest pointOfInterest = PointOfInterestCache.getInstance(getActivity()).get(resource, remoteId);
        // showProgress hides a visible error view, so a retry from the error screen returns to the
        // progress state.
        showProgress();
        if (pointOfInterest != null) {
            showRoute((Route) pointOfInterest);
        }
        // Example: a cached route without content is shown at once and still fetched, and
        // RouteLoadCallback receives the fetched result.
        if (pointOfInterest == null || !pointOfInterest.hasContent()) {
            PoiFetcher poiFetcher = new PoiFetcher(getActivity(), this.settings, this.requestExecutor, resource, remoteId);
            this.requestExecutor.execute(poiFetcher, new RouteLoadCallback(this));
        }
        if (this.settings.getLogin().isFennovoLoginEnabled() && this.sessionManager.isLoggedIn()) {
            OutdoorishRouteRequest routeRequest = new OutdoorishRouteRequest(remoteId, this.settings, this.routeResponseListener, this.routeErrorListener, getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
            routeRequest.setPriority(Request.Priority.HIGH);
            this.requestExecutor.addRequest(routeRequest);
        }
    }

    private void showRoute(Route route) {
        // Callbacks may arrive after the fragment has been detached. The isAdded check keeps
        // getActivity and resources from being used then.
        if (isAdded()) {
            this.route = route;
            TrackingHelper.trackChangedEvent(this.route.getTitle(this.settings.getLanguage()), "POI", this.route.getRemoteId());
            // Called from onCreate, viewCreated is false, so only the route field and tracking are
            // updated. After onCreateView, the first call draws the map content and later calls
            // skip this block.
            if (this.viewCreated && !this.routeShown) {
                this.routeShown = true;
                this.appIndexingHelper.setPoi(this.route);
                // Rebuilding the options menu lets onPrepareOptionsMenu enable share and detail
                // now that a route exists.
                getActivity().supportInvalidateOptionsMenu();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(this.route.getTitle(this.settings.getLanguage()));
                if (this.favoriteMenuController != null) {
                    this.favoriteMenuController.setRoute(this.route);
                }
                // A line needs at least two vertices. The first and last vertices become the
                // endpoint markers, so a route with five vertices uses vertices 0 and 4.
                if (this.route.getVertexCount() >= 2) {
                    this.hasRouteLine = true;
                    this.routeOverlay = new RouteOverlay(this.settings.getRouteColor(), getActivity(), this.route);
                    this.routeOverlay.setStrokeWidth(this.settings.getRouteThickness());
                    getMapView().getOverlayManager().add(this.routeOverlay);
                    zoomToPoi(this.route);
                    GeoPoint geoPoint = new GeoPoint(this.route.getVertexAt(0).getLatitude(), this.route.getVertexAt(0).getLongitude());
                    GeoPoint geoPoint2 = new GeoPoint(this.route.getVertexAt(this.route.getVertexCount() - 1).getLatitude(), this.route.getVertexAt(this.route.getVertexCount() - 1).getLongitude());
                    RouteEndpointMarkers.add(getMapView(), getActivity(), this.settings, geoPoint, geoPoint2);
                }
                // Routes with fewer than two vertices get no line, and the map is simply centred
                // on the route's own coordinates.
                if (!this.hasRouteLine) {
                    this.mapView.getController().setCenter(new GeoPoint(this.route.getLatitude(), this.route.getLongitude()));
                }
            }
            // Unlike the drawing above, loadRoute runs on every call made while a view exists,
            // using the route's resource and remote id.
            if (this.viewCreated) {
                loadRoute(this.route.getResource(), this.route.getRemoteId(), new RouteLoadedCallback(this));
            }
            // Undoes the hiding done in showError. When a sliding drawer exists, the
            // drawer itself is made visible rather than the profile view.
            if (this.elevationProfileView != null) {
                if (this.slidingDrawer == null) {
                    this.elevationProfileView.setVisibility(View.VISIBLE);
                }
                this.mapView.setVisibility(View.VISIBLE);
                this.mapControls.setVisibility(View.VISIBLE);
            }
            if (this.slidingDrawer != null) {
                this.slidingDrawer.setVisibility(View.VISIBLE);
            }
            if (this.columnTwo != null) {
                this.columnTwo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both views are null before onCreateView, so this is a no-op when called from onCreate.
     */
    private void showProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
        }
    }

    private void showError(Exception error) {
        // As in showRoute, a detached fragment ignores the error.
        if (isAdded()) {
            // This restores a solid background in place of the one onCreate removed, because the
            // map is hidden below.
            getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.background_material_light)));
            // The stub is inflated on the first error only. Later errors reuse the same view and
            // only change its text and image.
            if (this.errorView == null) {
                this.errorView = this.errorStub.inflate();
                this.errorView.findViewById(IdRes.retry).setOnClickListener(new PostEventClickListener(this));
            }
            ((TextView) this.errorView.findViewById(IdRes.errorText)).setText(ErrorReporter.getMessage(getResources(), error));
            this.errorView.setVisibility(View.VISIBLE);
            // Unlike showProgress, these views are used without null checks, so this expects
            // onCreateView to have run. The hiding here mirrors the showing at the end of
            // showRoute.
            this.progressBar.setVisibility(View.GONE);
            if (this.slidingDrawer == null) {
                this.elevationProfileView.setVisibility(View.GONE);
            }
            this.mapView.setVisibility(View.GONE);
            this.mapControls.setVisibility(View.GONE);
            if (this.slidingDrawer != null) {
                this.slidingDrawer.setVisibility(View.GONE);
            }
            if (this.columnTwo != null) {
                this.columnTwo.setVisibility(View.GONE);
            }
            ((EmptyHeaderImageView) this.errorView.findViewById(IdRes.emptyHeader)).setImageResource(ErrorReporter.getImageResource(error));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.tsi_fragment_route, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(IdRes.main_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.mapContainer = (FrameLayout) rootView.findViewById(IdRes.map_container);
        this.progressBar = (ProgressBar) rootView.findViewById(IdRes.routeProgress);
        this.mapControls = (MapControls) rootView.findViewById(IdRes.map_controls);
        this.elevationProfileView = (ElevationProfileView) rootView.findViewById(IdRes.heightprofileview);
        this.elevationProfileView.applySettings(this.settings);
        // The base class builds the map layout. It is inserted at index 0 so it is drawn beneath
        // any views already in the container.
        View mapLayout = super.onCreateView(inflater, container, savedInstanceState);
        // The base class's own location display is turned off because this fragment adds its own
        // UserLocationOverlay below.
        setUserLocationVisible(false);
        this.mapContainer.addView(mapLayout, 0);
        Bitmap bitmap = BitmapLoader.getInstance(getActivity()).getBitmap("map/marker/elevationMarker.png");
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // The elevation marker overlay is created here but is not added to the map in this method,
        // and setMarkerEnabled toggles it.
        this.elevationMarkerOverlay = new MarkerOverlay(getActivity(), POIOverlay.setBounds(drawable, this.settings));
        // When the settings define a bounding box, map scrolling is limited to it.
        if (this.settings.getBoundingBoxE6() != null) {
            this.mapView.setScrollableAreaLimit(this.settings.getBoundingBoxE6());
        }
        this.slidingDrawer = (SlidingDrawer) rootView.findViewById(IdRes.slidingDrawer);
        // Only some layouts include the drawer, and a null drawer is allowed by showRoute and
        // showError.
        if (this.slidingDrawer != null) {
            this.slidingDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
            this.slidingDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
        }
        this.userLocationOverlay = new UserLocationOverlay(getActivity(), Color.BLUE, getMapView());
        this.userLocationOverlay.setSensorsEnabled(true);
        getMapView().getOverlayManager().add(this.userLocationOverlay);
        this.mapFollowController = new MapFollowController(getActivity(), this.mapControls, this, this.userLocationOverlay);
        // The follow state written in onSaveInstanceState is passed back here.
        this.mapFollowController.restoreState(savedInstanceState);
        mapLayout.getViewTreeObserver().addOnPreDrawListener(new RouteViewPreDrawListener(this, mapLayout));
        // The flag is set before the route check. A route that arrived while no view existed
        // (route set, routeShown false) is then handled through RouteLayoutPreDrawListener on the
        // first draw.
        this.viewCreated = true;
        if (!this.routeShown && this.route != null) {
            rootView.getViewTreeObserver().addOnPreDrawListener(new RouteLayoutPreDrawListener(this, rootView));
        }
        this.errorStub = (ViewStub) rootView.findViewById(IdRes.error);
        // columnTwo is present only in some layouts, and null is allowed wherever it is used.
        this.columnTwo = rootView.findViewById(IdRes.column_two);
        if (getArgs().containsKey(BOUNDS_KEY)) {
            double[] bounds = getArgs().getDoubleArray(BOUNDS_KEY);
            // osmdroid's constructor takes north, east, south and west in that order, so the array
            // must follow it.
            BoundingBoxE6 box = new BoundingBoxE6(bounds[0], bounds[1], bounds[2], bounds[3]);
            this.mapView.getViewTreeObserver().addOnPreDrawListener(new ZoomToBoundsPreDrawListener(this, box));
        }
        // This is created last because it needs mapView and the fragment manager to be ready.
        this.poiMapController = new PoiOverlayController(this.mapView, getActivity(), this.settings, BitmapLoader.getInstance(getActivity()), getFragmentManager());
        return rootView;
    }

    private void zoomToPoi(VertexProvider vertexProvider) {
        BoundingBoxE6 bounds = GeometryUtils.getBoundingBox(vertexProvider);
        zoomToBounds(bounds);
    }

    private void zoomToBounds(BoundingBoxE6 box) {
        if (isAdded()) {
            // A map of zero width has not been laid out yet, so the zoom waits for a pre-draw
            // listener that holds the same box.
            if (this.mapView.getWidth() > 0) {
                this.mapView.zoomToBoundingBox(box, 120.0f);
            } else {
                this.mapView.getViewTreeObserver().addOnPreDrawListener(new ZoomToRoutePreDrawListener(this, box));
            }
        }
    }

    private void setMarkerEnabled(boolean enabled) {
        // The overlay exists only after onCreateView, and invalidate redraws the map with the new
        // state.
        if (this.elevationMarkerOverlay != null) {
            this.elevationMarkerOverlay.setEnabled(enabled);
            this.mapView.invalidate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String screenName = "Route";
        // With "ReportScreen" set, the sidebar item's English title replaces "Route" as the
        // tracked name, which requires sidebarMenuItem to be non-null.
        if (getArgs().getBoolean("ReportScreen")) {
            screenName = this.sidebarMenuItem.getTitleEN();
        }
        Analytics.trackSessionEnd(screenName);
        // When ARG_TITLE is present, it sets the action bar title on each start.
        if (!(getArgs() == null || !getArgs().containsKey(FennovoFragment.ARG_TITLE))) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getArgs().getString(FennovoFragment.ARG_TITLE));
        }
        // The location overlay and app indexing start here and stop in onStop.
        this.userLocationOverlay.onAttached(getActivity());
        this.appIndexingHelper.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.favoriteMenuController != null) {
            this.favoriteMenuController.onStart();
        }
        // Registration is paired with unregister in onPause, so ConnectionRestoredEvent and
        // RetryEvent reach the fragment only while it is resumed.
        EventBus.getDefault().register(this);
        Dialogs.setContainer(this.mapContainer);
        FennovoFragment.enableReloadReceiver(getActivity());
        // An error that was showing while the fragment was paused gets another request on resume.
        reloadIfError();
    }

    public void onEventMainThread(ConnectionRestoredEvent event) {
        reloadIfError();
    }

    private void reloadIfError() {
        // Reloading happens only when the error view exists and is visible, so a working screen is
        // left alone.
        if (this.errorView != null && this.errorView.getVisibility() == View.VISIBLE) {
            requestRoute();
        }
    }

    /**
     * Unlike ConnectionRestoredEvent, this event always re-requests the route, even when no error
     * is shown.
     */
    public void onEventMainThread(RetryEvent event) {
        requestRoute();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.favoriteMenuController != null) {
            this.favoriteMenuController.onStop();
        }
        NavigationUtils.clearView(getActivity());
        EventBus.getDefault().unregister(this);
        if (this.mapView != null) {
            // The tile cache is cleared each time the fragment is paused, after checking that the
            // map exists.
            this.mapView.getTileProvider().clearTileCache();
        }
        Dialogs.setContainer(null);
        FennovoFragment.disableReloadReceiver(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        this.userLocationOverlay.onDetached(getActivity());
        this.appIndexingHelper.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Dialogs.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags means that the next onCreateView, seeing a stored route, has it
        // drawn again.
        this.viewCreated = false;
        this.routeShown = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.favoriteMenuController != null) {
            this.favoriteMenuController.suspend();
        }
        // distanceMatcher is set only through setDistanceMatcher by outside callbacks, so it may
        // be null.
        if (this.distanceMatcher != null) {
            this.distanceMatcher.stop();
        }
        if (this.shareActionProvider != null) {
            ShareHelper.resetShareProvider(this.shareActionProvider);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mapFollowController is created in onCreateView, so this expects the view to have been
        // built.
        this.mapFollowController.saveState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Favourite items are added first, then the route and share menus.
        if (this.favoriteMenuController != null) {
            this.favoriteMenuController.initMenu(menu, inflater);
        }
        inflater.inflate(MenuRes.activity_route, menu);
        inflater.inflate(MenuRes.tsi_share, menu);
        this.shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(IdRes.share));
        this.shareActionProvider.setOnShareTargetSelectedListener(new RouteShareTargetListener(this));
        // When buildShareIntent returns null, the share item is hidden and disabled.
        Intent shareIntent = buildShareIntent();
        if (shareIntent != null) {
            this.shareActionProvider.setShareIntent(shareIntent);
        } else {
            menu.findItem(IdRes.share).setVisible(false);
            menu.findItem(IdRes.share).setEnabled(false);
        }
        // The detail item is hidden only when it exists and no route is loaded yet.
        if (!(menu.findItem(IdRes.detail) == null || this.route != null)) {
            menu.findItem(IdRes.detail).setVisible(false);
            menu.findItem(IdRes.detail).setEnabled(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // These checks run again on each menu invalidation, such as the one in showRoute, so share
        // and detail turn on once a route exists.
        super.onPrepareOptionsMenu(menu);
        Intent shareIntent = buildShareIntent();
        if (shareIntent == null || this.shareActionProvider == null) {
            menu.findItem(IdRes.share).setVisible(false);
            menu.findItem(IdRes.share).setEnabled(false);
        } else {
            this.shareActionProvider.setShareIntent(shareIntent);
            menu.findItem(IdRes.share).setVisible(true);
            menu.findItem(IdRes.share).setEnabled(true);
        }
        if (menu.findItem(IdRes.detail) != null) {
            if (this.route == null) {
                menu.findItem(IdRes.detail).setVisible(false);
                menu.findItem(IdRes.detail).setEnabled(false);
            } else {
                menu.findItem(IdRes.detail).setVisible(true);
                menu.findItem(IdRes.detail).setEnabled(true);
            }
        }
    }

    private Intent buildShareIntent() {
        if (isAdded()) {
            Intent intent = ShareHelper.createShareIntent(getActivity(), this.settings, this.route);
            if (intent != null) {
                // A view is recorded each time a share intent is built, so every menu creation or
                // preparation that has an intent calls recordView.
                recordView();
            }
            return intent;
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (this.favoriteMenuController != null && this.favoriteMenuController.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == IdRes.detail) {
            Intent intent = new Intent(getActivity(), GenericActivity.class);
            // The arguments are cloned so that adding fragment_class leaves this fragment's own
            // bundle unchanged. The detail screen gets the same resource and remote id.
            Bundle extras = (Bundle) getArgs().clone();
            extras.putString("fragment_class", DetailFragment.class.getCanonicalName());
            intent.putExtras(extras);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void putRouteArguments(Bundle args, Context context, PointOfInterest pointOfInterest, String screenName) {
        // Only Route instances are accepted. Caching the route lets requestRoute show it at once
        // from PointOfInterestCache.
        if (!(pointOfInterest instanceof Route)) {
            throw new RuntimeException("Only routes can be displayed here");
        }
        PointOfInterestCache.getInstance(context).putPointOfInterest(pointOfInterest);
        putDetailArguments(args, pointOfInterest.getResource(), pointOfInterest.getRemoteId(), screenName);
    }

    public static void putDetailArguments(Bundle args, String resource, String remoteID, String screenName) {
        // These keys are shared with DetailFragment, so the same bundle can open either screen.
        args.putString(DetailFragment.RESOURCE_ARG, resource);
        args.putString(DetailFragment.REMOTE_ID_ARG, remoteID);
        args.putString(DetailFragment.TRACKING_SCREEN_NAME_ARG, screenName);
    }

    /**
     * Falls back to the activity's intent extras when no fragment arguments are set, and returns
     * null if neither exists.
     */
    protected Bundle getArgs() {
        if (getArguments() != null) {
            return getArguments();
        }
        // Intent extras are used only when the activity, its intent and the extras are all
        // non-null.
        if (!(getActivity() == null || getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null)) {
            return getActivity().getIntent().getExtras();
        }
        Logger.log(Log.ERROR, TAG, FennovoFragment.class.getSimpleName() + " has no Arguments!");
        return null;
    }

    public void recordView() {
        // Nothing is recorded while the fragment is detached or before a route is set.
        if (isAdded() && this.route != null) {
            NavigationUtils.recordView(getActivity(), this.route.getHref());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the follow controller.
        this.mapFollowController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
