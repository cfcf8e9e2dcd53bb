/*
 * Pops the back stack of the manager tied to the given sub-fragment on each click, returning to
 * the entry pushed before it.
 */
package unnamed;

import android.view.View;

import com.fennovo.fragments.NGSubFragment;

/**
 * Simple back button listener.
 */
public class FragmentBackClickListener implements android.view.View.OnClickListener {
    final NGSubFragment fragment;

    public FragmentBackClickListener(NGSubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NGSubFragment.getManager(fragment).popBackStack();
    }
}
