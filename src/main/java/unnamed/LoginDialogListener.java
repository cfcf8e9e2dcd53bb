/*
 * A dialog button handler that starts the login activity. It names the fragment to show by its
 * canonical class name and passes the username under LoginFragment.usernameKey when one is known.
 * The button index is ignored, so any button it is attached to opens the login screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennovo.activities.LoginActivity;
import com.fennovo.activities.MainActivity;
import com.fennovo.fragments.LoginFragment;

public class LoginDialogListener implements DialogInterface.OnClickListener{
    final MainActivity act;
    final String usernameOrNull;

    public LoginDialogListener(MainActivity act, String usernameOrNull) {
        this.act = act;
        this.usernameOrNull = usernameOrNull;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent loginIntent = new Intent(act, LoginActivity.class);
        loginIntent.putExtra("fragment_class", LoginFragment.class.getCanonicalName());
        if(usernameOrNull != null) {
            loginIntent.putExtra(LoginFragment.usernameKey, usernameOrNull);
        }
        act.startActivity(loginIntent);
    }
}
