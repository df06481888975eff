/* Stand-in for the Play Games Services SDK: whether the player is signed in. */
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean _authenticated;

    AuthenticationResult(boolean authenticated) {
        _authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return _authenticated;
    }
}
