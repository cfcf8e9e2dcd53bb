/*
 * Shows a web page in a JavaScript-enabled WebView whose address comes from the launch bundle,
 * with a progress bar centered above it and, outside the main activity, a shadow strip across the
 * top. onMenuItemArgs fills that bundle from a sidebar menu item, storing its options as the URL
 * and its English title under the analytics key. UrlWebViewClient and UrlLongClickListener receive
 * this fragment, and the static accessor gives them the progress bar. Back presses walk the
 * WebView history first and are left to the caller only when there is no earlier page.
 */
package com.fennovo.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fennovo.settings.SidebarMenuItem;

import unnamed.Analytics;
import unnamed.BackPressHandler;
import unnamed.DrawableRes;
import unnamed.UrlLongClickListener;
import unnamed.UrlWebViewClient;

/**
 * Fragment for showing an embedded website
 * <p>
 * Set data with the Bundle attributes
 *
 */
public class UrlViewFragment extends FennovoFragment implements BackPressHandler {

	/**
	 * The canonical class name prefix keeps the key apart from other fragments' bundle entries,
	 * giving "com.fennovo.fragments.UrlViewFragment_URL".
	 */
	public static String URL_KEY = UrlViewFragment.class.getCanonicalName()
			+ "_URL";
	public static String GA_TITLE_KEY = UrlViewFragment.class
			.getCanonicalName() + "_GA_TITLE";

	private WebView webView;
	
	/**
	 * Can be accessed by helper classes via {@link #getProgressBar(UrlViewFragment)}
	 */
	private ProgressBar progressBar;

	private static final String TAG = UrlViewFragment.class.getSimpleName();

	public static ProgressBar getProgressBar(UrlViewFragment fragment) {
		return fragment.progressBar;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		this.webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new UrlWebViewClient(this));
		webView.setOnLongClickListener(new UrlLongClickListener(this));
		// Loading starts here, before the view is attached to the window.
		String url = getLaunchBundle().getString(URL_KEY);
		webView.loadUrl(url);
		root.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.progressBar = new ProgressBar(getActivity());
		// Added after the WebView, so in the FrameLayout the progress bar draws on top of the
		// page.
		root.addView(progressBar, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// addView created FrameLayout.LayoutParams for the child, so the cast holds and setting
		// gravity centers the bar.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.progressBar
				.getLayoutParams();
		params.gravity = Gravity.CENTER;
		if (!this.isMainActivity()) {
			View shadow = new View(getActivity());
			FrameLayout.LayoutParams shadowParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) (6f * getResources()
							.getDisplayMetrics().density));
			shadow.setBackgroundResource(DrawableRes.toolbar_shadow);
			root.addView(shadow, shadowParams);
		}
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Reports only when the launch bundle carries "ReportScreen" set to true; a missing flag
		// counts as false.
		if (getLaunchBundle().getBoolean("ReportScreen", false)) {
			Analytics.trackSessionEnd(getLaunchBundle().getString(GA_TITLE_KEY));
		}

	}

	@Override
	public void onMenuItemArgs(SidebarMenuItem item, Bundle args) {
		super.onMenuItemArgs(item, args);
		args.putString(URL_KEY, item.getOptions());
		args.putString(GA_TITLE_KEY, item.getTitleEN());
	}

	@Override
	public boolean onBackPressed() {
		// webView is null before onCreateView, so a back press then is left to the caller.
		if (this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}
		return false;
	}
}
