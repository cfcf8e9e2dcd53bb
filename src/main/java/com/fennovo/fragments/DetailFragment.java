/*
 * Shows the detail page for one point of interest or route: a JavaScript web view of templated
 * content, a map header with a marker for resources that don't use routes, and share, favorite and
 * directions menu actions. onCreate reads the arguments written by putArgs, putPoiArgs or
 * putRouteArgs and calls loadData. loadData binds a cached object at once or fetches it through
 * requestExecutor, and for route resources it can also queue a route request. Results arrive
 * through listener objects that receive this fragment and call back into bindPoi, showError and
 * the view fields via the static accessors. bindPoi and onCreateView may finish in either order,
 * and the mapReady and markerShown flags together with a pre-draw listener cover both orders.
 */
package com.fennovo.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.ShareActionProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request.Priority;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.fennovo.FennovoApplication;
import com.fennovo.activities.MainActivity;
import com.fennovo.map.overlay.MarkerOverlay;
import com.fennovo.map.overlay.POIOverlay;
import com.fennovo.model.PointOfInterest;
import com.fennovo.outdoorish.model.Route;
import com.fennovo.outdoorish.model.TrackedMetadata;
import com.fennovo.views.EmptyHeaderImageView;
import com.fennovo.views.NotifyingWebView;
import com.fennovo.views.FennovoMapView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import unnamed.Analytics;
import unnamed.BitmapLoader;
import unnamed.BoolRes;
import unnamed.ConnectionRestoredEvent;
import unnamed.DetailWebViewClient;
import unnamed.DistanceReplacer;
import unnamed.DrawableRes;
import unnamed.ContentReplacer;
import unnamed.ErrorReporter;
import unnamed.FavoriteMenuController;
import unnamed.GpxActionHandler;
import unnamed.GpxDownloader;
import unnamed.IdRes;
import unnamed.JsonReplacer;
import unnamed.LayoutRes;
import unnamed.MenuRes;
import unnamed.NavigationUtils;
import unnamed.PoiFetcher;
import unnamed.PoiLoadCallback;
import unnamed.PointOfInterestCache;
import unnamed.PreDrawListener;
import unnamed.ResultCallback;
import unnamed.RetryClickListener;
import unnamed.RetryEvent;
import unnamed.RouteErrorListener;
import unnamed.OutdoorishRouteRequest;
import unnamed.RouteResponseListener;
import unnamed.ScreenViewParams;
import unnamed.ShareHelper;
import unnamed.ShareTargetListener;
import unnamed.SiteBuilderTask;
import unnamed.StringRes;
import unnamed.TemplateReplacer;
import unnamed.TitleReplacer;
import unnamed.TrackingHelper;
import unnamed.TrackingReplacer;
import unnamed.WebLongClickListener;
import unnamed.WebScrollListener;

import de.greenrobot.event.EventBus;

/**
 * Shows all the neccessary details for a route or POI.
 */
public class DetailFragment extends FennovoFragment {

	/**
	 * Each key is prefixed with the canonical class name to keep it apart from other keys in the
	 * same bundle. METADATA_ARG is the only key that puts a dot before its suffix.
	 */
	public static final String REMOTE_ID_ARG = DetailFragment.class.getCanonicalName()
			+ "RemoteId";
	public static final String ID_ARG = DetailFragment.class.getCanonicalName() + "Id";
	public static final String RESOURCE_ARG = DetailFragment.class.getCanonicalName()
			+ "Ressource";
	public static final String TRACKING_SCREEN_NAME_ARG = DetailFragment.class.getCanonicalName()
			+ "TrackingScreenName";
	public static final String METADATA_ARG = DetailFragment.class.getCanonicalName() + ".metadata";

	public static final String TAG = DetailFragment.class.getSimpleName();

	/**
	 * This stays null until bindPoi runs, so code that can run before a load completes has to
	 * check it.
	 */
	private PointOfInterest pointOfInterest;
	/**
	 * buildHeaderItems clears and refills this on each bind, and SiteBuilderTask reaches it
	 * through getHeaderItems.
	 */
	private List<TemplateReplacer> headerItems = new ArrayList<TemplateReplacer>();

	private FennovoMapView mapView;
	private ProgressBar progressBar;
	private FrameLayout rootLayout;
	private FrameLayout contentLayout;
	private NotifyingWebView webView;
	private View errorView;
	private ViewStub errorStub;
	/**
	 * onCreateView sets this once the views exist. bindPoi builds the marker, header items and
	 * title only when it is true, and markerShown records that bindPoi did so.
	 */
	private boolean mapReady;
	private boolean markerShown;
	/**
	 * onCreate sets this from the resource settings. When it is true, no map header is built, a
	 * route request may be sent, and the directions item is not made visible.
	 */
	private boolean usesRoutes;
	private FavoriteMenuController actionHelper;
	private ShareActionProvider shareProvider;
	private String trackingScreenName;

	/**
	 * The callbacks are created once per instance and hold this fragment, so their results come
	 * back through the static accessors.
	 */
	private ResultCallback<PointOfInterest> poiCallback = new PoiLoadCallback(this);
	private Listener<Route> routeListener = new RouteResponseListener(this);
	private ErrorListener routeErrorListener = new RouteErrorListener(this);

	/**
	 * Only the string remote id is stored. loadData then reads ID_ARG with its default of -1, so
	 * createPoiRequest fetches by remote id.
	 */
	public static void putRouteArgs(Bundle args, String ressourceName, String remoteId,
			String trackingScreenName) {
		args.putString(RESOURCE_ARG, ressourceName);
		args.putString(REMOTE_ID_ARG, remoteId);
		args.putString(TRACKING_SCREEN_NAME_ARG, trackingScreenName);
	}

	/**
	 * Only a numeric id is stored. loadData therefore reads a null remote id for the cache lookup,
	 * and createPoiRequest fetches by the numeric id.
	 */
	public static void putPoiArgs(Bundle args, String ressourceName, int id,
			String trackingScreenName) {
		args.putString(RESOURCE_ARG, ressourceName);
		args.putInt(ID_ARG, id);
		args.putString(TRACKING_SCREEN_NAME_ARG, trackingScreenName);
	}

	/**
	 * The full object goes into the shared cache before the arguments are written, and loadData
	 * checks that cache before fetching. When isIdForRemoteId is true, the remote id must be a
	 * decimal integer string, so "4711" becomes 4711; any other text makes parseInt throw
	 * NumberFormatException.
	 */
	public static void putArgs(Bundle args, Context context, PointOfInterest poi,
			String trackingScreenName) {
		PointOfInterestCache cache = PointOfInterestCache.getInstance(context);
		cache.putPointOfInterest(poi);

		if (poi.isIdForRemoteId()) {
			putPoiArgs(args, poi.getResource(), Integer.parseInt(poi.getRemoteId()),
					trackingScreenName);
		} else {
			putRouteArgs(args, poi.getResource(), poi.getRemoteId(), trackingScreenName);

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (FennovoApplication) getActivity().getApplication();

		// The controller shares the session, settings and request executor held by the base
		// fragment. It is driven by onResume, onPause, onDestroy and the menu callbacks.
		actionHelper = new FavoriteMenuController(getActivity(), sessionManager, settings, requestExecutor);

		trackingScreenName = getLaunchBundle().getString(TRACKING_SCREEN_NAME_ARG);

		String resourceName = getLaunchBundle().getString(RESOURCE_ARG);

		// This must run before loadData and before onCreateView, because both branch on
		// usesRoutes. getResource has to return a value for the resource name given in the
		// arguments.
		usesRoutes = settings.getResource(resourceName).usesRoutes();

		// With the multi-detail-page flag set, a route page adds no options menu of its own. In
		// every other case the menu with share, favorite and possibly directions items is added.
		if (getResources().getBoolean(BoolRes.useMultiDetailPage) && usesRoutes) {
			setHasOptionsMenu(false);
		} else {
			setHasOptionsMenu(true);
		}
		// Loading starts before any view exists, so a cached or fast result reaches bindPoi before
		// onCreateView. In that case only the field is set.
		loadData();
	}

	/**
	 * loadData shows the spinner, then binds a cached object synchronously if it has content, or
	 * else starts a fetch answered by poiCallback. Retry, resume and reconnection run it again,
	 * and each run clears the error view first.
	 */
	private void loadData() {
		showLoading();

		String remoteId = getLaunchBundle().getString(REMOTE_ID_ARG);
		int id = getLaunchBundle().getInt(ID_ARG, -1);
		String resourceName = getLaunchBundle().getString(RESOURCE_ARG);
		PointOfInterestCache cache = PointOfInterestCache.getInstance(getActivity());

		PointOfInterest cachedPOI = cache.get(resourceName, remoteId);

		if (cachedPOI != null && cachedPOI.hasContent()) {
			bindPoi(cachedPOI);
		} else {
			PoiFetcher fetchRequest = createPoiRequest(resourceName, remoteId, id);
			requestExecutor.load(fetchRequest, poiCallback);
		}

		// The route request runs alongside the point of interest load, only for route resources
		// with the login setting enabled. It is queued at high priority, so Volley takes it ahead
		// of normal-priority requests.
		if (settings.getLogin().isFennovoLoginEnabled() && usesRoutes) {
			OutdoorishRouteRequest routeRequest = new OutdoorishRouteRequest(remoteId, settings,
					routeListener, routeErrorListener, getActivity(),
					PreferenceManager.getDefaultSharedPreferences(getActivity()));
			routeRequest.setPriority(Priority.HIGH);
			requestExecutor.add(routeRequest);
		}
	}

	/**
	 * Each view is null-checked because the first call comes from onCreate, before onCreateView
	 * has built any of them.
	 */
	private void showLoading() {
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
		if (contentLayout != null) {
			contentLayout.setVisibility(View.VISIBLE);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * -1 is the default that loadData uses when ID_ARG is absent, so it selects the fetch by
	 * remote id. Any other value fetches by the numeric id.
	 */
	private PoiFetcher createPoiRequest(String ressourceName, String remoteId, int myTourenId) {
		if (myTourenId == -1) {
			return new PoiFetcher(getActivity(), settings, requestExecutor, ressourceName, remoteId);
		}
		return new PoiFetcher(getActivity(), settings, requestExecutor, ressourceName, myTourenId);
	}

	/**
	 * On KitKat and later the script runs through evaluateJavascript with no result callback.
	 * Older versions load it as a javascript: URL. Nothing runs once the fragment is detached.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void evaluateScript(final String script) {
		if (isAdded()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webView.evaluateJavascript(script, null);
			} else {
				webView.loadUrl("javascript:" + script);
			}
		}
	}

	/**
	 * bindPoi stores and tracks the object. Only when the views exist does it add a marker overlay
	 * at the object's coordinates, rebuild the header items, refresh the menu and set the title.
	 */
	private void bindPoi(final PointOfInterest pointOfInterest) {
		if (isAdded()) {
			this.pointOfInterest = pointOfInterest;
			TrackingHelper.trackChangedEvent(this.pointOfInterest.getTitle(settings.getLanguage()),
					"POI", this.pointOfInterest.getRemoteId());

			// Only model Route instances are passed to the menu controller.
			if (pointOfInterest instanceof com.fennovo.model.Route) {
				actionHelper.setRoute((com.fennovo.model.Route) pointOfInterest);
			}
			if (mapReady) {
				// This is set even when mapView is null, as it is on route pages, so onCreateView
				// doesn't register the pre-draw listener for an object that is already bound.
				markerShown = true;
				if (mapView != null) {
					BitmapLoader bitmapLoader = BitmapLoader.getInstance(getActivity());
					Bitmap bitmap = bitmapLoader.getMarkerBitmap(this.pointOfInterest,
							settings.getResource(this.pointOfInterest.getResource())
									.getMarkerNameResolver());

					BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
					Drawable creationDrawable = POIOverlay.setBounds(drawable, settings);

					MarkerOverlay overlay = new MarkerOverlay(getActivity(), creationDrawable);
					overlay.setLocation(new GeoPoint(this.pointOfInterest.getLatitude(),
							this.pointOfInterest.getLongitude()));
					overlay.setEnabled(true);
					mapView.getOverlayManager().add(overlay);
				}
				buildHeaderItems();
				// Invalidating the menu reruns onPrepareOptionsMenu, which can now build a share
				// intent from the bound object.
				getActivity().supportInvalidateOptionsMenu();
				getSupportBar().setTitle(this.pointOfInterest.getTitle(settings.getLanguage()));
			}
			// Centering depends only on a map existing, not on mapReady.
			if (mapView != null) {
				mapView.getController().setCenter(
						new GeoPoint(this.pointOfInterest.getLatitude(), this.pointOfInterest
								.getLongitude()));
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title stays empty until bindPoi sets the object's title.
		getSupportBar().setTitle("");
	}

	/**
	 * showError hides the content and spinner and shows the error view. The stub is inflated, and
	 * its retry button wired, only on the first error; later errors reuse that view. It needs
	 * onCreateView to have run, because contentLayout, progressBar and errorStub are used without
	 * null checks.
	 */
	private void showError(Exception exception) {
		if (isAdded()) {
			contentLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);

			if (errorView == null) {
				errorView = errorStub.inflate();
				(errorView.findViewById(IdRes.retry)).setOnClickListener(new RetryClickListener(
						this));
			}

			((TextView) errorView.findViewById(IdRes.errorText)).setText(ErrorReporter.getErrorMessage(
					getResources(), exception));
			errorView.setVisibility(View.VISIBLE);
			((EmptyHeaderImageView) errorView.findViewById(IdRes.emptyHeader))
					.setImageResource(ErrorReporter.getErrorImage(exception));
		}
	}

	/**
	 * onCreateView builds the hierarchy in code: a root FrameLayout holding a content layer, a
	 * centered spinner, an error stub and an optional top shadow. The content layer is the web
	 * view plus, for non-route pages, a map header. Later children draw over earlier ones, so the
	 * order of the addView calls sets the stacking.
	 */
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// "Root" of the layout.
		rootLayout = new FrameLayout(getActivity());

		webView = new NotifyingWebView(getActivity());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}

		// Set ups the web view to be able to run JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		// The client and the long-click listener both hold this fragment and act through its
		// static accessors.
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.setOnLongClickListener(new WebLongClickListener(this));

		contentLayout = new FrameLayout(getActivity());
		rootLayout.addView(contentLayout);
		contentLayout.addView(webView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// The map header exists only for non-route resources. Otherwise mapView stays null, and
		// every later use of mapView checks for that.
		if (!usesRoutes) {
			FrameLayout mapHeader = new FrameLayout(getActivity());
			// A MapView to show a map in.
			mapView = new FennovoMapView(getActivity());
			mapView.setEnabled(false);
			FrameLayout mapWrapper = new FrameLayout(getActivity());
			mapWrapper.addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mapHeader.addView(mapWrapper, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			View gradientView = new View(getActivity());
			gradientView.setBackgroundResource(DrawableRes.gradient);
			mapHeader.addView(gradientView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The zoom is fixed at level 13 for the header map.
			mapView.getController().setZoom(13);
			// The header height is 230 dp converted to pixels, so at density 2.0 it is 460 px. It
			// is added after the web view, so it draws over the web view's top area.
			contentLayout.addView(
					mapHeader,
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (230
					* getResources().getDisplayMetrics().density));

			// The scroll listener receives the map wrapper rather than the map itself, so the
			// wrapper is what scroll changes act on.
			webView.setOnScrollChangedListener(new WebScrollListener(this, mapWrapper));
		}

		progressBar = new ProgressBar(getActivity());

		rootLayout.addView(progressBar, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutParams progressLayoutParams = (LayoutParams) progressBar.getLayoutParams();
		progressLayoutParams.gravity = Gravity.CENTER;
		// From this point bindPoi builds the marker and header itself.
		mapReady = true;

		// A pre-draw listener runs once the hierarchy has been laid out, just before it is drawn.
		if (!markerShown && pointOfInterest != null) {
			// The point of interest arrived before the map was ready.
			rootLayout.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
		}

		// showError inflates the error layout on first use. Until then the stub is an invisible,
		// zero-sized view.
		errorStub = new ViewStub(getActivity());
		errorStub.setLayoutResource(LayoutRes.tsi_error);
		LayoutParams errorViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		errorViewLayoutParams.gravity = Gravity.CENTER;
		rootLayout.addView(errorStub, errorViewLayoutParams);

		if (mapView != null && pointOfInterest != null)
			mapView.getController().setCenter(
					new GeoPoint(pointOfInterest.getLatitude(), pointOfInterest.getLongitude()));

		// The top shadow needs too be after the webView as it needs to be drawn
		// on top of it.

		if (!getResources().getBoolean(BoolRes.useMultiDetailPage)) {

			// View for the top shadow.
			View topShadow = new View(getActivity());
			// The shadow is 6 dp high, so 12 px at density 2.0. It is added last among the root's
			// children and therefore draws over all of them.
			LayoutParams topShadowLayoutParams = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (6 * getResources().getDisplayMetrics().density));
			topShadow.setBackgroundResource(DrawableRes.toolbar_shadow);
			rootLayout.addView(topShadow, topShadowLayoutParams);
		}

		return rootLayout;
	}

	/**
	 * buildHeaderItems rebuilds the template replacers: the title always, distance and tracking
	 * metadata for routes, and the content. The content is parsed as JSON, or, when parsing
	 * throws, passed as raw text together with the no-content string. It then starts the
	 * SiteBuilder thread if a web view exists.
	 */
	private void buildHeaderItems() {

		if (isAdded()) {

			headerItems.clear();
			headerItems.add(new TitleReplacer(pointOfInterest.getTitle(settings.getLanguage())));

			if (pointOfInterest instanceof com.fennovo.model.Route) {
				headerItems.add(new DistanceReplacer((com.fennovo.model.Route) pointOfInterest, settings
						.getCurrentUnit()));
				headerItems.add(new TrackingReplacer(settings, getResources(),
						(TrackedMetadata) getLaunchBundle().getParcelable(METADATA_ARG)));
			}
			
			// Any exception from parsing, including content that is null or not JSON, sends the
			// content to the plain ContentReplacer.
			try {
				JSONObject json = new JSONObject(pointOfInterest.getContent(settings
						.getLanguage()));
				headerItems.add(new JsonReplacer(json));
			} catch (Exception e) {
				headerItems.add(new ContentReplacer(pointOfInterest.getContent(settings
						.getLanguage()), getResources().getString(StringRes.fragment_detail_nocontent)));
			}

			if (webView != null) {
				// The page is built on a separate thread named SiteBuilder. The task holds this
				// fragment and reaches the web view and header items through the accessors.
				new Thread(new SiteBuilderTask(this), "SiteBuilder").start();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Tracks the start of the a fragment.
		if (getLaunchBundle().getBoolean("ReportScreen")) {
			Analytics.dispatchScreenName(trackingScreenName);
		} else {
			Analytics.dispatchScreenName("Detail");
		}
		Analytics.dispatchParams(new ScreenViewParams().build());

		// The application's GpxDownloader startup tasks receive events only while this fragment is
		// started. onStop unregisters the same set, so the two loops must select the same
		// handlers.
		for (GpxActionHandler actionHandler : application.getStartupTasks()) {
			if (actionHandler instanceof GpxDownloader) {
				EventBus.getDefault().register(actionHandler);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// This pairs with actionHelper.onStop in onPause.
		actionHelper.onStart();
		// Registered only between onResume and onPause, where unregister undoes it.
		EventBus.getDefault().register(this);
		// Returning to the page retries the load if the last attempt left the error view showing.
		reloadIfError();
	}

	public void onEventMainThread(ConnectionRestoredEvent event) {
		reloadIfError();
	}

	/**
	 * A visible error view is the only condition checked, so a load that is still running or has
	 * succeeded is not restarted.
	 */
	private void reloadIfError() {
		if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
			loadData();
		}
	}

	/**
	 * Unlike reloadIfError, this reloads whatever is currently shown.
	 */
	public void onEventMainThread(RetryEvent event) {
		loadData();
	}

	@Override
	public void onPause() {
		super.onPause();

		actionHelper.onStop();
		// This undoes the NavigationUtils.attach call made by openOnMap.
		NavigationUtils.detach(getActivity());
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		for (GpxActionHandler actionHandler : application.getStartupTasks()) {
			if (actionHandler instanceof GpxDownloader) {
				EventBus.getDefault().unregister(actionHandler);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The provider exists only after onCreateOptionsMenu has run.
		if (shareProvider != null)
			ShareHelper.resetShareProvider(shareProvider);
		actionHelper.suspend();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		actionHelper.initMenu(menu, inflater);
		inflater.inflate(MenuRes.tsi_details, menu);

		// Share action.
		shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(IdRes.share));
		shareProvider.setOnShareTargetSelectedListener(new ShareTargetListener(this));
		Intent shareIntent = createShareIntent();
		// When no share intent can be built, the share item is hidden.
		if (shareIntent != null) {
			shareProvider.setShareIntent(shareIntent);
		} else {
			menu.findItem(IdRes.share).setVisible(false);
		}

		// The directions item is made visible only for non-route pages with the navigate-to-POI
		// action enabled in settings.
		if (!usesRoutes && settings.getActionMenu().isNavigateToPOIEnabled()) {
			menu.findItem(IdRes.directions).setVisible(true);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// This runs after each menu invalidation, including the one in bindPoi, and rebuilds the
		// share intent every time.
		super.onPrepareOptionsMenu(menu);

		Intent shareIntent = createShareIntent();

		if (shareIntent != null) {
			shareProvider.setShareIntent(shareIntent);
		} else {
			MenuItem shareItem = menu.findItem(IdRes.share);
			shareItem.setVisible(false);
		}
	}

	/**
	 * Returns null when the fragment is detached. Each non-null intent also calls openOnMap, so
	 * every menu preparation that builds one attaches the object's link through NavigationUtils.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = null;
		if (isAdded()) {
			shareIntent = ShareHelper.createShareIntent(getActivity(), settings, pointOfInterest);

			if (shareIntent != null) {
				openOnMap();
			}
		}
		return shareIntent;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The menu controller handles its own items first, and a handled item stops further
		// processing.
		if (actionHelper.onOptionsItemSelected(item)) {
			return true;
		}

		// Directions navigates up to MainActivity with the coordinates and a fragment class name
		// as extras, then stores the object in the launch bundle under "point_of_interest". The
		// call still goes on to the superclass.
		if (item.getItemId() == IdRes.directions) {
			Intent upIntent = new Intent(getActivity(), MainActivity.class);

			upIntent.putExtra("Latitude", pointOfInterest.getLatitude());
			upIntent.putExtra("Longitude", pointOfInterest.getLongitude());
			upIntent.putExtra("Fragment",
					"com.fennovo.bikenavi.fragments.LocationChooserFragment");
			NavUtils.navigateUpTo(getActivity(), upIntent);
			getLaunchBundle().putParcelable("point_of_interest", pointOfInterest);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Does nothing until an object is bound or after the fragment is detached.
	 */
	public void openOnMap() {
		if (isAdded() && pointOfInterest != null)
			NavigationUtils.attach(getActivity(), pointOfInterest.getHref());
	}

	// Accessors for the listeners and tasks of this page, which live in other packages.

	public static PointOfInterest getPoi(DetailFragment fragment) {
		return fragment.pointOfInterest;
	}

	public static void showPoi(DetailFragment fragment, PointOfInterest pointOfInterest) {
		fragment.bindPoi(pointOfInterest);
	}

	public static void showErrorFor(DetailFragment fragment, Exception exception) {
		fragment.showError(exception);
	}

	public static FrameLayout getRootLayout(DetailFragment fragment) {
		return fragment.rootLayout;
	}

	public static ProgressBar getProgressBar(DetailFragment fragment) {
		return fragment.progressBar;
	}

	public static FennovoMapView getMapView(DetailFragment fragment) {
		return fragment.mapView;
	}

	public static NotifyingWebView getWebView(DetailFragment fragment) {
		return fragment.webView;
	}

	public static List<TemplateReplacer> getHeaderItems(DetailFragment fragment) {
		return fragment.headerItems;
	}

	public static boolean isRouteView(DetailFragment fragment) {
		return fragment.usesRoutes;
	}

	/**
	 * Lets the web view client and tasks run JavaScript under the same isAdded and API-level rules
	 * as evaluateScript.
	 */
	public static void runScript(DetailFragment fragment, String script) {
		fragment.evaluateScript(script);
	}
}
