/*
 * Handles a failed user fetch by logging it, reporting the error and then asking the application
 * to refresh the token with the held session. An error message containing "Invalid token" only
 * adds one more log line; the refresh runs for every error.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennovo.FennovoApplication;

public class UserLoginErrorListener implements Response.ErrorListener {
    public UserLoginErrorListener(FennovoApplication application, SessionManager userSession) {
        this.application = application;
        this.userSession = userSession;
    }

    @Override
    public void onErrorResponse(VolleyError paramVolleyError) {
        Logger.log("Error while retrieving user");
        // The two null checks guard the contains call, so a null error or a null message simply
        // skips that extra log line.
        if ((paramVolleyError != null) && (paramVolleyError.getMessage() != null) && (paramVolleyError
                .getMessage().contains("Invalid token")))
            Logger.log("Token was invalid trying to refresh token");
        ErrorReporter.report(paramVolleyError);
        FennovoApplication.refreshOutdoorishToken(this.application, this.userSession);
    }

    final FennovoApplication application;

    final SessionManager userSession;
}
