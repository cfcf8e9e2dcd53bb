/*
 * Handles a failed user-info request after login. The error dialog separates a lost connection or
 * a timeout from other failures. In every case the listener logs the logout, reports the error,
 * clears the login state, logs the user out and hides progress. Only failures that are not about
 * the connection are tracked as a failed toggle.
 */
package unnamed;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fennovo.fragments.LoginFragment;

public class UserInfoErrorListener implements Response.ErrorListener {
    final LoginFragment fragment;

    public UserInfoErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            if (fragment.isAdded()) {
                Dialogs.show(
                    DialogType.Error,
                    fragment.getActivity(),
                    LoginFragment.getLoginContainer(fragment),
                    fragment.settings,
                    fragment.getString(R.string.login_failed),
                    fragment.getString(R.string.no_connection));
            }
        } else {
            if (fragment.isAdded()) {
                Dialogs.show(
                    DialogType.Error,
                    fragment.getActivity(),
                    LoginFragment.getLoginContainer(fragment),
                    fragment.settings,
                    fragment.getString(R.string.login_failed),
                    fragment.getString(R.string.login_broken));
            }
            // getUsername returns the login kind tag set on success, such as "facebook" after a
            // Facebook login, so the failed toggle is tracked per login kind.
            TrackingHelper.trackToggle(LoginFragment.getUsername(fragment), false);
        }
        Logger.log("Logging out user because we failed to load his info");
        ErrorReporter.report(error);
        LoginFragment.clearLoginStateFor(fragment);
        fragment.sessionManager.logout();
        LoginFragment.hideProgressFor(fragment);
    }
}
