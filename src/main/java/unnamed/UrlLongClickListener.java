/*
 * Long-click handler that only returns true, which marks the long click as consumed so no further
 * long-click handling follows.
 */
package unnamed;

import android.view.View;

import com.fennovo.fragments.UrlViewFragment;

public class UrlLongClickListener implements View.OnLongClickListener {

    final UrlViewFragment fragment;

    public UrlLongClickListener(UrlViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
