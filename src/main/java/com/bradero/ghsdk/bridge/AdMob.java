package com.bradero.ghsdk.bridge;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMob
{
    /// <summary>
    /// Interface used to dispatch the callbacks from FSContentCBImpl to the right destination
    /// </summary>
    public interface FSContentCBDispatcher
    {
        void dispatchOnAdFailedToShowFullScreenContent(AdError adError);
        void dispatchOnAdShowedFullScreenContent();
        void dispatchOnAdDismissedFullScreenContent();
        void dispatchOnAdImpression();
        void dispatchOnAdClicked();
    }

    /// <summary>
    /// Implementation of the FullScreenContentCallback class which dispatches all the
    /// callbacks to the right destination via the FSContentCBDispatcher interface
    /// </summary>
    public static class FSContentCBImpl extends FullScreenContentCallback
    {
        public FSContentCBImpl(FSContentCBDispatcher disp)
        {
            Log.d(_tag, _prefix + "FSContentCBImpl");
            _disp = disp;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError)
        {
            Log.d(_tag, _prefix + "onAdFailedToShowFullScreenContent");
            _disp.dispatchOnAdFailedToShowFullScreenContent(adError);
        }

        @Override
        public void onAdShowedFullScreenContent()
        {
            Log.d(_tag, _prefix + "onAdShowedFullScreenContent");
            _disp.dispatchOnAdShowedFullScreenContent();
        }

        @Override
        public void onAdDismissedFullScreenContent()
        {
            Log.d(_tag, _prefix + "onAdDismissedFullScreenContent");
            _disp.dispatchOnAdDismissedFullScreenContent();
        }

        @Override
        public void onAdImpression()
        {
            Log.d(_tag, _prefix + "onAdImpression");
            _disp.dispatchOnAdImpression();
        }

        @Override
        public void onAdClicked()
        {
            Log.d(_tag, _prefix + "onAdClicked");
            _disp.dispatchOnAdClicked();
        }

        private final FSContentCBDispatcher _disp;
        private static final String _prefix = "[fs-content-cb-impl] ";
    }

    /// <summary>
    /// Interface used to dispatch the callbacks from the ad load callbacks to the right destination
    /// </summary>
    public interface AdLoadCBDispatcher
    {
        void dispatchOnRewardedAdLoaded(RewardedAd ad);
        void dispatchOnRewardedAdFailedToLoad(LoadAdError adError);
        void dispatchOnInterstitialAdLoaded(InterstitialAd ad);
        void dispatchOnInterstitialAdFailedToLoad(LoadAdError adError);
    }

    /// <summary>
    /// Implementation of the RewardedAdLoadCallback class which dispatches all the
    /// callbacks to the right destination via the AdLoadCBDispatcher interface
    /// </summary>
    public static class RVAdLoadCBImpl extends RewardedAdLoadCallback
    {
        public RVAdLoadCBImpl(AdLoadCBDispatcher disp)
        {
            Log.d(_tag, _prefix + "RVAdLoadCBImpl");
            _disp = disp;
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd)
        {
            Log.d(_tag, _prefix + "onAdLoaded");
            _disp.dispatchOnRewardedAdLoaded(rewardedAd);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError)
        {
            Log.d(_tag, _prefix + "onAdFailedToLoad");
            _disp.dispatchOnRewardedAdFailedToLoad(loadAdError);
        }

        private final AdLoadCBDispatcher _disp;
        private static final String _prefix = "[rv-ad-load-cb-impl] ";
    }

    /// <summary>
    /// Implementation of the InterstitialAdLoadCallback class which dispatches all the
    /// callbacks to the right destination via the AdLoadCBDispatcher interface
    /// </summary>
    public static class IntAdLoadCBImpl extends InterstitialAdLoadCallback
    {
        public IntAdLoadCBImpl(AdLoadCBDispatcher disp)
        {
            Log.d(_tag, _prefix + "IntAdLoadCBImpl");
            _disp = disp;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad)
        {
            Log.d(_tag, _prefix + "onAdLoaded");
            _disp.dispatchOnInterstitialAdLoaded(ad);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError)
        {
            Log.d(_tag, _prefix + "onAdFailedToLoad");
            _disp.dispatchOnInterstitialAdFailedToLoad(loadAdError);
        }

        private final AdLoadCBDispatcher _disp;
        private static final String _prefix = "[int-ad-load-cb-impl] ";
    }

    private static final String _tag = "GHSDK";

}
