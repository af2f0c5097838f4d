// Stand-in for Facebook Login (com.facebook.android:facebook-login), which is not rebuilt here:
// only the members the app calls. Nothing logs in, so logging out has nothing to end.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
    }
}
