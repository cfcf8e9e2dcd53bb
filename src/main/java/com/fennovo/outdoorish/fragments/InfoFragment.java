/*
 * Inflates the layout whose resource id the caller put in the launch bundle, sets a header image
 * in it and paints the host window with a solid color. The support action bar is hidden each time
 * the fragment starts, and activity results are passed on to a child fragment tagged "login".
 */
package com.fennovo.outdoorish.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovo.fragments.FennovoFragment;
import com.fennovo.views.ScaleImageView;

import unnamed.ColorRes;
import unnamed.ViewIds;

public class InfoFragment extends FennovoFragment {

	public static final String LAYOUT_KEY = InfoFragment.class.getCanonicalName() + ".layout";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The caller must store a layout id under LAYOUT_KEY before this runs, since the id is
		// read from the launch bundle.
		View view = inflater.inflate(getLaunchBundle().getInt(LAYOUT_KEY), container, false);

		ScaleImageView iv = (ScaleImageView) view.findViewById(ViewIds.header);
		iv.setImageBitmap(bitmapLoader.getBitmap("Login/header.png"));

		// The background is set on the activity's whole window, so it covers more than this
		// fragment's view.
		getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.ActionBarColorSolid)));
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a child fragment added with the tag "login" gets the forwarded result; with no such
		// child the result stops here.
		Fragment frag = getChildFragmentManager().findFragmentByTag("login");
		if (frag != null) {
			frag.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (appCompatActivity != null) {
			appCompatActivity.getSupportActionBar().hide();
		}
	}

}
