/* Stand-in for Liftoff Monetize's (Vungle's) privacy settings: records and logs what it is given. */
package com.vungle.ads;

import android.util.Log;

public class VunglePrivacySettings {
    private static boolean _ccpaStatus;

    public static void setCCPAStatus(boolean optIn) {
        _ccpaStatus = optIn;
        Log.i("Vungle", "setCCPAStatus: " + optIn);
    }
}
