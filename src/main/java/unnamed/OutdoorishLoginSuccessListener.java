/*
 * After the credential login request succeeds, stores the fixed login kind tag and runs the
 * fragment's session check, the same two steps FacebookLoginCallback takes on success. The
 * response string is only cast and not otherwise used.
 */
package unnamed;

import com.android.volley.Response;
import com.fennovo.fragments.LoginFragment;

public class OutdoorishLoginSuccessListener implements Response.Listener {
    final LoginFragment fragment;

    public OutdoorishLoginSuccessListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        onOutdoorishLogin((String) response);
    }

    public void onOutdoorishLogin(String response) {
        LoginFragment.setUsername(fragment, "outdoorish");
        LoginFragment.checkSessionFor(fragment);
    }
}
