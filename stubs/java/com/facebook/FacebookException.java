// Stand-in for Facebook's SDK and its sign-in service: its error.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
