/* Stand-in for Crashlytics (the Fabric kit): records and logs the user it is given. */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static String _userIdentifier;
    private static String _userEmail;
    private static String _userName;

    public static void setUserIdentifier(String identifier) {
        _userIdentifier = identifier;
        Log.i("Crashlytics", "setUserIdentifier: " + identifier);
    }

    public static void setUserEmail(String email) {
        _userEmail = email;
        Log.i("Crashlytics", "setUserEmail: " + email);
    }

    public static void setUserName(String name) {
        _userName = name;
        Log.i("Crashlytics", "setUserName: " + name);
    }
}
