package unnamed;

import android.view.ViewTreeObserver;

import com.fennovo.views.ElevationProfileView;

public class ElevationProfileHeightListener implements ViewTreeObserver.OnPreDrawListener {

    final ElevationProfileView view;
    final ElevationProfile2 height;

    public ElevationProfileHeightListener(ElevationProfileView view, ElevationProfile2 anHeight) {
        this.view = view;
        height = anHeight;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the height is applied only once. Returning false cancels this draw
        // pass, so the next one uses the new height.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        view.setHeight(height);
        return false;
    }
}
