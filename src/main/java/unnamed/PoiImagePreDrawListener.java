/*
 * Loads a point of interest's image once its view has been measured, so the image can be resized
 * to the view's width.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import com.fennovo.fragments.ViewPOIFragment;

public class PoiImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ViewPOIFragment fragment;
    final ImageView imageView;

    public PoiImagePreDrawListener(ViewPOIFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public boolean onPreDraw() {
        // Removes itself first so the load runs only once; returning false cancels this draw pass.
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);

        String imagePath = ViewPOIFragment.getImagePath(fragment);
        // A height of 0 lets Picasso keep the image's aspect ratio for the given width.
        Picasso.with(fragment.getActivity()).load(imagePath).resize(imageView.getWidth(), 0).into(imageView);
        return false;
    }
}
