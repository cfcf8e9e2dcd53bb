/*
 * Base fragment that gathers shared services when attached and toggles the network reload receiver
 * with its own resume and pause. onAttach reads the request executor and settings from the host's
 * application, builds a SessionManager and gets a BitmapLoader. Android runs onAttach before
 * onCreate, so these fields are set before any subclass's onCreate uses them. getLaunchBundle
 * supplies arguments to logging, to the menu item lookup and to the action bar title. The receiver
 * component is enabled in onResume and disabled in onPause.
 */
package com.fennovo.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.fennovo.ReloadNetworkBroadcastReceiver;
import com.fennovo.FennovoApplication;
import com.fennovo.activities.MainActivity;
import com.fennovo.settings.SidebarMenuItem;
import com.fennovo.settings.FennovoSettings;

import java.util.Set;

import unnamed.BitmapLoader;
import unnamed.Logger;
import unnamed.RequestExecutor;
import unnamed.SessionManager;

public class FennovoFragment extends Fragment {

	/**
	 * When the launch bundle holds this key, onStart uses its string as the action bar title.
	 */
	public static final String ARG_TITLE = FennovoFragment.class.getCanonicalName() + "_TITLE";
	/**
	 * onAttach reads a Parcelable SidebarMenuItem from the launch bundle under this key.
	 */
	public static final String ARG_MENU_ITEM = FennovoFragment.class.getCanonicalName() + ".MenuItem";

	private static final String TAG = FennovoFragment.class.getSimpleName();

	/**
	 * onSaveInstanceState always stores false here, so a recreated fragment restores false while a
	 * fresh one keeps the default true.
	 */
	private static final String ARG_INITIAL = FennovoFragment.class.getCanonicalName() + "_INTIAL";

	public FennovoSettings settings;
	public BitmapLoader bitmapLoader;
	public SessionManager sessionManager;

	public FennovoApplication application;
	public RequestExecutor requestExecutor;
	public AppCompatActivity appCompatActivity;
	public SidebarMenuItem menuItem;

	private boolean mainActivityFlag;

	private boolean initialFlag = true;

	/**
	 * Builds one log line of "key value (class)" entries. It skips keys matching the four
	 * route-point names (case-insensitive) and values that are null. A null bundle logs only the
	 * prefix. Example: {"id": 5} gives "X started with Arguments - id 5 (java.lang.Integer) ".
	 */
	public static void logArguments( Fragment fragment, Bundle arguments ) {
		String message = fragment.getClass().getSimpleName() + " started with Arguments - ";
		if ( arguments != null ) {
			Set<String> keys = arguments.keySet();
			for ( String key : keys ) {
				if ( key == null ) {
					message += "(null) ";
				} else if ( key.equalsIgnoreCase( "start_point" ) || key.equalsIgnoreCase( "end_point" ) || key.equalsIgnoreCase( "start_point_name" ) || key.equalsIgnoreCase( "end_point_name" ) ) {
					// route points are left out of the log
				} else {
					Object obj = arguments.get( key );
					if ( obj != null ) {
						message += String.format( "%s %s (%s)", key, obj.toString(), obj.getClass().getName() ) + " ";
					}
				}

			}
		}
		Logger.log( message );
	}

	/**
	 * Depends on appCompatActivity, which is set only in onAttach. Returns whatever the support
	 * library returns, which is null when the host has no support action bar.
	 */
	protected ActionBar getSupportBar() {
		return appCompatActivity.getSupportActionBar();
	}

	/**
	 * Sets the visibility of the host's tab shadow view. Hosts other than MainActivity are left
	 * untouched.
	 */
	protected void setBottomBarVisibility( int visibility ) {
		if ( getActivity() instanceof MainActivity ) {
			( (MainActivity) getActivity() ).getTabShadow().setVisibility( visibility );
		}
	}

	/**
	 * Changes the enabled state of the manifest receiver component at package-manager level.
	 * DONT_KILL_APP keeps the running process alive.
	 */
	public static void enableReloadReceiver( Context context ) {
		ComponentName receiver = new ComponentName( context, ReloadNetworkBroadcastReceiver.class );
		PackageManager pm = context.getPackageManager();

		pm.setComponentEnabledSetting( receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP );
	}

	public static void disableReloadReceiver( Context context ) {
		ComponentName receiver = new ComponentName( context, ReloadNetworkBroadcastReceiver.class );
		PackageManager pm = context.getPackageManager();

		pm.setComponentEnabledSetting( receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP );
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// getActivity is already non-null here, so the launch bundle can fall back to the intent
		// extras.
		logArguments( this, getLaunchBundle() );

		if ( savedInstanceState != null ) {
			initialFlag = savedInstanceState.getBoolean( ARG_INITIAL );
		}
	}

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		// The host must be an AppCompatActivity, and its application a FennovoApplication.
		// Otherwise these casts throw.
		appCompatActivity = (AppCompatActivity) activity;
		application = (FennovoApplication) activity.getApplication();
		requestExecutor = application.getRequestManager();
		settings = application.getSettings();
		mainActivityFlag = activity instanceof MainActivity;
		// The item may come from the activity's intent extras when this fragment has no arguments.
		if ( getLaunchBundle() != null ) {
			menuItem = getLaunchBundle().getParcelable( ARG_MENU_ITEM );
		}
		sessionManager = new SessionManager( activity, settings );
		bitmapLoader = BitmapLoader.getInstance( activity );
	}

	protected boolean isMainActivity() {
		return mainActivityFlag;
	}

	/**
	 * Arguments win over the intent extras, even when the arguments are empty. Before attach,
	 * getActivity is null, so only arguments can be returned. Returns null when neither source
	 * exists.
	 */
	public Bundle getLaunchBundle() {
		if ( getArguments() != null ) {
			return getArguments();
		} else if ( getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null ) {
			return getActivity().getIntent().getExtras();
		}
		return null;
	}

	@Override
	public void onStart() {
		super.onStart();
		if ( getLaunchBundle() != null ) {
			if ( getLaunchBundle().containsKey( ARG_TITLE ) ) {
				getSupportBar().setTitle( getLaunchBundle().getString( ARG_TITLE ) );
			}
		}
		Logger.setString( "currentActiveFragment", getClass().getSimpleName() );
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver state is per component, not per fragment. Pausing any one of these
		// fragments disables it for all.
		enableReloadReceiver( getActivity() );
	}

	@Override
	public void onPause() {
		super.onPause();
		disableReloadReceiver( getActivity() );
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		outState.putBoolean( ARG_INITIAL, false );
	}

	/**
	 * Looks up the platform's status_bar_height dimen by name. getIdentifier returns 0 when it is
	 * absent, and the method then returns 0 px.
	 */
	public final int getStatusBarHeight() {
		int h = 0;
		int resourceId = getResources().getIdentifier( "status_bar_height", "dimen", "android" );
		if ( resourceId > 0 ) {
			h = getResources().getDimensionPixelSize( resourceId );
		}
		return h;
	}

	/**
	 * Does nothing here. Subclasses override it to receive a menu item with its bundle.
	 */
	public void onMenuItemArgs( SidebarMenuItem item, Bundle bundle ) {

	}

}
