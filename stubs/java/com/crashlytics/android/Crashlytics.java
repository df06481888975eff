/* Stand-in for Crashlytics (the Fabric kit): logs the user it is given. */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Setters only log here; the real Crashlytics attaches these values to later crash reports.
 */
public class Crashlytics extends Kit {
    public static void setUserIdentifier(String identifier) {
        Log.i("Crashlytics", "setUserIdentifier: " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.i("Crashlytics", "setUserEmail: " + email);
    }

    public static void setUserName(String name) {
        Log.i("Crashlytics", "setUserName: " + name);
    }
}
