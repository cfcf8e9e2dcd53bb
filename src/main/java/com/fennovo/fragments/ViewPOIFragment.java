/*
 * Dialog that shows an optional image and an optional description of a POI, both read from the
 * fragment arguments that putArguments fills. onCreate copies the two values into fields, then
 * onCreateDialog inflates the layout, hides the image container or the description view when its
 * value is empty, and builds the dialog around it. The image is handled by a pre-draw listener on
 * the ImageView, which reaches the path through the static accessor, and taps on the content go to
 * PoiDismissListener.
 */
package com.fennovo.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.PoiDismissListener;
import unnamed.PoiImagePreDrawListener;

/**
 * Fragment for viewing the description and an image of a POI
 *
 */
public class ViewPOIFragment extends DialogFragment {

	/**
	 * Prefixed with the canonical class name, giving
	 * "com.fennovo.fragments.ViewPOIFragment.imagePath".
	 */
	public static String IMAGE_PATH_KEY = ViewPOIFragment.class
			.getCanonicalName() + ".imagePath";

	public static String DESCRIPTION_KEY = ViewPOIFragment.class
			.getCanonicalName() + ".imageDescription";

	private String imagePath;

	private String imageDescription;

	/**
	 * @return The link to the image to display
	 */
	public static String getImagePath(ViewPOIFragment poiFragment) {
		return poiFragment.imagePath;
	}

	/**
	 * Writes both keys into the given bundle and returns that same bundle so it can be passed
	 * straight to setArguments.
	 */
	public static Bundle putArguments(Bundle arguments, String imageURL,
			String imageDescription) {
		arguments.putString(IMAGE_PATH_KEY, imageURL);
		arguments.putString(DESCRIPTION_KEY, imageDescription);
		return arguments;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is null unless arguments were set before the fragment was created, and this
		// line would then throw a NullPointerException.
		this.imagePath = getArguments().getString(IMAGE_PATH_KEY);
		this.imageDescription = getArguments().getString(DESCRIPTION_KEY);
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View content = inflater.inflate(LayoutRes.tsi_viewpoi, null, false);

		// Dismiss on click
		content.setOnClickListener(new PoiDismissListener(this));

		// Show Image:
		ImageView iv = (ImageView) content.findViewById(IdRes.image);

		// TextUtils.isEmpty is true for both null and "", so a missing image path hides the whole
		// image container.
		if (!TextUtils.isEmpty(this.imagePath)) {
			iv.getViewTreeObserver()
					.addOnPreDrawListener(new PoiImagePreDrawListener(this, iv));
		} else {
			content.findViewById(IdRes.imageContainer).setVisibility(View.GONE);
		}

		TextView descriptionView = (TextView) content
				.findViewById(IdRes.description);
		// A missing or empty description hides the text view rather than leaving a blank line.
		if (!TextUtils.isEmpty(this.imageDescription)) {
			descriptionView.setText(this.imageDescription);
		} else {
			descriptionView.setVisibility(View.GONE);
		}

		builder.setView(content);
		return builder.create();
	}
}
