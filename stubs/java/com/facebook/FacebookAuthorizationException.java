// Stand-in for Facebook's SDK and its sign-in service: a login that the service refused.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
