/* Stand-in for the AppLovin SDK's privacy settings: records and logs what it is given. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static boolean _doNotSell;

    public static void setDoNotSell(boolean doNotSell, Context context) {
        _doNotSell = doNotSell;
        Log.i("AppLovin", "setDoNotSell: " + doNotSell);
    }
}
