package com.bradero.ghsdk.reflection.admob;

import com.bradero.ghsdk.Types;

public interface IAdMobListener {

    // Notified from the initialization listener with a JSON string holding the AdMob version or an error
    void onInitialized(final String result);

    void onAdLoaded(long adUnitHash);

    void onAdFailedToLoad(long adUnitHash,
                          Types.ResultCode resultCode,
                          final String resultMsg);

    void onAdDismissedFSContent(long adUnitHash, long adUnitGroupHash);

    void onAdFailedToShowFSContent(long adUnitHash, long adUnitGroupHash);

    void onAdShowedFSContent(long adUnitHash, long adUnitGroupHash);

    void onAdImpression(long adUnitHash, long adUnitGroupHash);

    void onUserEarnedReward(long adUnitHash, long adUnitGroupHash);

    void onAdClicked(long adUnitHash, long adUnitGroupHash);
}
