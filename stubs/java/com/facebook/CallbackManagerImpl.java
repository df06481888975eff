/* Stand-in for the Facebook SDK, written from the calls of this project (see LoginManager). */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> _callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        _callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = _callbacks.get(requestCode);
        // Unlike the Facebook SDK, there is no static-callback fallback, so unregistered codes
        // simply give false.
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
