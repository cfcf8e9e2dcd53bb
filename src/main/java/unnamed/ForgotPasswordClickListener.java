/*
 * Opens the fragment's URL screen on the forgot-password address from the login settings, titled
 * with the forgot-password string, when the view is clicked.
 */
package unnamed;

import android.view.View;

import com.fennovo.fragments.LoginFragment;

public class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    public ForgotPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.openUrlScreenFor(fragment, fragment.settings.getLogin().getForgotPasswordURL(), fragment.getString(R.string.login_forgot_password));
    }
}
