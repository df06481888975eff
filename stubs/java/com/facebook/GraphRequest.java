/* Stand-in for the Facebook SDK, written from the calls of this project (see LoginManager). */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken _accessToken;
    private final GraphJSONObjectCallback _callback;
    private Bundle _parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        _accessToken = accessToken;
        _callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        _parameters = parameters;
    }

    // Answers the "me" request with the token's user, limited to the fields asked for
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (_accessToken == null || _accessToken.isExpired()) {
                _callback.onCompleted(null, new GraphResponse(null, "The access token is not valid"));
                return;
            }
            JSONObject me = new JSONObject();
            try {
                // Only the id, first_name, last_name and email that login stored can come back, so
                // any other field is left out, while the Graph API can supply any field the
                // permissions allow.
                for (String field : _parameters.getString("fields", "id").split(",")) {
                    me.put(field, _accessToken.getUser().opt(field));
                }
            } catch (JSONException e) {
                _callback.onCompleted(null, new GraphResponse(null, e.getMessage()));
                return;
            }
            _callback.onCompleted(me, new GraphResponse(me, null));
        });
    }
}
