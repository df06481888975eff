/*
 * Stand-in for the Google Mobile Ads SDK, written from the calls of this project (the bridge
 * classes and com.bradero.ghsdk.reflection.admob): no ad server is reached; see MobileAds.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int _amount;
    private final String _type;

    public RewardItem(int amount, String type) {
        _amount = amount;
        _type = type;
    }

    public int getAmount() {
        return _amount;
    }

    public String getType() {
        return _type;
    }
}
