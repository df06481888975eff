/*
 * Stand-in for the Facebook SDK, written from the calls of this project. No Facebook server
 * is reached: login starts the login activity for result, and that result carries the user
 * (extras access_token, user_id, first_name, last_name, email; or error; or a cancel).
 * The access token and the graph "me" request then serve that user.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static final LoginManager _instance = new LoginManager();

    public static LoginManager getInstance() {
        return _instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data == null || data.hasExtra("error")) {
                callback.onError(new FacebookException(data == null ? "No login result" : data.getStringExtra("error")));
            } else {
                try {
                    JSONObject user = new JSONObject()
                            .put("id", data.getStringExtra("user_id"))
                            .put("first_name", data.getStringExtra("first_name"))
                            .put("last_name", data.getStringExtra("last_name"))
                            .put("email", data.getStringExtra("email"));
                    // The expiry is set 60 days from now here rather than taken from the login
                    // response, as the SDK does.
                    AccessToken token = new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id"),
                            new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS), user);
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                } catch (JSONException e) {
                    callback.onError(new FacebookException(e.getMessage()));
                }
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("Facebook", "logInWithReadPermissions: " + permissions);
        // Login here is whatever activity answers the com.facebook.LOGIN action, with the
        // permissions passed as an extra, while the SDK runs its own login screen or browser flow.
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        Log.i("Facebook", "logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}
