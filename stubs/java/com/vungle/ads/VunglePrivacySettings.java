/* Stand-in for Liftoff Monetize's (Vungle's) privacy settings: logs what it is given. */
package com.vungle.ads;

import android.util.Log;

public class VunglePrivacySettings {
    public static void setCCPAStatus(boolean optIn) {
        Log.i("Vungle", "setCCPAStatus: " + optIn);
    }
}
