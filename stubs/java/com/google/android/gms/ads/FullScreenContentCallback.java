/*
 * Stand-in for the Google Mobile Ads SDK, written from the calls of this project (the bridge
 * classes and com.bradero.ghsdk.reflection.admob): no ad server is reached; see MobileAds.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdShowedFullScreenContent() {}

    public void onAdDismissedFullScreenContent() {}

    public void onAdImpression() {}

    public void onAdClicked() {}
}
