// Stand-in for a Google Sign-In account (com.google.android.gms:play-services-auth), which is not
// rebuilt here: only the getters the app calls. Nothing signs in, so nothing makes one and it
// holds no details.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    public String getDisplayName() {
        return null;
    }

    public String getGivenName() {
        return null;
    }

    public String getFamilyName() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public String getId() {
        return null;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
