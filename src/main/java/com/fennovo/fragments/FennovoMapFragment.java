package com.fennovo.fragments;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.fennovo.map.overlay.CalloutView;
import com.fennovo.map.overlay.POIOverlay.OnPOIClickedListener;
import com.fennovo.map.overlay.RouteOverlay;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.settings.SettingsProvider;
import com.fennovo.views.FennovoMapView;

import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.events.DelayedMapListener;
import org.osmdroid.events.MapListener;
import org.osmdroid.util.BoundingBoxE6;

import unnamed.LocalRequestQueue;
import unnamed.MapTouchCallback;
import unnamed.MapTouchListener;
import unnamed.MapViewDelegate;
import unnamed.PoiLayerManager;
import unnamed.RequestTask;
import unnamed.Resource;
import unnamed.RouteCallback;
import unnamed.RouteDiskCache;
import unnamed.OfflineRouteLoadCallback;
import unnamed.RouteLoadErrorListener;
import unnamed.RouteLoadResponseListener;
import unnamed.RouteLoadTask;
import unnamed.RouteRequest;
import unnamed.ElevationProfileData;

/**
 * Wrapper around a {@link FennovoMapView}.
 */
public class FennovoMapFragment extends Fragment implements
		MapViewDelegate {

	public FennovoMapView mapView;
	private LocalRequestQueue requestRunner;
	private RequestQueue requestQueue;
	private SettingsProvider settingsProvider;
	private RouteRequest routeRequest;

	private RouteOverlay routeOverlay;
	private PoiLayerManager overlayController;
	private OnPOIClickedListener poiClickListener;
	private MapListener mapListener;
	private View.OnTouchListener touchListener;
	private boolean routeShown = false;

	/**
	 * The CalloutView that will be displayed if a POI is clicked.
	 */
	private CalloutView calloutView;

	/**
	 * The secondary CalloutView that will be displayed if a POI is clicked
	 * while the first CalloutView is still "showing" (i.e. transitioning and
	 * visible).
	 */
	private CalloutView secondaryCalloutView;

	/**
	 * Listener to handle touches on the map (moving, zooming)
	 */
	private DelayedMapListener mapEventsHandler = new DelayedMapListener(
			new MapTouchCallback(this));

	/**
	 * The Task used to load Routes if defined
	 */
	private RequestTask<ElevationProfileData> routeTask;
	
	/**
	 * Exception Handling:
	 */
	private Exception routeError;
	private Exception fallbackError;
	private int errorCount = 0;

	// Accessors used by the listener classes
	public static PoiLayerManager getOverlayController(FennovoMapFragment fragment) {
		return fragment.overlayController;
	}

	public static Exception setFallbackError(FennovoMapFragment fragment, Exception error) {
		fragment.fallbackError = error;
		return error;
	}

	public static void deliverRouteLoaded(FennovoMapFragment fragment,
			ElevationProfileData route, RouteCallback listener) {
		fragment.handleRouteLoaded(route, listener);
	}

	public static void deliverRouteError(FennovoMapFragment fragment,
			Exception ex, RouteCallback listener) {
		fragment.handleRouteError(ex, listener);
	}

	public static MapListener getMapListener(FennovoMapFragment fragment) {
		return fragment.mapListener;
	}

	public static Exception setRouteError(FennovoMapFragment fragment, Exception error) {
		fragment.routeError = error;
		return error;
	}

	public static View.OnTouchListener getTouchListener(FennovoMapFragment fragment) {
		return fragment.touchListener;
	}

	public static Exception getRouteError(FennovoMapFragment fragment) {
		return fragment.routeError;
	}

	/**
	 * Settings are needed to draw POIs and Routes onto the map.
	 * 
	 * @param settingsProvider
	 *            Provider for the current Settings.
	 */
	public void setSettingsProvider(SettingsProvider settingsProvider) {
		this.settingsProvider = settingsProvider;
	}

	/**
	 * Used for POI Handling
	 * 
	 * @param requestQueue
	 *            {@link RequestQueue}
	 * @param requestRunner
	 *            {@link LocalRequestQueue}
	 */
	public void setRequestResources(RequestQueue requestQueue,
							 LocalRequestQueue requestRunner) {
		this.requestQueue = requestQueue;
		this.requestRunner = requestRunner;
	}

	/**
	 * Get the MapView for custom overlays etc.
	 * 
	 * @return The MapView
	 */
	public FennovoMapView getMapView() {
		// Throws until onCreateView has run.
		if (this.mapView == null)
			throw new RuntimeException(
					"Can only be used when the View has been instantiated.");
		return this.mapView;
	}

	/**
	 * Lets you Toggle POIs and Resources visible or Hidden
	 * 
	 * @param visible
	 *            Visibility Toggle for Resources and Point of Interest
	 */
	public void setResourcesVisible(boolean visible) {
		// Valid only after addResource has created the controller and before onDestroy clears it.
		if (this.overlayController == null)
			throw new RuntimeException(
					"Can only be used when at least one resource is shown.");
		this.overlayController.setLoadPending(visible);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// create a map view
		this.mapView = new FennovoMapView(getActivity());
		this.mapView.setId(5);

		this.mapView.setMapListener(this.mapEventsHandler);
		this.mapView.setOnTouchListener(new MapTouchListener(this));
		return this.mapView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with pauseUserLocation in onStop. Assumes onCreateView has already created
		// mapView.
		this.mapView.resumeUserLocation();
	}

	@Override
	public void onStop() {
		super.onStop();
		this.mapView.pauseUserLocation();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Both may still be null: low memory can arrive before the view exists or after onDestroy.
		if (this.overlayController != null) {
			this.overlayController.refresh();
		}
		if (this.mapView != null) {
			this.mapView.getTileProvider().clearTileCache();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.routeRequest != null)
			this.routeRequest.cancel();

		// Once the controller is dropped, the POI methods throw until addResource builds a new one.
		if (this.overlayController != null) {
			this.overlayController.cancelRequests();
			this.overlayController = null;
		}
	}

	/**
	 * Set which type of Location representation has to be displayed on the Map
	 * 
	 * @param visible
	 *            Indicator for User Location, either visible or Invisible
	 */
	public void setUserLocationVisible(boolean visible) {
		if (this.mapView == null)
			throw new RuntimeException(
					"Can only be used when the View has been instantiated.");
		this.mapView.setUserLocationDisplayed(visible);
	}

	/**
	 * Centers the map on the user's location.
	 * 
	 * @return <code>true</code> if successful.
	 */
	public boolean centerOnUserLocation() {
		// There is no null check, so calling this before onCreateView throws NullPointerException.
		return this.mapView.centerOnUserLocation();
	}

	/**
	 * User's Location is shown visibly of he's found via GPS
	 * 
	 * @param location
	 *            Location of the User
	 */
	public void updateLocation(Location location) {
		// Location updates are ignored until addResource has created the controller.
		if (this.overlayController != null)
			this.overlayController.setUserLocation(location);

	}

	/**
	 * Try to load a route from the server.
	 * 
	 * @param type
	 *            The route type.
	 * @param uuid
	 *            The uuid of the route that should be loaded.
	 */
	public void loadRoute(String type, String uuid) {
		this.loadRoute(type, uuid, null);
	}

	/**
	 * Try to load a route from the server.
	 * 
	 * @param type
	 *            The route type.
	 * @param uuid
	 *            The uuid of the route that should be loaded.
	 * @param listener
	 *            The listener that will be notified on success or failure.
	 */
	public void loadRoute(String type, String uuid,
			/* @Nullable */final RouteCallback listener) {
		// settingsProvider, requestQueue and requestRunner must all be set before loading.
		// listener may be null.
		if (this.settingsProvider == null)
			throw new RuntimeException("You need to provide a SettingsProvider");
		if (this.requestRunner == null || this.requestQueue == null)
			throw new RuntimeException(
					"You need to Provide a Request and LocalRequestQueue");
		// Cancel any previous server request and offline task before starting a new load.
		if (this.routeRequest != null)
			this.routeRequest.cancel();
		if (this.routeTask != null)
			this.routeTask.cancel();
		// Reset per-load state so error counting, error choice and the first-result rule start
		// fresh for this route.
		this.routeError = null;
		this.fallbackError = null;
		this.routeShown = false;
		this.errorCount = 0;

		RouteDiskCache cache = RouteDiskCache
				.getInstance(getActivity().getApplicationContext());
		// A cached route is shown at once, and neither the server request nor the offline task is
		// started. routeShown stays false on this path.
		if (cache.get(type, uuid) != null) {
			ElevationProfileData route = cache.get(type, uuid);
			if (listener != null) {
				listener.onRouteLoaded(route);
			}
			showRoute(route);
		} else {
			this.routeRequest = new RouteRequest(this.settingsProvider,
					new RouteLoadResponseListener(this, listener),
					new RouteLoadErrorListener(this, listener), getActivity(),
					new Resource(type, true), uuid);
			// Three retries with a backoff multiplier of 1.0 mean at most four attempts, each
			// waiting the same DEFAULT_TIMEOUT_MS.
			this.routeRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 3, 1.0f));
			this.requestQueue.add(this.routeRequest);
			
			// Do the same routeLoad Request offline
			routeTask = new RouteLoadTask(this, cache, type, uuid);
			requestRunner.enqueue(routeTask, new OfflineRouteLoadCallback(
					this, type, uuid, listener));
		}
	}

	private void handleRouteLoaded(ElevationProfileData route, RouteCallback listener) {
		// The first result to arrive is drawn and handed to the listener. Later results are
		// dropped until loadRoute clears routeShown.
		if (!this.routeShown) {
			if (listener != null)
				listener.onRouteLoaded(route);
			
			showRoute(route);
			this.routeShown = true;
		}
	}
	
	private void handleRouteError(Exception ex, RouteCallback listener) {
		// errorCount counts failures passed to handleRouteError since the last loadRoute. The
		// listener is told only on the second one, so when both the server request and the offline
		// task fail it hears once. A third failure is not reported.
		errorCount++;
		if (errorCount == 2)
		{
			if (listener != null) {
				// When routeError is a NullPointerException, the listener gets fallbackError
				// instead. If setRouteError was never called, routeError is null, the instanceof
				// test fails, and null is passed on.
				if (this.routeError instanceof NullPointerException) 
					listener.onRouteError(this.fallbackError);
				else
					listener.onRouteError(this.routeError);
			}
		}
	}

	/**
	 * Draw the {@link RouteOverlay} onto the {@link FennovoMapView}
	 * 
	 * @param route
	 *            The route from either DiskCache or Server
	 */
	private void showRoute(ElevationProfileData route) {
		// Loads finish asynchronously, so the fragment may be detached or the view gone by now.
		// The route is then dropped without notice.
		if (!this.isAdded() || this.mapView == null)
			return; // fragment no longer attached or mapView dead

		// Remove the old overlay first so the map never holds more than one route overlay.
		if (this.routeOverlay != null) {
			this.mapView.getOverlayManager().remove(
					this.routeOverlay);
			this.routeOverlay = null;
		}
		this.routeOverlay = new RouteOverlay(settingsProvider.getRouteColor(), getActivity(), route);
		this.routeOverlay
				.setStrokeWidth(this.settingsProvider.getRouteThickness());
		this.mapView.getOverlayManager().add(this.routeOverlay);
		this.mapView.invalidate();
	}

	/**
	 * Remove the currently shown Route.
	 */
	public void clearRoute() {
		// A load still running is cancelled, so it does not draw the route again. mapView needs no
		// null check because routeOverlay is only set after showRoute saw a live view.
		if (this.routeRequest != null)
			this.routeRequest.cancel();
		if (this.routeTask != null)
			this.routeTask.cancel();
		if (this.routeOverlay != null) {
			this.mapView.getOverlayManager().remove(
					this.routeOverlay);
			this.mapView.invalidate();
			this.routeOverlay = null;
		}
	}

	/**
	 * Show the POIs in a {@link PoiLayerManager} that will be loaded from server
	 * 
	 * @param res
	 *            from where the POIs are fed
	 */
	public void addResource(Resource res) {
		if (this.settingsProvider == null)
			throw new RuntimeException("You need to provide a SettingsProvider");
		if (this.mapView == null)
			throw new RuntimeException(
					"Can only be used when the View has been instantiated.");
		if (this.requestRunner == null || this.requestQueue == null)
			throw new RuntimeException(
					"You need to Provide a Request and LocalRequestQueue");
		// The controller is created on the first call and then reused. Later calls only add the
		// resource.
		if (this.overlayController == null) {
			// Custom callouts are used only when both are set. Otherwise the constructor without
			// callouts is used.
			if (this.calloutView != null && this.secondaryCalloutView != null) {
				this.overlayController = new PoiLayerManager(getActivity(),
						this.settingsProvider, this.mapView, requestQueue,
						requestRunner, this.calloutView,
						this.secondaryCalloutView);
			} else {
				this.overlayController = new PoiLayerManager(getActivity(),
						this.settingsProvider, this.mapView, requestQueue,
						requestRunner);
			}
			// Apply any listener already stored through setPoiClickListener.
			this.overlayController.setOnPoiClickedListener(this.poiClickListener);
		}
		this.overlayController.addRoute(res);
	}

	/**
	 * Remove the POIs from the map
	 */
	public void clearResources() {
		if (this.overlayController != null)
			this.overlayController.refresh();
	}

	/**
	 * Set the Listener that will be notified on overlay click at the POI
	 * 
	 * @param listener
	 *            The {@link OnPOIClickedListener} that will be triggered on
	 *            click
	 */
	public void setPoiClickListener(final OnPOIClickedListener listener) {
		// Stored so that a controller created later by addResource also gets it.
		this.poiClickListener = listener;
		if (this.overlayController != null)
			this.overlayController.setOnPoiClickedListener(this.poiClickListener);
	}

	/**
	 * Listener for map position changes (drag & zooms)
	 * 
	 * @param listener
	 *            The {@link MapListener} which will be notified on map
	 *            change
	 */
	@Override
	public void setMapListener(MapListener listener) {
		this.mapListener = listener;
	}

	/**
	 * Gets the list of all POIs currently visible on the map.
	 * 
	 * @return List of POIs, including:<br>
	 *         - UUID of the POI<br>
	 *         - Name of the POI<br>
	 *         - Parent UUID of the POI, usually: UUID of the parent POI,
	 *         otherwise field might be empty<br>
	 *         - GeoPoint of the POI
	 */
	public List<ResultPointOfInterest> getPointsOfInterest() {
		// Throws before addResource or after onDestroy.
		if (this.overlayController == null)
			throw new RuntimeException(
					"Can only be used when you display Resources");
		return this.overlayController.getVisiblePois();
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		this.touchListener = listener;
	}

	@Override
	public IMapController getController() {
		return mapView.getController();
	}

	@Override
	public int getMaxZoomLevel() {
		return mapView.getMaxZoomLevel();
	}

	@Override
	public boolean canZoomIn() {
		return mapView.canZoomIn();
	}

	@Override
	public boolean canZoomOut() {
		return mapView.canZoomOut();
	}

	@Override
	public float getMapOrientation() {
		return mapView.getMapOrientation();
	}

	@Override
	public BoundingBoxE6 getBoundingBox() {
		return mapView.getBoundingBox();
	}
}
