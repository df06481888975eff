/* Stand-in for the Facebook SDK, written from the calls of this project (see LoginManager). */
package com.facebook;

import android.util.Log;

import java.util.Date;

import org.json.JSONObject;

public class AccessToken {
    private static final long REFRESHED_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static AccessToken _current;

    private final String _token;
    private final String _userId;
    private final Date _expires;
    private final JSONObject _user;

    public AccessToken(String token, String userId, Date expires, JSONObject user) {
        _token = token;
        _userId = userId;
        _expires = expires;
        _user = user;
    }

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }

    public static AccessToken getCurrentAccessToken() {
        return _current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        _current = accessToken;
    }

    /**
     * In this stub the callback runs at once on the calling thread and the expiry is only pushed
     * 60 days out, with no server call; the SDK refreshes the token through the Graph API.
     */
    public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
        if (_current == null) {
            callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh"));
            return;
        }
        _current = new AccessToken(_current._token, _current._userId, new Date(System.currentTimeMillis() + REFRESHED_LIFETIME_MS), _current._user);
        Log.i("Facebook", "access token refreshed until " + _current._expires);
        callback.OnTokenRefreshed(_current);
    }

    public String getToken() {
        return _token;
    }

    public Date getExpires() {
        return _expires;
    }

    public boolean isExpired() {
        return new Date().after(_expires);
    }

    JSONObject getUser() {
        return _user;
    }
}
