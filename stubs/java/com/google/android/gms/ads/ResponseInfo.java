/*
 * Stand-in for the Google Mobile Ads SDK, written from the calls of this project (the bridge
 * classes and com.bradero.ghsdk.reflection.admob): no ad server is reached; see MobileAds.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class ResponseInfo {
    private final Bundle _extras;

    ResponseInfo(Bundle extras) {
        _extras = extras;
    }

    public Bundle getResponseExtras() {
        return _extras;
    }
}
