/*
 * Swaps the header from the avatar and username to the confirm-mail prompt. The avatar and
 * username slide up by 320 pixels while fading out. The confirm button and confirm view are then
 * made visible at zero alpha and fade in. Start delays of 0, 60, 300 and 360 ms stagger the four
 * views, so the prompt appears only as the old content leaves.
 */
package unnamed;

import android.view.View;

import com.fennovo.views.LoggedInHeaderView;

public class HeaderAnimationRunnable implements Runnable {

    final LoggedInHeaderView view;

    public HeaderAnimationRunnable(LoggedInHeaderView anOwner) {
        view = anOwner;
    }

    @Override
    public void run() {
        LoggedInHeaderView.getAvatarView(view).animate().
                translationYBy(-320).
                alpha(0.0f).
                setDuration(300).
                start();

        LoggedInHeaderView.getUsernameView(view).animate().
                setStartDelay(60).
                translationYBy(-320).
                alpha(0.0f).
                setDuration(300).
                start();

        // Alpha is set to 0 before the view becomes visible, so it does not flash at full opacity
        // before its fade starts.
        LoggedInHeaderView.getConfirmMailButton(view).setAlpha(0.0f);
        LoggedInHeaderView.getConfirmMailButton(view).setVisibility(View.VISIBLE);
        LoggedInHeaderView.getConfirmMailButton(view).animate().
                setStartDelay(300).
                alpha(1.0f).
                setDuration(300);

        LoggedInHeaderView.getConfirmView(view).setAlpha(0.0f);
        LoggedInHeaderView.getConfirmView(view).setVisibility(View.VISIBLE);
        LoggedInHeaderView.getConfirmView(view).animate().
                setStartDelay(360).
                alpha(1.0f).
                setDuration(300);
    }
}
