/*
 * Sets the confirm view to GONE once its fade-out ends, so the invisible view no longer takes
 * layout space or taps.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.fennovo.views.LoggedInHeaderView;

class HideSecondViewListener extends AnimatorListenerAdapter {

    final ConfirmMailClickListener owner;

    HideSecondViewListener(ConfirmMailClickListener anOwner) {
        owner = anOwner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LoggedInHeaderView.getConfirmView(owner.view).setVisibility(View.GONE);
    }
}
