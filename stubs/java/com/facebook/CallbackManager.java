// Stand-in for Facebook's SDK and its sign-in service: the stand-in login starts no activity, so
// no activity result is its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * Unlike the SDK's, hands nothing to login callbacks.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
