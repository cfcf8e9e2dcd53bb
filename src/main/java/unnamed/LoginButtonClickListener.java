/*
 * On click, stores the elapsed-realtime clock as the login start time and shows progress;
 * UserLoginSuccessListener later reads that time for login-duration analytics.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.fennovo.fragments.LoginFragment;

public class LoginButtonClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    public LoginButtonClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoginFragment.setLoginStartTime(fragment, SystemClock.elapsedRealtime());
        LoginFragment.showProgressFor(fragment);
    }
}
