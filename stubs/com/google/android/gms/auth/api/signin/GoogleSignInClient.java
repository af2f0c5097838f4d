// Stand-in for Google Sign-In's client (com.google.android.gms:play-services-auth), which is not
// rebuilt here: only the members the app calls.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    /** Nobody is signed in, so signing out is done at once: a completed task. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
