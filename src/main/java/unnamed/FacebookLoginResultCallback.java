/*
 * Receives the outcome of a Facebook login for FacebookLoginHelper. On success, it runs a
 * FacebookLoginTask with the new access token on the helper's request executor. The task's result
 * goes to a LoginRegistrationCallback that wraps this object. Cancel and error go straight to the
 * helper's callback as failures.
 */
package unnamed;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginResultCallback implements FacebookCallback {
    final FacebookLoginHelper helper;

    FacebookLoginResultCallback(FacebookLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Object o) {
        // The untyped callback receives Object; a successful login delivers a LoginResult.
        onLoginResult((LoginResult) o);
    }

    public void onLoginResult(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        // The activity is read from the helper's fragment when the login result arrives.
        FacebookLoginTask fb = new FacebookLoginTask(helper.fragment.getActivity(), helper.settings, helper.requestExecutor, accessToken);
        // The Facebook token goes through FacebookLoginTask; only that task's outcome reaches the
        // LoginListener.
        helper.requestExecutor.execute(fb, new LoginRegistrationCallback(this));
    }

    @Override
    public void onCancel() {
        // A cancelled login is reported to the listener as a failure.
        helper.callback.onFailure(new FacebookException("Log in attempt aborted."));
    }

    @Override
    public void onError(FacebookException e) {
        // The SDK's exception is passed on unchanged.
        helper.callback.onFailure(e);
    }
}
