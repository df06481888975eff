/* Stand-in for DT Exchange's (Fyber's) ad manager: logs what it is given. */
package com.fyber.inneractive.sdk.external;

import android.util.Log;

public class InneractiveAdManager {
    /**
     * Only logs; the real DT Exchange SDK keeps this value for its ad requests.
     */
    public static void setUSPrivacyString(String usPrivacyString) {
        Log.i("DTExchange", "setUSPrivacyString: " + usPrivacyString);
    }

    public static void setLgpdConsent(boolean consent) {
        Log.i("DTExchange", "setLgpdConsent: " + consent);
    }
}
