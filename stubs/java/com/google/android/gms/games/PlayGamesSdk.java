/*
 * Stand-in for the Play Games Services SDK, written from the calls of this project:
 * initialize() logs that the SDK was set up for the application.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public final class PlayGamesSdk {
    private PlayGamesSdk() {}

    public static void initialize(Context context) {
        Log.i("PlayGames", "PlayGamesSdk initialized for " + context.getPackageName());
    }
}
