/*
 * Handles a failed credential login request for the login fragment. The error dialog tells a lost
 * connection or a timeout apart from any other failure. Progress is hidden and the login state is
 * cleared in every case. Only failures that are not about the connection are tracked as a failed
 * toggle, and every error except InvalidGrantError is reported.
 */
package unnamed;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fennovo.fragments.LoginFragment;

public class LoginCredentialErrorListener implements Response.ErrorListener {
    final LoginFragment fragment;

    public LoginCredentialErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The dialogs need an attached activity, hence the isAdded checks; a connection failure is
        // not tracked.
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
                    fragment.getString(R.string.login_failed_credentials));
            }
            // Tracked under the same fixed tag that OutdoorishLoginSuccessListener stores as the
            // username, not under getUsername as in UserInfoErrorListener.
            TrackingHelper.trackToggle("outdoorish", false);
        }
        LoginFragment.hideProgressFor(fragment);
        // InvalidGrantError only skips the report; both branches clear the login state.
        if (error instanceof InvalidGrantError) {
            LoginFragment.clearLoginStateFor(fragment);
        } else {
            ErrorReporter.report(error);
            LoginFragment.clearLoginStateFor(fragment);
        }
    }
}
