/* Stand-in for DT Exchange's (Fyber's) ad manager: records and logs what it is given. */
package com.fyber.inneractive.sdk.external;

import android.util.Log;

public class InneractiveAdManager {
    private static String _usPrivacyString;
    private static boolean _lgpdConsent;

    public static void setUSPrivacyString(String usPrivacyString) {
        _usPrivacyString = usPrivacyString;
        Log.i("DTExchange", "setUSPrivacyString: " + usPrivacyString);
    }

    public static void setLgpdConsent(boolean consent) {
        _lgpdConsent = consent;
        Log.i("DTExchange", "setLgpdConsent: " + consent);
    }
}
