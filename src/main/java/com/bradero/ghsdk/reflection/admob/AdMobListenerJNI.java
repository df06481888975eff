/*
 * Forwards each IAdMobListener event to a matching native method on BradeRoSdkLib. The stored
 * callback pointer and callback data are always passed first, so native code can route the event
 * to its receiver. Result codes cross as their toInt() value rather than as the enum.
 */
package com.bradero.ghsdk.reflection.admob;

import com.bradero.ghsdk.BradeRoSdkLib;
import com.bradero.ghsdk.Types;

/**
 * AdMob creates one instance in _initializeFromJNI, and that instance becomes the listener for
 * every load, show and initialization event.
 */
public class AdMobListenerJNI implements IAdMobListener
{
    /**
     * Both values come from the native caller and are passed back unchanged with every event; this
     * class never interprets them.
     */
    private final long _callback;
    private final long _callbackData;

    public AdMobListenerJNI (long callback, long callbackData)
    {
        _callback = callback;
        _callbackData = callbackData;
    }

    @Override
    public void onInitialized (String adapterInitStatuses)
    {
        BradeRoSdkLib.AdMobOnInitialized(_callback, _callbackData, adapterInitStatuses);
    }

    @Override
    public void onAdLoaded (long adUnitHash)
    {
        BradeRoSdkLib.AdMobOnAdLoaded(_callback, _callbackData, adUnitHash);
    }

    @Override
    public void onAdFailedToLoad (long adUnitHash, Types.ResultCode code, String msg)
    {
        // The result code is converted with toInt before crossing to native code, so a null code
        // would throw here.
        BradeRoSdkLib.AdMobOnAdFailedToLoad(_callback, _callbackData, adUnitHash, code.toInt(), msg);
    }

    @Override
    public void onAdFailedToShowFSContent (long adUnitHash, long adHash)
    {
        BradeRoSdkLib.AdMobOnAdFailedToShowFSContent(_callback, _callbackData, adUnitHash, adHash);
    }

    @Override
    public void onAdShowedFSContent (long adUnitHash, long adHash)
    {
        BradeRoSdkLib.AdMobOnAdShowedFSContent(_callback, _callbackData, adUnitHash, adHash);
    }

    @Override
    public void onAdDismissedFSContent (long adUnitHash, long adHash)
    {
        BradeRoSdkLib.AdMobOnAdDismissedFSContent(_callback, _callbackData, adUnitHash, adHash);
    }

    @Override
    public void onAdImpression (long adUnitHash, long adHash)
    {
        BradeRoSdkLib.AdMobOnAdImpression(_callback, _callbackData, adUnitHash, adHash);
    }

    @Override
    public void onAdClicked (long adUnitHash, long adHash)
    {
        BradeRoSdkLib.AdMobOnAdClicked(_callback, _callbackData, adUnitHash, adHash);
    }

    @Override
    public void onUserEarnedReward (long adUnitHash, long adHash)
    {
        BradeRoSdkLib.AdMobOnUserEarnedReward(_callback, _callbackData, adUnitHash, adHash);
    }
}
