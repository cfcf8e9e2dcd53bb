// Stand-in for Facebook's SDK and its sign-in service, which cannot be had here: a login signs in
// the one stand-in account with a new token and hands it to the registered callback on the main
// thread, as the SDK's result would come; logOut signs it out.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.UUID;

public class LoginManager {

    public static final String ACCOUNT_ID = "100001";
    public static final String ACCOUNT_NAME = "Sam Example";
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * CallbackManager is ignored; the SDK delivers results through it, this logIn calls the
     * callback directly.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** The login that the login button starts. */
    public void logIn() {
        final FacebookCallback<LoginResult> to = callback;
        if (to == null) {
            return;
        }
        // Always succeeds, unlike the SDK: onCancel and onError are never called.
        final AccessToken token = new AccessToken(UUID.randomUUID().toString(), ACCOUNT_ID);
        AccessToken.setCurrentAccessToken(token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                to.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
