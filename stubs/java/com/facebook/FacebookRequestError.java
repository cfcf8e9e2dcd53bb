// Stand-in for Facebook's SDK and its sign-in service: why a Graph request failed.
package com.facebook;

public class FacebookRequestError {

    private final FacebookException exception;

    FacebookRequestError(FacebookException exception) {
        this.exception = exception;
    }

    public FacebookException getException() {
        return exception;
    }
}
