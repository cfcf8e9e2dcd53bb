/*
 * Builds the sidebar menu in code as a ScrollView holding a vertical LinearLayout. The layout gets
 * a header, one row per visible menu item (main points first, then sub points), and dividers
 * between the groups. Without login it also gets a spacer and a bottom logo. The header is a
 * LoggedInHeaderView when login is enabled and a scaled branded image otherwise. The selected row
 * is tracked by title, saved under "selected" and reapplied when a SidebarItemHolder event
 * arrives. The fragment stays registered with EventBus from attach to detach, and the logged-in
 * header from view creation to view destruction.
 */
package com.fennovo.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fennovo.fragments.sidebar.SelectionFragment;
import com.fennovo.settings.SidebarMenuItem;
import com.fennovo.settings.FennovoSettings;
import com.fennovo.views.LoggedInHeaderView;
import com.fennovo.views.ScaleImageView;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

import unnamed.BitmapLoader;
import unnamed.ColorRes;
import unnamed.DimensionRes;
import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.ImageHelper;
import unnamed.MenuItemClickListener;
import unnamed.ScaleImagePreDrawListener;
import unnamed.SidebarItemHolder;

public class SidebarFragment extends SelectionFragment {
	private BitmapLoader menuImageLoader;
	/**
	 * Maps each row's title to its view. A duplicate title keeps only the last row, and the map is
	 * empty until onCreateView runs.
	 */
	private HashMap<String, View> menuViews = new HashMap<String, View>();
	Activity activity;
	private LoggedInHeaderView loggedInHeader;
	/**
	 * Title of the selected row, or empty when none. Saved and restored under "selected".
	 */
	private String selectedKey;
	private LinearLayout menuLayout;

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		this.activity = activity;
		// Events can arrive before the view exists. onEventMainThread then finds no rows and
		// ignores them.
		EventBus.getDefault().register( this );
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unregister( this );
	}

	public SidebarFragment() {
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		if ( savedInstanceState != null ) {
			selectedKey = savedInstanceState.getString( "selected" );
		}
		this.menuImageLoader = BitmapLoader.getInstance( getActivity() );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@TargetApi ( Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// The most recent sticky selection posted on EventBus, or null if there is none.
		final SidebarItemHolder currentSelection = EventBus.getDefault().getStickyEvent( SidebarItemHolder.class );
		selectedKey = "";
		if ( savedInstanceState != null ) {
			selectedKey = savedInstanceState.getString( "selected" );
		}

		// A live selected row's tag takes priority over the saved key.
		if ( selectedView != null ) {
			selectedKey = (String) selectedView.getTag( IdRes.selectorTag );
		}

		// This local settings object supplies the menu points, while the login flag and header
		// settings come from the inherited this.settings.
		FennovoSettings settings = FennovoSettings.getInstance( getActivity() );
		float density = getResources().getDisplayMetrics().density;
		ScrollView scrollView = new ScrollView( getActivity() );
		scrollView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		menuLayout = new LinearLayout( getActivity() );
		menuLayout.setOrientation( LinearLayout.VERTICAL );
		menuLayout.setGravity( Gravity.BOTTOM );
		scrollView.addView( menuLayout );
		// The viewport is filled only in non-login mode. That lets the weighted spacer below push
		// the logo to the bottom of the screen.
		scrollView.setFillViewport( !this.settings.getLogin().isFennovoLoginEnabled() );

		if ( this.settings.getLogin().isFennovoLoginEnabled() ) {
			addLoggedInHeader();
		} else {
			addBrandedHeader();

		}
		boolean addDiv = true;
		boolean first = true;
		// 8 dp converted to pixels. At density 2.0 this is 16 px.
		int padding = (int) (8 * density);

		// Main points are copied first and sub points after, which sets the on-screen order.
		SidebarMenuItem mi[] = new SidebarMenuItem[ settings.getMainPoints().length + settings.getSubPoints().length ];
		System.arraycopy( settings.getMainPoints(), 0, mi, 0, settings.getMainPoints().length );
		System.arraycopy( settings.getSubPoints(), 0, mi, settings.getMainPoints().length, settings.getSubPoints().length );

		// Skips items with no fragment class, invisible items, and items whose English title is
		// "about".
		for ( SidebarMenuItem item : mi ) {
			if ( item.getFragmentClass() == null || item.getFragmentClass().length() == 0 )
				continue;
			if ( !item.isVisible() )
				continue;
			if ( item.getTitleEN().equalsIgnoreCase( "about" ) ) {
				continue;
			}
			View view = item.createMenuItem( getActivity(), inflater );

			menuViews.put( item.getTitle(), view );
			// The store search URL depends on the login mode and is handed to each row's click
			// listener.
			String url = "market://search?q=pub:Fennovo+GmbH";
			if ( this.settings.getLogin().isFennovoLoginEnabled() ) {
				url = "market://search?q=pub:Bikemap+GmbH";
			}
			MenuItemClickListener listener = new MenuItemClickListener( item, activity, this, url );
			view.setOnClickListener( listener );
			// && binds tighter than ||, so the null checks guard only the third clause. Matches
			// are: the first shown item when no key exists, a title equal to the key, or a name
			// equal to the sticky selection's.
			if ( ( first && selectedKey.length() == 0 ) || item.getTitle().equalsIgnoreCase( selectedKey ) || currentSelection != null && item.getName() != null && item.getName().equalsIgnoreCase( currentSelection.getItem().getName() ) ) {
				// Only items with null points are selected. On a fresh start the key is empty, so
				// the matched item is clicked to open it and is also highlighted. When a key was
				// restored, the row is only highlighted.
				if ( item.getPoints() == null ) {
					if ( TextUtils.isEmpty( selectedKey ) ) {//if it hasn't been already opened, run!
						listener.onClick( view );
					}
					selectView( view );
				}
			}
			// addDiv holds whether the previous item was a main point, and starts true. For main
			// A, main B, sub C, sub D, one divider goes before C. If the first item is a sub
			// point, a divider goes before it too.
			if ( addDiv && !item.isMainPoint() ) {
				View divider = new View( getActivity() );
				divider.setBackgroundColor( getResources().getColor( ColorRes.menu_divider_color ) );
				LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize( DimensionRes.menu_divider_height ) );
				dividerParam.setMargins( 0, getResources().getDimensionPixelSize( DimensionRes.menu_divider_margin ), 0, getResources().getDimensionPixelSize( DimensionRes.menu_divider_margin ) );
				menuLayout.addView( divider, dividerParam );
			}
			addDiv = item.isMainPoint();
			menuLayout.addView( view );
			first = false;
		}

		// The weight-1 spacer takes the leftover height, so the logo sits at the bottom.
		if ( !this.settings.getLogin().isFennovoLoginEnabled() ) {
			View spacer = new View( getActivity(), null, -1 );
			LinearLayout.LayoutParams spacerLayout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			spacerLayout.weight = 1.0f;
			spacerLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			menuLayout.addView( spacer, spacerLayout );
			ImageView logo = new ImageView( getActivity(), null, -1 );
			logo.setImageResource( DrawableRes.img_side_logo );
			logo.setScaleType( ImageView.ScaleType.CENTER );
			LinearLayout.LayoutParams logoLayout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			logoLayout.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			logo.setPadding( padding, padding, padding, padding );
			menuLayout.addView( logo, logoLayout );
		}
		// Unregistered in onDestroyView, which keeps registrations paired with view lifetimes.
		if ( loggedInHeader != null ) {
			EventBus.getDefault().register( loggedInHeader );
		}
		return scrollView;
	}

	/**
	 * Uses settings and sessionManager set by the superclass's onAttach.
	 */
	private void addLoggedInHeader() {
		loggedInHeader = new LoggedInHeaderView( getActivity() );
		loggedInHeader.setLanguage( settings.getLanguage() );
		loggedInHeader.setUser( sessionManager.getUser() );
		LinearLayout.LayoutParams loggedInLayout = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		loggedInLayout.gravity = Gravity.CENTER;
		loggedInLayout.setMargins( 0, 0, 0, getResources().getDimensionPixelSize( DimensionRes.menu_divider_margin ) );
		menuLayout.addView( loggedInHeader, loggedInLayout );
	}

	private void addBrandedHeader() {
		ScaleImageView scaleImageView = new ScaleImageView( getActivity() );
		scaleImageView.setScaleType( ImageView.ScaleType.CENTER_CROP );
		// A freshly created view has not been laid out, so its width is 0. The bitmap load then
		// waits for ScaleImagePreDrawListener, which gets this fragment and the view.
		if ( scaleImageView.getWidth() == 0 ) {
			ViewTreeObserver observer = scaleImageView.getViewTreeObserver();
			observer.addOnPreDrawListener( new ScaleImagePreDrawListener( this, scaleImageView ) );
		} else {
			Bitmap b = ImageHelper.loadMenuImage( menuImageLoader, settings.getLanguage(), scaleImageView.getWidth(), scaleImageView.getHeight() );
			scaleImageView.setImageBitmap( b );
		}
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		ll.gravity = Gravity.CENTER;
		float density = getResources().getDisplayMetrics().density;
		// Margins from settings are in dp and are scaled by density. A margin of 12 at density 2.0
		// becomes 24 px.
		ll.topMargin = ll.bottomMargin = (int) (settings.getSidebarTableViewSettings().getHeaderMargin() * density);
		ll.rightMargin = ll.leftMargin = (int) (settings.getSidebarTableViewSettings().getHeaderSideMargin() * density);
		menuLayout.addView( scaleImageView, ll );
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		// Saves the live row's tag if one is selected, and the last key otherwise, so onCreate and
		// onCreateView can restore it.
		if ( selectedView != null ) {
			outState.putString( "selected", (String) selectedView.getTag( IdRes.selectorTag ) );
		} else {
			outState.putString( "selected", selectedKey );
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if ( loggedInHeader != null ) {
			EventBus.getDefault().unregister( loggedInHeader );
		}
	}

	@SuppressWarnings ( "unused")
	public void onEventMainThread( SidebarItemHolder holder ) {
		// Looks up the row by the item's title. Titles with no row are ignored.
		View view = menuViews.get( holder.getItem().getTitle() );
		if ( view != null ) {
			selectView( view );
		}
	}

	/**
	 * Gives other classes access to the private loader.
	 */
	public static BitmapLoader getMenuImageLoader( SidebarFragment s ) {
		return s.menuImageLoader;
	}

}
