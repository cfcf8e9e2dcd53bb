// Stand-in for Facebook's SDK and its sign-in service: the "me" request answers the stand-in
// account's id and name for the token signed in now, and an error for any other token.
package com.facebook;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public GraphResponse executeAndWait() {
        // No network call, unlike the SDK; the token must be the current object itself, so one
        // signed out by logOut fails.
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) {
            GraphResponse response = new GraphResponse(new FacebookRequestError(new FacebookException("Not signed in")));
            callback.onCompleted(null, response);
            return response;
        }
        Map<String, String> me = new HashMap<String, String>();
        me.put("id", accessToken.getUserId());
        me.put("name", LoginManager.ACCOUNT_NAME);
        GraphResponse response = new GraphResponse(null);
        callback.onCompleted(new JSONObject(me), response);
        return response;
    }
}
