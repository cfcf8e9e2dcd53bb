/*
 * Displays license text from a raw resource in a WebView; onCreate reads it once and onCreateView
 * loads it as UTF-8 HTML. Outside the main activity the WebView is wrapped in a FrameLayout with a
 * toolbar shadow strip over its top edge.
 */
package com.fennovo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import unnamed.DrawableRes;
import unnamed.RawRes;
import unnamed.OpenSourceLongClickListener;
import unnamed.ErrorReporter;
import unnamed.FileUtils;

public class OpenSourceFragment extends FennovoFragment {

    String licenses = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed read is logged, and licenses keeps its initial empty value, so the page stays
        // blank.
        try {
            licenses = FileUtils.readToString(getResources().openRawResource(RawRes.licenses), "UTF-8");
        }
        catch (Exception e) {
            ErrorReporter.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = new WebView(getActivity());
        v.setOnLongClickListener(new OpenSourceLongClickListener(this));
        if (licenses != null) {

            ((WebView) v).loadDataWithBaseURL(
                    null, licenses, "text/html", "UTF-8", null);
        }

        if (!isMainActivity()) {
            FrameLayout f = new FrameLayout(getActivity());
            f.addView(v);
            View shadow = new View(getActivity());

            // Shadow height is 6 density-independent pixels converted to pixels: at density 2.0
            // that gives 12 px, and a fractional result is truncated by the int cast.
            FrameLayout.LayoutParams shadowParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (6 *
                            getResources().getDisplayMetrics().density));
            shadow.setBackgroundResource(DrawableRes.toolbar_shadow);
            // Added after the WebView, so the strip is drawn on top of the page's upper edge.
            f.addView(shadow, shadowParams);

            v = f;
        }

        return v;
    }
}
