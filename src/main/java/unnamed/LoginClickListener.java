/*
 * Opens the login screen from the header. It starts the login activity and passes the login
 * fragment's canonical class name as an extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fennovo.activities.LoginActivity;
import com.fennovo.fragments.LoginFragment;
import com.fennovo.views.LoggedInHeaderView;

public class LoginClickListener implements View.OnClickListener {

    final LoggedInHeaderView view;

    public LoginClickListener(LoggedInHeaderView anOwner) {
        view = anOwner;
    }

    @Override
    public void onClick(View v) {
        Intent loginLauncher = new Intent(view.getContext(), LoginActivity.class);
        // The extra carries the fragment as a class name string under the key fragment_class.
        loginLauncher.putExtra("fragment_class", LoginFragment.class.getCanonicalName());
        view.getContext().startActivity(loginLauncher);
    }
}
