/*
 * Consumes long clicks on the detail WebView.
 */
package unnamed;

import android.view.View;

import com.fennovo.fragments.DetailFragment;

public class WebLongClickListener implements View.OnLongClickListener {
    final DetailFragment fragment;

    public WebLongClickListener(DetailFragment fragment) {

        this.fragment = fragment;
    }


    //disable longclick on webview
    @Override
    public boolean onLongClick(View view) {
        // Returning true marks the event as handled, so the view's default long-press handling
        // does not run.
        return true;
    }
}
