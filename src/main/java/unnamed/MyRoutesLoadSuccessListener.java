/*
 * Receives the loaded user profile for the routes screen. While the fragment is attached, it
 * clears the requested flag, marks a refresh, loads the user and tracks the request time against
 * the start time given at construction. The user is then posted on the default EventBus in a
 * UserHolder, attached or not. A response that is not a User fails at the cast.
 */
package unnamed;

import android.os.SystemClock;

import com.android.volley.Response;
import com.fennovo.fragments.MyRoutesFragment;
import com.fennovo.outdoorish.model.User;

import de.greenrobot.event.EventBus;

public class MyRoutesLoadSuccessListener implements Response.Listener {
    final MyRoutesFragment fragment;
    final long startTime;

    public MyRoutesLoadSuccessListener(MyRoutesFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(Object response) {
        onProfileLoaded((User) response);
    }

    public void onProfileLoaded(User user) {
        if (fragment.isAdded()) {
            MyRoutesFragment.setRoutesRequested(fragment, false);
            MyRoutesFragment.setNeedsRefresh(fragment, true);
            MyRoutesFragment.loadUser(fragment, user);
            Analytics.trackSelfRequest(startTime, SystemClock.elapsedRealtime());
        }

        UserHolder userHolder = new UserHolder();
        userHolder.user = user;
        EventBus.getDefault().post(userHolder);
    }
}
