/*
 * Loads the blurred map image for the header when the background view is about to draw, so its
 * measured width can size the request.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.fennovo.views.LoggedInHeaderView;
import com.squareup.picasso.Picasso;

public class HeaderBlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final LoggedInHeaderView view;

    public HeaderBlurPreDrawListener(LoggedInHeaderView anOwner) {
        view = anOwner;
    }

    @Override
    public boolean onPreDraw() {
        // Removed at once, so the load is issued only once.
        LoggedInHeaderView.getBackgroundView(view).getViewTreeObserver().removeOnPreDrawListener(this);
        int width = LoggedInHeaderView.getBackgroundView(view).getWidth();

        // A width of 0 means the view is not laid out yet, so the maximum drawer width is used
        // instead. The height of 0 in resize keeps the image's aspect ratio.
        if (width == 0) {
            width = view.getResources().getDimensionPixelSize(DimensionRes.max_drawer_width);
        }

        Picasso.with(view.getContext()).
                load(LoggedInHeaderView.getMapUrlOf(view) + "?blur=true").
                resize(width, 0).
                into(view);
        // Returning false skips this frame's draw.
        return false;
    }
}
