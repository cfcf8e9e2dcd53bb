/*
 * Waits until the detail root layout is about to draw, when its views have been measured, and only
 * then shows the fragment's poi.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.fennovo.fragments.DetailFragment;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DetailFragment fragment;

    public PreDrawListener(DetailFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run only once.
        DetailFragment.getRootLayout(fragment).getViewTreeObserver().removeOnPreDrawListener(this);
        DetailFragment.showPoi(fragment, DetailFragment.getPoi(fragment));
        // Returning false cancels the current draw pass, so the next frame is drawn with the poi
        // shown.
        return false;
    }


}
