/* Stand-in for Fabric: records and logs the kits it is started with. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    private static Kit[] _kits;

    public static void with(Context context, Kit... kits) {
        _kits = kits;
        Log.i("Fabric", "with: " + Arrays.toString(kits));
    }
}
