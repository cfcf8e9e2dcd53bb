/*
 * Submits the login when clicked, the same call LoginEditorActionListener makes for the keyboard
 * action.
 */
package unnamed;

import android.view.View;

import com.fennovo.fragments.LoginFragment;

public class LoginSubmitClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    public LoginSubmitClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.submitLoginFor(fragment);
    }
}
