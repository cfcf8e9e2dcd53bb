/*
 * Sets the confirm-mail button to GONE once its fade-out ends, so the faded button no longer takes
 * space or taps.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.fennovo.views.LoggedInHeaderView;

class HideFirstViewListener extends AnimatorListenerAdapter {

    final ConfirmMailClickListener owner;

    HideFirstViewListener(ConfirmMailClickListener anOwner) {
        owner = anOwner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        LoggedInHeaderView.getConfirmMailButton(owner.view).setVisibility(View.GONE);
    }
}
