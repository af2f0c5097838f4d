// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which is not rebuilt
// here: only the members the app calls. Nothing signs in, so no account is ever signed in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The account signed in; nothing signs in here, so there is none. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }
}
