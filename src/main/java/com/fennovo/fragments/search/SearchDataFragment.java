/*
 * Keeps at most one live SearchResult: every KeyedResource event that has a resource cancels the
 * previous search and removes its sticky copy before a new one is created and posted, and
 * onDestroy does the same teardown.
 */
package com.fennovo.fragments.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fennovo.FennovoApplication;

import de.greenrobot.event.EventBus;
import unnamed.KeyedResource;
import unnamed.SearchResult;

/**
 * Headless, retained fragment (tag "DataTag") that runs the route search. A query turns into a
 * new SearchResult, which is posted sticky for the search screen and loads its first page; an
 * empty query drops the current search. A query posted before it was added is picked up sticky.
 */
public class SearchDataFragment extends Fragment {
	private FennovoApplication application;
	private SearchResult searchResult;

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		application = (FennovoApplication) activity.getApplication();
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Because the fragment is retained, onCreate and onDestroy run once for its whole life, so
		// the registration and the running search survive a rotation.
		setRetainInstance( true );
		// A sticky event may be delivered right here; application is already set because onAttach
		// runs before onCreate.
		EventBus.getDefault().registerSticky( this );
	}

	@SuppressWarnings ( "unused")
	public void onEventMainThread( KeyedResource e ) {
		// An event without a resource leaves the current search untouched.
		if ( e.getResource() == null ) {
			return;
		}
		dropSearch();
		// An empty or null key only drops the search, so no sticky SearchResult remains for
		// subscribers.
		if ( !TextUtils.isEmpty( e.getKey() ) ) {
			searchResult = new SearchResult( e.getKey(), e.getResource(), application.getSettings(), application, application.getRequestManager() );
			searchResult.loadNextPage();
			EventBus.getDefault().postSticky( searchResult );
		}
	}

	private void dropSearch() {
		if ( searchResult != null ) {
			searchResult.cancel();
			EventBus.getDefault().removeStickyEvent( searchResult );
			searchResult = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister( this );
		dropSearch();
	}
}
