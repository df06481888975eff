/* Stand-in for ironSource LevelPlay: logs the meta data it is given. */
package com.unity3d.mediation;

import android.util.Log;

public class LevelPlay {
    public static void setMetaData(String key, String value) {
        Log.i("LevelPlay", "setMetaData: " + key + "=" + value);
    }
}
