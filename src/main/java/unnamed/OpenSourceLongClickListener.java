package unnamed;

import android.view.View;

import com.fennovo.fragments.OpenSourceFragment;

/**
 * Called for long click on a list item. Consumes the click without doing anything.
 */
public class OpenSourceLongClickListener implements View.OnLongClickListener {
    final OpenSourceFragment fragment;

    public OpenSourceLongClickListener(OpenSourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click, so no further long-click handling runs.
        return true;
    }
}
