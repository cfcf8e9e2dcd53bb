/*
 * Shows stored history entries in a grid and passes the adapter the latest device location.
 * onStart starts location updates, subscribes as an Observer and runs a HistoryLoader through
 * requestExecutor. The loader's callback holds this fragment and switches between the results and
 * empty views through the static accessors. onStop stops the updates and unsubscribes. The clear
 * menu item deletes the history table's rows and shows the empty view, and onPrepareOptionsMenu
 * hides that item while the empty view is visible.
 */
package com.fennovo.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridView;

import com.fennovo.location.FusedLocationHelper;
import com.fennovo.model.ResultPointOfInterest;
import com.fennovo.views.EmptyHeaderImageView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import unnamed.Analytics;
import unnamed.Dialogs;
import unnamed.ErrorReporter;
import unnamed.HistoryAdapter;
import unnamed.HistoryItemClickListener;
import unnamed.HistoryLoadCallback;
import unnamed.HistoryLoader;
import unnamed.IdRes;
import unnamed.MenuRes;
import unnamed.LayoutRes;
import unnamed.PointOfInterestDatabase;

/**
 * Shows the stored history in a grid.
 */
public class HistoryFragment extends FennovoFragment implements Observer {

	private HistoryAdapter adapter;
	private GridView gridView;
	private View emptyView;
	private View progressView;
	private FusedLocationHelper locationHelper;
	public List<ResultPointOfInterest> results;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The adapter is created before super.onCreate from menuItem's name, so menuItem must
		// already be set when onCreate runs.
		adapter = new HistoryAdapter(settings, getActivity(), menuItem.getName());
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		locationHelper = FusedLocationHelper.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.tsi_fragment_history, container, false);
		gridView = (GridView) view.findViewById(IdRes.list);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new HistoryItemClickListener(this));
		progressView = view.findViewById(IdRes.progress);
		emptyView = view.findViewById(IdRes.empty);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// When ReportScreen is true, the menu item's English title is the screen name; otherwise
		// "History" is used.
		String screenName = getArguments().getBoolean("ReportScreen") ? menuItem
				.getTitleEN() : "History";
		Analytics.trackSessionEnd(screenName);

		// Low accuracy is set before the helper starts, and this fragment observes it only until
		// onStop.
		locationHelper.setHighAccuracy(false);
		locationHelper.onStart(getActivity());
		locationHelper.addObserver(this);
		// History reloads on every start, using the location known at that moment.
		loadHistory();
	}

	private void loadHistory() {
		HistoryLoader loader = new HistoryLoader(getActivity(), settings,
				settings.getPOISettings().getResources(), locationHelper.getCurrentLocation());
		requestExecutor.load(loader, new HistoryLoadCallback(this));
	}

	/**
	 * Invalidating the menu reruns onPrepareOptionsMenu, so the clear item follows the view that
	 * is now visible.
	 */
	private void displayResults() {
		progressView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * emptyView starts as whatever the layout holds under the empty id. If that is a ViewStub, it
	 * is inflated once and the field is replaced by the inflated view, so later calls only show
	 * it. The isAdded check covers calls that arrive after the fragment has left its activity.
	 */
	private void displayEmpty() {
		if (isAdded()) {
			progressView.setVisibility(View.GONE);
			gridView.setVisibility(View.GONE);
			if (emptyView instanceof ViewStub) {
				emptyView = ((ViewStub) emptyView).inflate();
				((EmptyHeaderImageView) emptyView.findViewById(IdRes.emptyHeader)).setName(menuItem
						.getName());
			}

			emptyView.setVisibility(View.VISIBLE);
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		locationHelper.onStop(getActivity());
		locationHelper.deleteObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (observable == locationHelper) {
			adapter.setLocation(locationHelper.getCurrentLocation());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(MenuRes.tsi_fragment_history, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem clearHistoryItem = menu.findItem(IdRes.clear);

		// emptyView is null before onCreateView has run. A missing view or menu item is reported
		// as an error, and the item is left untouched.
		if (emptyView != null && clearHistoryItem != null) {
			if (emptyView.getVisibility() == View.VISIBLE) {
				clearHistoryItem.setEnabled(false);
				clearHistoryItem.setVisible(false);
			} else {
				clearHistoryItem.setEnabled(true);
				clearHistoryItem.setVisible(true);
			}
		} else {
			ErrorReporter.report(new Exception(
					"empty = " + emptyView + " clear = " + clearHistoryItem));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The rows are deleted first, and then the empty view is shown, which also hides the clear
		// item.
		if (item.getItemId() == IdRes.clear) {
			clearHistory();
			displayEmpty();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A null where clause deletes every row of the TSHistory table, synchronously on the calling
	 * thread.
	 */
	private void clearHistory() {
		PointOfInterestDatabase poiDatabase = PointOfInterestDatabase.getInstance(getActivity());
		SQLiteDatabase db = poiDatabase.getWritableDatabase();
		String tableName = "TSHistory";
		db.delete(tableName, null, null);
	}

	public static HistoryAdapter getAdapter(HistoryFragment fragment) {
		return fragment.adapter;
	}

	public static void showResultsView(HistoryFragment fragment) {
		fragment.displayResults();
	}

	public static void showEmptyView(HistoryFragment fragment) {
		fragment.displayEmpty();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dialogs.clean runs after the fragment has detached from its activity.
		Dialogs.clean();
	}
}
