/*
 * Handles a tap on the confirm-mail prompt in the logged-in header. It fades out the prompt views,
 * brings the username and avatar back, queues a resend task and records in preferences that the
 * step is done. The fades are staggered by start delays. The two hide listeners set each faded
 * view to GONE once its fade ends, so the views stop taking space and taps.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.fennovo.FennovoApplication;
import com.fennovo.outdoorish.tape.ConfirmMailTask;
import com.fennovo.views.LoggedInHeaderView;

public class ConfirmMailClickListener implements View.OnClickListener {

    final LoggedInHeaderView view;
    final SharedPreferences preferences;

    public ConfirmMailClickListener(LoggedInHeaderView anOwner, SharedPreferences someSharedPreferences) {
        view = anOwner;
        preferences = someSharedPreferences;
    }

    @Override
    public void onClick(View v) {
        LoggedInHeaderView.getConfirmView(view).animate().
                alpha(0.0f).
                setDuration(300).
                setListener(new HideSecondViewListener(this)).
                start();

        // Starts 60 ms after the confirm view's fade. Its listener sets the button GONE when the
        // fade ends.
        LoggedInHeaderView.getConfirmMailButton(view).animate().
                setStartDelay(60).
                alpha(0.0f).
                setDuration(300).
                setListener(new HideFirstViewListener(this)).
                start();

        // translationY(0) returns the view to its laid-out position, undoing any earlier upward
        // shift. The 300 ms delay lines this up with the end of the first fade-out.
        LoggedInHeaderView.getUsernameView(view).animate().
                setStartDelay(300).
                translationY(0f).
                alpha(1.0f).
                setDuration(300).
                start();

        LoggedInHeaderView.getAvatarView(view).animate().
                setStartDelay(360).
                translationY(0f).
                alpha(1.0f).
                setDuration(300).
                start();

        // The application context must be a FennovoApplication, because the resend task goes
        // through its request manager.
        ConfirmMailTask resendTask = new ConfirmMailTask();
        ((FennovoApplication) view.getContext().getApplicationContext()).getRequestManager().add(resendTask);

        // apply() writes the flag in the background. The flag is set as soon as the task is
        // queued, without waiting for the task's result.
        preferences.edit().putBoolean("pref_already_confirmed", true).apply();
    }
}
