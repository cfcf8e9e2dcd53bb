// Stand-in for Facebook's SDK and its sign-in service, which cannot be had here: it reaches no
// server, so there is nothing to set up at start.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
