/*
 * Stand-in for the Google Mobile Ads SDK: what its interstitial and rewarded ads share here.
 * A load answers on the main thread: it fails for an empty ad unit id and otherwise loads; the
 * mediation group is the ad unit id's last part. A show fails when the activity is finishing
 * and otherwise plays showed, impression, the reward (rewarded ads) and dismissed.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class FullScreenAd {
    private final String _adUnitId;
    private FullScreenContentCallback _callback;

    protected FullScreenAd(String adUnitId) {
        _adUnitId = adUnitId;
    }

    protected static <AdT extends FullScreenAd> void load(String adUnitId, AdT ad, AdLoadCallback<AdT> callback) {
        Log.i(MobileAds.TAG, "load: adUnitId=" + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid request: the ad unit id is empty"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        _callback = callback;
    }

    public ResponseInfo getResponseInfo() {
        Bundle extras = new Bundle();
        extras.putString("mediation_group_name", _adUnitId.substring(_adUnitId.lastIndexOf('/') + 1));
        return new ResponseInfo(extras);
    }

    protected void play(Activity activity, Runnable reward) {
        Log.i(MobileAds.TAG, "show: adUnitId=" + _adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                _callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad can't be shown: the activity is finishing"));
                return;
            }
            _callback.onAdShowedFullScreenContent();
            _callback.onAdImpression();
            if (reward != null) {
                reward.run();
            }
            _callback.onAdDismissedFullScreenContent();
        });
    }
}
