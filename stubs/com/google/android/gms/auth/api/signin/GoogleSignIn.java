// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which is not rebuilt
// here: only the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
