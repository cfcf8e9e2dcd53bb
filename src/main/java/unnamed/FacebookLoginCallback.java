/*
 * Handles the outcome of a Facebook login for the login fragment. Success stores the login kind
 * tag "facebook" and moves on to the fragment's session check. Every failure logs the user out and
 * hides the progress indicator. Only an unexpected error also shows a dialog, tracks a failed
 * toggle and reports the exception.
 */
package unnamed;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.fennovo.fragments.LoginFragment;

public class FacebookLoginCallback implements LoginListener {
    final LoginFragment fragment;

    public FacebookLoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // The tag stored here is what UserLoginSuccessListener and UserInfoErrorListener later
        // read through getUsername for their tracking calls.
        LoginFragment.setUsername(fragment, "facebook");
        LoginFragment.checkSessionFor(fragment);
    }

    @Override
    public void onFailure(Exception exception) {
        // A user cancel or an authorization refusal ends the attempt quietly: no dialog and no
        // error report, only logout and hiding progress.
        if (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException) {
            Logger.log("Logging out user because facebook login was not completed");
            fragment.sessionManager.logout();
            LoginFragment.hideProgressFor(fragment);
        } else if (exception instanceof FacebookException && ((FacebookException)exception).getMessage().equalsIgnoreCase("Log in attempt aborted.")) {
            Logger.log("Logging out user because facebook login was aborted");
            fragment.sessionManager.logout();
            LoginFragment.hideProgressFor(fragment);
        } else {
            // The dialog needs the fragment's activity, so it is shown only while the fragment is
            // added; logout, tracking and reporting below run either way.
            if (fragment.isAdded()) {
                Dialogs.show(
                    DialogType.Error,
                    fragment.getActivity(),
                    LoginFragment.getLoginContainer(fragment),
                    fragment.settings,
                    fragment.getString(R.string.login_failed),
                    exception.toString());
            }
            fragment.sessionManager.logout();
            TrackingHelper.trackToggle("facebook", false);
            LoginFragment.hideProgressFor(fragment);
            ErrorReporter.report(exception);
        }
    }
}
