/*
 * Handles a fetched User: stores it in the session, passes the request's start and end times to
 * analytics, posts a UserHolder carrying the user on the default EventBus, then refreshes the
 * token.
 */
package unnamed;

import android.os.SystemClock;

import com.android.volley.Response;
import com.fennovo.FennovoApplication;
import com.fennovo.outdoorish.model.User;

import de.greenrobot.event.EventBus;

public class UserLoginListener implements Response.Listener {

    public UserLoginListener(FennovoApplication application, SessionManager userSession, long requestStartTime) {
        this.application = application;
        this.userSession = userSession;
        this.requestStartTime = requestStartTime;
    }

    @Override
    public void onResponse(Object response) {
        handleUser((User) response);
    }

    public void handleUser(User response) {
        // The session is updated before the event is posted, so a subscriber that reads the
        // session while handling the event finds this user.
        userSession.setUser(response);
        // This end time comes from elapsedRealtime, so requestStartTime must use the same clock: a
        // start of 1000 ms and a receipt at 1350 ms describe a 350 ms request.
        long responseReceived = SystemClock.elapsedRealtime();
        Analytics.trackSelfRequest(this.requestStartTime, responseReceived);
        UserHolder holder = new UserHolder();
        holder.user = response;
        EventBus.getDefault().post(holder);
        FennovoApplication.refreshOutdoorishToken(this.application, this.userSession);
    }

    final SessionManager userSession;

    final FennovoApplication application;

    final long requestStartTime;
}
