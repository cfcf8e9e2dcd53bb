/*
 * Starts LoginActivity from the routes fragment when clicked. The intent carries the LoginFragment
 * canonical class name under the "fragment_class" extra. The activity is started through the
 * fragment rather than directly through its activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fennovo.activities.LoginActivity;
import com.fennovo.fragments.LoginFragment;
import com.fennovo.fragments.MyRoutesFragment;

public class LoginRedirectClickListener implements View.OnClickListener {
    final MyRoutesFragment fragment;

    public LoginRedirectClickListener(MyRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        intent.putExtra("fragment_class", LoginFragment.class.getCanonicalName());
        fragment.startActivity(intent);
    }
}
