/*
 * Moves the detail screen's views as the WebView scrolls: the given layout moves up by the full
 * scroll offset, while the map moves down by half of it.
 */
package unnamed;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fennovo.fragments.DetailFragment;

public class WebScrollListener implements WebViewScrollListener {
    final DetailFragment fragment;
    final FrameLayout layout;

    public WebScrollListener(DetailFragment fragment, FrameLayout layout) {

        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onWebViewScrolled(WebView v, int l, int t, int oldl, int oldt) {


        layout.setTranslationY(-t);
        // This is integer division, so a t of 5 moves the map by 2 pixels.
        DetailFragment.getMapView(fragment).setTranslationY(t / 2);

    }
}
