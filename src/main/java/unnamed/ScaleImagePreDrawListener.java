/*
 * On the first draw pass only, loads the menu image for the current language at the view's
 * measured size and sets it on the view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.fennovo.fragments.SidebarFragment;
import com.fennovo.views.ScaleImageView;

/**
 * Called to set the scaling image's bitmap correctly when it is pre-drawn.
 */
public class ScaleImagePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final SidebarFragment fragment;
    final ScaleImageView view;

    public ScaleImagePreDrawListener(SidebarFragment fragment, ScaleImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // The width and height read below are known only after layout, and the pre-draw callback
        // comes after layout.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        Bitmap bitmap = ImageHelper.loadMenuImage(SidebarFragment.getMenuImageLoader(fragment), fragment.settings.getLanguage(), view.getWidth(), view.getHeight());
        view.setImageBitmap(bitmap);
        return false;
    }
}
