/* Stand-in for the Facebook SDK, written from the calls of this project (see LoginManager). */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject _object;
    private final String _error;

    GraphResponse(JSONObject object, String error) {
        _object = object;
        _error = error;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + _object + ", error: " + _error + "}";
    }
}
