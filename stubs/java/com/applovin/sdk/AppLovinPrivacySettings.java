/* Stand-in for the AppLovin SDK's privacy settings: logs what it is given. */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    /**
     * This stub only logs: the context is ignored and nothing is stored, whereas AppLovin keeps
     * the flag for its SDK.
     */
    public static void setDoNotSell(boolean doNotSell, Context context) {
        Log.i("AppLovin", "setDoNotSell: " + doNotSell);
    }
}
