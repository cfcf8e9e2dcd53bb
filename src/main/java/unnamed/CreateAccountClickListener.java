/*
 * Opens the fragment's URL screen on the register-user address from the login settings, titled
 * with the create-account string, when the view is clicked.
 */
package unnamed;

import android.view.View;

import com.fennovo.fragments.LoginFragment;

public class CreateAccountClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    public CreateAccountClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.openUrlScreenFor(fragment, fragment.settings.getLogin().getRegisterUserURL(), fragment.getString(R.string.login_create_account));
    }
}
