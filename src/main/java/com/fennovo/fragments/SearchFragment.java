/*
 * Shows search results in a RecyclerView and switches between five panels: progress, initial,
 * empty, error and results. Each show method makes exactly one panel visible. Results arrive as
 * EventBus events, and only while the fragment is resumed, because it registers in onResume and
 * unregisters in onPause. The static helpers let other classes, such as the SearchCallback built
 * with this fragment, switch states and read the adapter and current result. The adapter is
 * created in onCreate and outlives view recreation, so onCreateView can restore the results panel.
 */
package com.fennovo.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovo.views.EmptyHeaderImageView;

import unnamed.ConnectionRestoredEvent;
import unnamed.DividerItemDecoration;
import unnamed.ErrorReporter;
import de.greenrobot.event.EventBus;
import unnamed.IdRes;
import unnamed.KeyedResource;
import unnamed.LayoutRes;
import unnamed.ResultListener;
import unnamed.ScrollHelper;
import unnamed.SearchAdapter;
import unnamed.SearchCallback;
import unnamed.SearchRequest;
import unnamed.SearchResult;
import unnamed.SearchRouteSelectListener;
import unnamed.SlideRemoveAnimator;

public class SearchFragment extends FennovoFragment {

	/**
	 * Attached to every SearchResult this fragment receives and detached in onPause, so callbacks
	 * only reach a resumed fragment.
	 */
	private ResultListener resultListener = new SearchCallback( this );
	private SearchRequest searchTask;
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private View initialView;
	private View emptyView;
	private SearchAdapter adapter;
	private ScrollHelper scrollHelper;
	private View errorView;
	private TextView errorTitle;
	private EmptyHeaderImageView errorHeader;
	private SearchResult searchResult;

	public SearchFragment() {
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		if ( adapter == null ) {
			// settings was set by the superclass's onAttach, which runs before onCreate.
			adapter = new SearchAdapter( settings, getActivity() );
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( LayoutRes.tsi_fragment_search, container, false );

		recyclerView = (RecyclerView) view.findViewById( IdRes.list );
		LinearLayoutManager layoutManager = new LinearLayoutManager( getActivity(), LinearLayoutManager.VERTICAL, false );
		recyclerView.setLayoutManager( layoutManager );
		recyclerView.addItemDecoration( new DividerItemDecoration( getActivity(), LinearLayoutManager.VERTICAL ) );
		// The slide animator is used only above API 15. Older devices keep RecyclerView's default
		// animator.
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) {
			recyclerView.setItemAnimator( new SlideRemoveAnimator( recyclerView ) );
		}
		recyclerView.setAdapter( adapter );

		adapter.setRouteSelectListener( new SearchRouteSelectListener( this ) );
		scrollHelper = new ScrollHelper( recyclerView, layoutManager );

		progressBar = (ProgressBar) view.findViewById( IdRes.progress );
		initialView = view.findViewById( IdRes.initial );
		emptyView = view.findViewById( IdRes.empty );
		errorView = view.findViewById( IdRes.error );
		// These lookups search inside errorView, so the error layout must contain both ids or the
		// later casts and setters fail.
		errorHeader = (EmptyHeaderImageView) errorView.findViewById( IdRes.errorHeader );
		errorTitle = (TextView) errorView.findViewById( IdRes.errorTitle );

		// When the kept adapter holds more than one item, the results panel comes back. Otherwise
		// the layout's default visibilities remain.
		if ( adapter.getItemCount() > 1 ) {
			showResults();
		}

		return view;
	}

	/**
	 * Besides showing the initial panel, this cancels searchTask if one is set.
	 */
	private void showInitial() {
		progressBar.setVisibility( View.GONE );
		initialView.setVisibility( View.VISIBLE );
		emptyView.setVisibility( View.GONE );
		errorView.setVisibility( View.GONE );

		recyclerView.setVisibility( View.GONE );
		if ( searchTask != null ) {
			searchTask.cancel();
		}
	}

	private void showProgress() {
		progressBar.setVisibility( View.VISIBLE );
		initialView.setVisibility( View.GONE );
		emptyView.setVisibility( View.GONE );
		errorView.setVisibility( View.GONE );

		recyclerView.setVisibility( View.GONE );
	}

	private void showResults() {
		progressBar.setVisibility( View.GONE );
		initialView.setVisibility( View.GONE );
		emptyView.setVisibility( View.GONE );
		errorView.setVisibility( View.GONE );

		recyclerView.setVisibility( View.VISIBLE );
	}

	/**
	 * Does nothing while the initial panel is visible. This keeps an empty result that arrives
	 * after the query was cleared from replacing the initial screen.
	 */
	private void showEmptyState() {
		if ( initialView.getVisibility() != View.VISIBLE ) {
			progressBar.setVisibility( View.GONE );
			initialView.setVisibility( View.GONE );
			emptyView.setVisibility( View.VISIBLE );
			errorView.setVisibility( View.GONE );

			recyclerView.setVisibility( View.GONE );
		}
	}

	private void showErrorState( Exception exception ) {
		progressBar.setVisibility( View.GONE );
		initialView.setVisibility( View.GONE );
		emptyView.setVisibility( View.GONE );
		errorView.setVisibility( View.VISIBLE );

		recyclerView.setVisibility( View.GONE );

		// ErrorReporter picks both the message and the header image from the exception.
		errorTitle.setText( ErrorReporter.getErrorMessage( getResources(), exception ) );
		errorHeader.setImageResource( ErrorReporter.getErrorImage( exception ) );
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sticky registration makes EventBus deliver the latest sticky event of each handled type
		// right away, so the last SearchResult reaches a newly resumed fragment. Delivery starts
		// after onCreateView has set scrollHelper.
		EventBus.getDefault().registerSticky( this );
	}

	@SuppressWarnings ( "unused")
	public void onEventMainThread( KeyedResource e ) {
		// TextUtils.isEmpty treats both null and "" as empty. A resource posted with an empty key
		// resets the screen to the initial panel and clears the adapter.
		if ( e.getResource() != null && TextUtils.isEmpty( e.getKey() ) ) {
			showInitial();
			if ( adapter != null ) {
				adapter.clear();
			}
		}
	}

	@SuppressWarnings ( "unused")
	public void onEventMainThread( SearchResult e ) {
		// The result is kept so the listener can be detached in onPause and so getSearchResult can
		// return it.
		this.searchResult = e;
		this.searchResult.setResultListener( resultListener );
		adapter.setSearchResult( e );
		scrollHelper.setSearchResult( e );
	}

	@SuppressWarnings( "unused")
	public void onEventMainThread( ConnectionRestoredEvent event ) {
		refresh();
	}

	private void refresh() {

	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister( this );
		// Detaching the listener stops a pending result from calling into a paused fragment.
		if ( searchResult != null ) {
			searchResult.setResultListener( null );
		}
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
	}

	/**
	 * The static helpers change views, so call them on the main thread after onCreateView.
	 */
	public static void showError( SearchFragment searchFragment, Exception exception ) {
		searchFragment.showErrorState( exception );
	}

	public static void showProgressFor( SearchFragment searchFragment ) {
		searchFragment.showProgress();
	}

	public static void showResultsFor( SearchFragment searchFragment ) {
		searchFragment.showResults();
	}

	public static SearchAdapter getAdapterFor( SearchFragment searchFragment ) {
		return searchFragment.adapter;
	}

	public static void showEmptyFor( SearchFragment searchFragment ) {
		searchFragment.showEmptyState();
	}

	public static SearchResult getSearchResult( SearchFragment fragment ) {
		return fragment.searchResult;
	}

}
