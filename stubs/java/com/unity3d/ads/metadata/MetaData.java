/* Stand-in for Unity Ads' meta data: records what it is set and logs it when committed. */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private final Map<String, Object> _values = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        _values.put(key, value);
        return true;
    }

    public void commit() {
        Log.i("UnityAds", "commit: " + _values);
    }
}
