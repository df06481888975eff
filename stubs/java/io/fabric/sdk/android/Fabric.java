/* Stand-in for Fabric: logs the kits it is started with. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    public static void with(Context context, Kit... kits) {
        Log.i("Fabric", "with: " + Arrays.toString(kits));
    }
}
