/*
 * Handles a failed request: when the error is an InvalidGrantError it logs the user out of the
 * session first, and in every case it then reports the error.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennovo.FennovoApplication;

public class UserLogoutErrorListener implements Response.ErrorListener {
    public UserLogoutErrorListener(FennovoApplication application, SessionManager userSession) {
        this.application = application;
        this.userSession = userSession;
    }

    @Override
    public void onErrorResponse(VolleyError paramVolleyError) {
        // instanceof is false for null, so a null error skips logout and goes straight to
        // reporting.
        if ((paramVolleyError instanceof InvalidGrantError)) {
            Logger.log("Logging out user because his grant is invalid");
            this.userSession.logout();
        }
        ErrorReporter.report(paramVolleyError);
    }

    final FennovoApplication application;

    final SessionManager userSession;
}
