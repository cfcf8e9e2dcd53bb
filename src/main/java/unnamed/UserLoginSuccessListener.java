/*
 * Completes a login once the user object arrives. It clears the login state, stores the user in
 * the session manager and, if attached, hides progress and finishes the host activity. It then
 * posts a logged-in FlagHolder and a UserHolder on the default EventBus. Last it logs and tracks
 * the login, using the kind tag and the start time set by LoginButtonClickListener.
 */
package unnamed;

import android.os.SystemClock;

import com.android.volley.Response;
import com.fennovo.fragments.LoginFragment;
import com.fennovo.outdoorish.model.User;

import de.greenrobot.event.EventBus;

public class UserLoginSuccessListener implements Response.Listener {
    final LoginFragment fragment;

    public UserLoginSuccessListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        handleLoginUser((User) response);
    }

    public void handleLoginUser(User user) {
        LoginFragment.clearLoginStateFor(fragment);
        fragment.sessionManager.setUser(user);
        if (fragment.isAdded()) {
            LoginFragment.hideProgressFor(fragment);
            fragment.getActivity().finish();
        }

        // These events are posted even when the fragment is detached, since only the UI steps
        // above depend on isAdded.
        FlagHolder isLoggedInFlagHolder = new FlagHolder();
        isLoggedInFlagHolder.flag = true;
        EventBus.getDefault().post(isLoggedInFlagHolder);

        UserHolder userHolder = new UserHolder();
        userHolder.user = user;
        EventBus.getDefault().post(userHolder);
        Logger.logInfo(user.getUsername());
        Analytics.trackEvent("outdoorish", "Login", LoginFragment.getUsername(fragment));
        TrackingHelper.trackToggle(LoginFragment.getUsername(fragment), true);
        Analytics.trackLogin(LoginFragment.getLoginStartTime(fragment), SystemClock.elapsedRealtime());
    }
}
