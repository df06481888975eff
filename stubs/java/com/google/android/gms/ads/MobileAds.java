/*
 * Stand-in for the Google Mobile Ads SDK, written from the calls of this project (the bridge
 * classes and com.bradero.ghsdk.reflection.admob). No ad server is reached: initialize()
 * answers its listener, a load fails for an empty ad unit id and otherwise loads, and a show
 * plays showed, impression, the reward of a rewarded ad and dismissed, or fails to show when
 * the activity is finishing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    static final String TAG = "MobileAds";

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        Log.i(TAG, "setRequestConfiguration: testDeviceIds=" + configuration.getTestDeviceIds());
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i(TAG, "initialize");
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /**
     * Fixed value; the real call returns the linked SDK's own version.
     */
    public static String getVersionString() {
        return "23.6.0";
    }
}
