/*
 * Shows a list of points of interest, fed by one of two presenters. With a POI URL on the menu
 * item, an online search presenter is used. Otherwise a list presenter is built from the menu
 * item's resource keys, each with optional category filters. The presenter and a shared
 * HistoryAdapter are wired to each other. The adapter also gets the current location at view
 * creation and on every location update between onStart and onStop. When exactly one POI group
 * exists, a FilterManager drives a side drawer of filters and sort options. Search runs through a
 * child SearchFragment and the action bar SearchView, exchanging queries as KeyedResource events
 * on the EventBus. A query that arrives before the menu exists is held and replayed when the menu
 * is built. Without fine-location permission, an error view replaces the nearby list.
 */
package com.fennovo.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment.SavedState;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fennovo.activities.GenericActivity;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.PointTarget;
import com.fennovo.fragments.search.SearchDataFragment;
import com.fennovo.location.FusedLocationHelper;
import com.fennovo.settings.POIResource;
import com.fennovo.views.ErrorView;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import unnamed.DimensionRes;
import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.MenuRes;
import unnamed.StringRes;
import unnamed.StyleRes;
import unnamed.KeyedResource;
import unnamed.CategoryNameFilter;
import unnamed.Resource;
import unnamed.ListCallbackAdapter;
import unnamed.PoiDistanceRefreshCallback;
import unnamed.OnlinePoiLoadCallback;
import unnamed.PoiItemClickListener;
import unnamed.LocationPermissionClickListener;
import unnamed.SearchQueryListener;
import unnamed.SearchMenuItemListener;
import unnamed.SearchClearClickListener;
import unnamed.FilterManager;
import unnamed.Refreshable;
import unnamed.SortChangeListener;
import unnamed.HistoryAdapter;
import unnamed.PoiPresenter;
import unnamed.EndOfListScrollListener;
import unnamed.PoiListPresenter;
import unnamed.PoiSearchPresenter;
import unnamed.PermissionTracker;
import unnamed.Analytics;
import unnamed.ErrorReporter;

import de.greenrobot.event.EventBus;

/**
 * Fragment that shows a list of POIs, with optional support for filters and search
 */
public class ListWithPOIsFragment extends FennovoFragment implements Refreshable, Observer {
	/**
	 * Bundle keys, namespaced by the canonical class name, that save whether the search action
	 * view was expanded and its query text across recreation.
	 */
	private static final String searchOpenKey = ListWithPOIsFragment.class.getCanonicalName() + ".searchOpen";
	private static final String searchQueryKey = ListWithPOIsFragment.class.getCanonicalName() + ".searchQuery";
	private ListView listView;
	private View filterContainer;

	private ErrorView errorView;
	private Resource[] poiGroups;
	private View nearbyView;
	private View progressView;
	private View searchContainer;
	private FilterManager filterController;
	private HistoryAdapter poiListAdapter;
	private FusedLocationHelper locationHelper;
	private PoiPresenter poiLoader;
	/**
	 * Created at field initialisation, so it is ready before onCreateView calls onSortChanged on
	 * it.
	 */
	private SortChangeListener sortChangeListener = new ListCallbackAdapter(this);
	private DrawerLayout drawerLayout;
	private SearchFragment searchFragment;
	/**
	 * Child search fragment state captured in onPause; because the instance is retained, it
	 * survives a configuration change and is applied to a new SearchFragment before that fragment
	 * is added.
	 */
	private SavedState savedSearchState;
	private MenuItem searchMenuItem;
	private SearchView searchView;
	/**
	 * Together with pendingQueryText, holds a query from saved state or from an event that came
	 * before the SearchView existed; onCreateOptionsMenu replays it.
	 */
	private boolean hasPendingQuery;
	private String pendingQueryText;
	/**
	 * Set only in onCreate, which a retained instance runs once, and cleared on the first menu
	 * creation, so the replayed query posts a search event at most once per instance.
	 */
	private boolean dispatchInitialQuery;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps poiLoader, poiGroups and savedSearchState across
		// configuration changes, which is why onCreateView builds a loader only when none exists
		// yet.
		setRetainInstance(true);
		locationHelper = FusedLocationHelper.getInstance(getActivity());
		dispatchInitialQuery = true;
	}

	/**
	 * Picks the presenter. With a POI URL, a PoiSearchPresenter loads from that URL and file, and
	 * poiGroups stays null. Otherwise each resource key becomes one Resource, flagged with whether
	 * its settings use routes. It gets a CategoryNameFilter when the menu item lists categories
	 * for that key, and is cached with the adapter and added to the PoiListPresenter. For example,
	 * keys a and b with categories only for b give two groups, and only the second is filtered.
	 * Requires poiListAdapter, so it runs after the adapter is created.
	 */
	private void setupLoader() {
		if (menuItem.getPoiURL() != null) {
			poiLoader = new PoiSearchPresenter(getActivity().getApplicationContext(), settings, requestExecutor, menuItem.getPoiURL(), menuItem.getPoiFile());
			// Online loads report to the adapter through OnlinePoiLoadCallback, local lists
			// through PoiDistanceRefreshCallback.
			poiListAdapter.setOnLoadListener(new OnlinePoiLoadCallback(this));
		} else {
			PoiListPresenter loader = new PoiListPresenter(getActivity().getApplicationContext(), settings, requestExecutor.getRequestQueue(), requestExecutor.getLocalRequestQueue());
			poiLoader = loader;

			String[] poiResourceKeys = menuItem.getResources();
			poiGroups = new Resource[poiResourceKeys.length];
			// Index i is shared, so poiGroups[i] always belongs to poiResourceKeys[i].
			for (int i = 0, size = poiGroups.length; i < size; i++) {
				POIResource resource = settings.getResource(poiResourceKeys[i]);
				Resource poiGroup = new Resource(poiResourceKeys[i], resource.usesRoutes());

				//Check, if we have categories to load
				if (menuItem.getCategory().containsKey(poiResourceKeys[i])) {
					String[] value = menuItem.getCategory().get(poiResourceKeys[i]);
					poiGroup.addFilter(new CategoryNameFilter(value));
				}

				poiGroups[i] = poiGroup;
				poiListAdapter.cacheRouteType(poiGroup);
				if (poiLoader != null) {
					loader.addCategory(poiGroup);
				}
			}
			poiListAdapter.setOnLoadListener(new PoiDistanceRefreshCallback(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.tsi_fragment_nearby, container, false);

		drawerLayout = (DrawerLayout) view.findViewById(IdRes.drawer_layout);
		if (drawerLayout != null) {
			// Below Lollipop the drawer gets an inverted shadow on its right edge; at every level
			// the scrim is transparent, so the list stays fully visible under an open filter
			// drawer.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				drawerLayout.setDrawerShadow(DrawableRes.drawer_shadow_inverted, Gravity.RIGHT);
			}
			drawerLayout.setScrimColor(Color.TRANSPARENT);
		}

		filterContainer = view.findViewById(IdRes.filter_container);

		// Configure layout
		listView = (ListView) view.findViewById(IdRes.list);

		progressView = view.findViewById(IdRes.progress);
		// The progress view doubles as the list's empty view, so it shows until the adapter has
		// rows.
		listView.setEmptyView(progressView);

		// Attach adapter to the list view
		poiListAdapter = new HistoryAdapter(settings, getActivity(), menuItem.getName());
		listView.setAdapter(poiListAdapter);

		// After a configuration change the retained presenter is only reattached to the new
		// adapter and list view instead of being rebuilt.
		if (poiLoader == null) setupLoader();
		poiLoader.setView(poiListAdapter);
		if (poiLoader instanceof PoiListPresenter) {
			((PoiListPresenter) poiLoader).setListView(listView);
		}
		poiListAdapter.setProvider(poiLoader);
		poiListAdapter.setShowLoading(true);

		listView.setOnScrollListener(new EndOfListScrollListener(poiListAdapter));
		listView.setOnItemClickListener(new PoiItemClickListener(this));

		// Any exception during filter setup disables filtering instead of crashing. That includes
		// an online list, whose poiGroups is null. The drawer is then locked closed, or the
		// container is hidden when there is no drawer, and filterController stays null.
		try {
			sortChangeListener.onSortChanged("startEnd");

			// Filters exist only for exactly one group; with two or more, filterController stays
			// null and the filter menu item stays hidden.
			if (poiGroups.length == 1) {
				//Keep the current POIs while the filters are set up
				ArrayList pois = new ArrayList<>(poiLoader.getPois());

				filterController = new FilterManager(getActivity(), settings, this, filterContainer, poiGroups[0], sortChangeListener, savedInstanceState);
				if (!settings.getPOISettings().areFiltersEnabled()) {
					filterController.refresh();
				}

				// Sort options only apply to route groups, so they are hidden for any other group.
				if (!poiGroups[0].isRoutes()) {
					filterController.hideSortViews();
				}

				poiLoader.setPois(pois);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (drawerLayout != null) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, filterContainer);
			} else {
				filterContainer.setVisibility(View.GONE);
			}
		}
		// After the filter setup, whose setPois cancels pending requests, so that loading starts.
		poiListAdapter.updateLocation(locationHelper.getCurrentLocation());

		nearbyView = view.findViewById(IdRes.nearby);

		// A SearchFragment that the child fragment manager restored under the tag Search is
		// reused; a new one is only created below when none is found.
		searchFragment = (SearchFragment) getChildFragmentManager().findFragmentByTag("Search");
		if (menuItem.hasSearch()) {
			ensureSearchFragment();
			// Restores the pending query saved by onSaveInstanceState, defaulting to no pending
			// query and a null text when the keys are absent.
			if (savedInstanceState != null) {
				hasPendingQuery = savedInstanceState.getBoolean(searchOpenKey, false);
				pendingQueryText = savedInstanceState.getString(searchQueryKey, null);
			}
		}
		searchContainer = view.findViewById(IdRes.search);

		// A new SearchFragment receives the state saved in onPause plus the launch arguments, then
		// goes into the search container.
		if (menuItem.hasSearch() && searchFragment == null) {
			final Bundle launchBundle = getLaunchBundle();
			searchFragment = new SearchFragment();
			searchFragment.setInitialSavedState(savedSearchState);
			searchFragment.setArguments(launchBundle);
			getChildFragmentManager().beginTransaction().add(IdRes.search, searchFragment, "Search").commit();
		}

		setHasOptionsMenu(true);

		errorView = (ErrorView) view.findViewById(IdRes.error);
		errorView.setHeaderImage("Location");
		errorView.setTitleText(StringRes.tsi_enable_location_title);
		errorView.setDescriptionText(StringRes.tsi_route_list_location_reason);
		errorView.setButtonText(StringRes.ok);

		errorView.setOnButtonClickListener(new LocationPermissionClickListener(this));

		return view;
	}

	/**
	 * Adds a headless SearchDataFragment to the parent fragment manager; the lookup by the tag
	 * DataTag keeps it to one instance when views are recreated.
	 */
	private void ensureSearchFragment() {
		if (getFragmentManager().findFragmentByTag("DataTag") == null) {
			SearchDataFragment dataFragment = new SearchDataFragment();
			getFragmentManager().beginTransaction().add(dataFragment, "DataTag").commit();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Location starts at low accuracy, and this fragment observes it; update() forwards each
		// new location to the adapter until onStop removes the observer.
		locationHelper.setHighAccuracy(false);
		locationHelper.onStart(getActivity());
		locationHelper.addObserver(this);
		poiListAdapter.notifyDataSetChanged();
		// When the launch arguments set ReportScreen, the session end is tracked under this menu's
		// English title; the map screen opened from this list gets the flag set to false.
		final boolean shouldStopSession = getArguments().getBoolean("ReportScreen");
		if (shouldStopSession) {
			Analytics.trackSessionEnd(menuItem.getTitleEN());
		}
		// Sticky, so that a query posted before this list existed (a search deep link) arrives.
		EventBus.getDefault().registerSticky(this);

		// Without fine-location permission the nearby list is hidden behind the error view;
		// onRequestPermissionsResult reverses this on a grant.
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			errorView.setVisibility(View.VISIBLE);
			nearbyView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Computes the point that the search showcase highlights. x is the screen width minus the
		// minimum action button width, and y is half of the action bar height, with the status bar
		// added from KitKat on. For example, width 1080 and button width 144 give x = 936; a bar
		// of 168 plus a status bar of 72 gives y = 120.
		int actionBarHeight = getResources().getDimensionPixelSize(DimensionRes.abc_action_bar_default_height_material);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			actionBarHeight += getStatusBarHeight();
		}
		final int x = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(DimensionRes.abc_action_button_min_width_material);
		final int y = actionBarHeight / 2;
		if (menuItem.hasSearch()) {
			// singleShot with id 2 lets ShowcaseView show this search hint only once.
			new ShowcaseView.Builder(getActivity())
					.setStyle(StyleRes.TSShowcaseView)
					.setTarget(new PointTarget(x, y))
					.setContentTitle(StringRes.search_announcement_title)
					.setContentText(StringRes.search_announcement_description)
					.singleShot(2).hideOnTouchOutside()
					.build();
		}
	}

	/**
	 * Runs on the main thread, including for the sticky event delivered at registration. Only
	 * events without a resource are handled; they carry a query to display. The sticky event is
	 * removed first so it is not delivered again on the next registration. Without a SearchView
	 * yet, the query is stored for onCreateOptionsMenu; otherwise the action view is expanded and
	 * the query submitted.
	 */
	public void onEventMainThread(KeyedResource event) {
		if (event.getResource() == null) {
			//Query without a resource: show it in the search view
			EventBus.getDefault().removeStickyEvent(event);
			if (searchView == null || searchMenuItem == null) {
				hasPendingQuery = true;
				pendingQueryText = event.getKey();
			} else {
				searchMenuItem.expandActionView();
				searchView.setQuery(event.getKey(), true);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Filter preferences and the search fragment's state are saved whenever the fragment
		// leaves the foreground.
		if (filterController != null) {
			filterController.savePreferences();
		}
		if (searchFragment != null) {
			savedSearchState = getChildFragmentManager().saveFragmentInstanceState(searchFragment);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Undoes each registration from onStart: location updates, the observer and the EventBus
		// subscription.
		locationHelper.onStop(getActivity());
		locationHelper.deleteObserver(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (filterController != null) {
			filterController.saveInstanceState(outState);
		}
		// Open state and query are written only when a search fragment exists, each only when its
		// menu item or view exists; onCreateView reads them back into the pending-query fields.
		if (searchFragment != null) {
			if (searchMenuItem != null) {
				outState.putBoolean(searchOpenKey, MenuItemCompat.isActionViewExpanded(searchMenuItem));
			}
			if (searchView != null) {
				outState.putString(searchQueryKey, searchView.getQuery().toString());
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Only the location helper's notifications are forwarded; the adapter recomputes with the
		// newest location.
		if (observable == locationHelper) {
			poiListAdapter.updateLocation(locationHelper.getCurrentLocation());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (!isAdded()) {
			// Only add menu items when the fragment is added to its activity.
			return;
		} else {
			inflater.inflate(MenuRes.tsi_fragment_list, menu);
			//show the map button if it should be visible
			MenuItem map = menu.findItem(IdRes.showmap);
			// The map item shows only when the menu item asks for it; the filter item shows only
			// when a FilterManager was built and a drawer exists to open.
			if (menuItem.hasMapViewButton()) {
				map.setEnabled(true);
				map.setVisible(true);
			}
			MenuItem filter = menu.findItem(IdRes.filter);
			if (filterController != null && drawerLayout != null) {
				filter.setEnabled(true);
				filter.setVisible(true);
			}

			searchMenuItem = menu.findItem(IdRes.search);

			//hide the search button if search is not available
			if (!menuItem.hasSearch()) {
				searchMenuItem.setVisible(false);
				searchMenuItem.setEnabled(false);
				menu.removeItem(IdRes.search);
			}

			// The SearchView gets a query listener, a hint and a custom close button handler
			// before the expand listener is set.
			searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
			searchView.setOnQueryTextListener(new SearchQueryListener(this));
			searchView.setQueryHint(getString(StringRes.search_hint));
			setupSearchCloseButton();

			MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchMenuItemListener(this));

			// A query from saved state or from an event that came before the menu existed.
			// setQuery with submit runs the search, and clearFocus keeps the keyboard closed. The
			// search needs a POI group, which an online list has none of.
			if (hasPendingQuery && poiGroups != null) {
				MenuItemCompat.expandActionView(searchMenuItem);
				searchView.setQuery(pendingQueryText, true);
				searchView.clearFocus();
				// Posts the pending query with the first POI group on the EventBus, only on the
				// first menu creation of this retained instance.
				if (dispatchInitialQuery) {
					final KeyedResource event = new KeyedResource(pendingQueryText, poiGroups[0]);
					EventBus.getDefault().post(event);
				}
			}
			// Cleared on every call, so later menu rebuilds, such as after rotation, restore the
			// query text without posting another search event.
			dispatchInitialQuery = false;

			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Menu references go with the view, so an event arriving while no menu exists takes the
		// pending-query path.
		searchMenuItem = null;
		searchView = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (poiLoader != null) {
			// Clears the presenter's POIs when the fragment is finally destroyed.
			poiLoader.clearPois();
		}
	}

	/**
	 * Looks up the SearchView's internal close button by id and gives it this fragment's listener;
	 * any failure, such as a missing view or wrong type, is logged instead of breaking menu
	 * creation.
	 */
	private void setupSearchCloseButton() {
		try {
			final ImageView searchCloseButton = (ImageView) searchView.findViewById(IdRes.search_close_btn);
			searchCloseButton.setOnClickListener(new SearchClearClickListener(this));
		} catch (Exception e) {
			ErrorReporter.logException(e);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final boolean handled;
		// Handle item selection
		if (item.getItemId() == IdRes.showmap) {
			// Opens the map variant in GenericActivity with a clone of this fragment's arguments,
			// so the originals stay untouched, swapping the fragment class and turning
			// ReportScreen off.
			final Intent intent = new Intent(getActivity(), GenericActivity.class);
			final Bundle launchBundle = (Bundle) getArguments().clone();
			launchBundle.putString("fragment_class", MapWithPOIsFragment.class.getCanonicalName());
			launchBundle.putBoolean("ReportScreen", false);
			intent.putExtras(launchBundle);
			startActivity(intent);
			Analytics.trackPoiToggle("Map");
			handled = true;
		} else if (item.getItemId() == IdRes.filter) {
			toggleFilterDrawer();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void toggleFilterDrawer() {
		// A non-null filterController is checked here; the filter item is only visible when
		// drawerLayout is non-null as well.
		if (filterController != null) {
			if (!drawerLayout.isDrawerOpen(filterContainer)) {
				//not open
				drawerLayout.openDrawer(filterContainer);
			} else {
				drawerLayout.closeDrawer(filterContainer);
			}
		}
	}

	@Override
	public void refresh() {
		// Reloads the presenter. When the search view is open, the current query is re-posted with
		// the first POI group so search results follow the refresh.
		poiLoader.refresh();
		if (searchMenuItem != null && MenuItemCompat.isActionViewExpanded(searchMenuItem)) {
			final KeyedResource event = new KeyedResource(searchView.getQuery().toString(), poiGroups[0]);
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permissions and results are read in parallel. Only fine location matters: a grant shows
		// the list and restarts location updates at low accuracy, while a denial shows a toast and
		// keeps the error view.
		for (int i = 0; i < permissions.length; i++) {
			String permission = permissions[i];
			int result = grantResults[i];
			if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
				PermissionTracker.trackPermissionRequest(permission, result, true);
				if (result == PackageManager.PERMISSION_GRANTED) {
					nearbyView.setVisibility(View.VISIBLE);
					errorView.setVisibility(View.GONE);
					locationHelper.onStop(getActivity());
					locationHelper.onStart(getActivity());
					locationHelper.setHighAccuracy(false);
				} else {
					Toast.makeText(getActivity(), "Can't show you routes near you", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// Accessors for the listeners of this fragment, which live in package unnamed.

	public static HistoryAdapter getPoiListAdapter(ListWithPOIsFragment fragment) {
		return fragment.poiListAdapter;
	}

	public static SearchView getSearchView(ListWithPOIsFragment fragment) {
		return fragment.searchView;
	}

	/**
	 * Returns null for an online list, whose groups are never built.
	 */
	public static Resource[] getPoiGroups(ListWithPOIsFragment fragment) {
		return fragment.poiGroups;
	}

	public static View getNearbyView(ListWithPOIsFragment fragment) {
		return fragment.nearbyView;
	}

	public static ErrorView getErrorView(ListWithPOIsFragment fragment) {
		return fragment.errorView;
	}

	public static View getSearchContainer(ListWithPOIsFragment fragment) {
		return fragment.searchContainer;
	}

	public static FilterManager getFilterController(ListWithPOIsFragment fragment) {
		return fragment.filterController;
	}
}
