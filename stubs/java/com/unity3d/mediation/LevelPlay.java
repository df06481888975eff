/* Stand-in for ironSource LevelPlay: records and logs the meta data it is given. */
package com.unity3d.mediation;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LevelPlay {
    private static final Map<String, String> _metaData = new HashMap<>();

    public static void setMetaData(String key, String value) {
        _metaData.put(key, value);
        Log.i("LevelPlay", "setMetaData: " + key + "=" + value);
    }
}
