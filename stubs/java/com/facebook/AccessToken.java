// Stand-in for Facebook's SDK and its sign-in service: the token of the one stand-in account,
// and the token signed in now (none after a logout).
package com.facebook;

public final class AccessToken {

    private static volatile AccessToken current;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * The SDK also caches and broadcasts it; this only holds it.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
