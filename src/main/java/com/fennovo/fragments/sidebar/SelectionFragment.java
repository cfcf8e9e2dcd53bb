/*
 * Tracks one selected View in selectedView: selectView flips the selected flags so that at most
 * one view set through it stays selected, and subclasses read selectedView directly.
 */
package com.fennovo.fragments.sidebar;

import android.view.View;

import com.fennovo.fragments.FennovoFragment;

/**
 * A menu fragment that keeps one of its item views selected.
 */
public class SelectionFragment extends FennovoFragment {
	protected View selectedView;

	/**
	 * Deselects the previous view and selects the given one; null only clears the selection.
	 */
	public void selectView( View view ) {
		if ( selectedView != null ) {
			selectedView.setSelected( false );
		}
		if ( view != null ) {
			view.setSelected( true );
		}
		selectedView = view;
	}
}
