/*
 * Sets up a Facebook login callback manager and registers a result callback built on this helper.
 * That callback later reads the helper's settings, request executor and login listener through the
 * package-visible fields.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.fennovo.settings.FennovoSettings;

public class FacebookLoginHelper {
    final FennovoSettings settings;
    private CallbackManager callbackManager;
    Fragment fragment;
    final RequestExecutor requestExecutor;
    LoginListener callback;

    public FacebookLoginHelper(Activity activity, Fragment fragment, RequestExecutor requestExecutor, FennovoSettings settings, LoginListener callback) {
        // Each helper owns its own manager, so login results reach only the callback registered
        // below.
        callbackManager = CallbackManager.Factory.create();
        this.fragment = fragment;
        this.requestExecutor = requestExecutor;
        this.settings = settings;
        this.callback = callback;

        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginResultCallback(this));
    }

    /**
     * The owner must pass activity results to this manager so the registered callback receives the
     * login outcome.
     */
    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
