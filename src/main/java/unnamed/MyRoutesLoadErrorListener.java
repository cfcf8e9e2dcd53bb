/*
 * On a failed routes load, clears the requested flag first. If the fragment is still attached, it
 * shows the user the session manager already holds, or, with no such user, a dialog with the error
 * text. The error is reported whether or not the fragment is attached.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennovo.fragments.MyRoutesFragment;

public class MyRoutesLoadErrorListener implements Response.ErrorListener {
    final MyRoutesFragment fragment;

    public MyRoutesLoadErrorListener(MyRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        MyRoutesFragment.setRoutesRequested(fragment, false);
        if (fragment.isAdded()) {
            if (fragment.sessionManager.getUser() != null) {
                MyRoutesFragment.loadUser(fragment, fragment.sessionManager.getUser());
            } else {
                Dialogs.showMessage(
                    DialogType.Error,
                    fragment.getActivity(),
                    fragment.settings,
                    error.toString(),
                    null);
            }
        }
        ErrorReporter.report(error);
    }
}
