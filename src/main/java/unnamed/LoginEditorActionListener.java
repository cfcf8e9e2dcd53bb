/*
 * Submits the login only when the keyboard action arrives as IME_NULL and then claims the event;
 * any other action returns false, so the text view's default handling runs.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fennovo.fragments.LoginFragment;

public class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginFragment fragment;

    public LoginEditorActionListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_NULL) {
            LoginFragment.submitLoginFor(fragment);
            handled = true;
        }
        return handled;
    }
}
