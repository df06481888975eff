/*
 * Drives the ads SDK entirely through reflection from a single process-wide instance. initialize
 * caches the SDK's constructors and methods, applies the test device ids and starts SDK
 * initialization, and later load and show calls reuse those cached handles. Each load creates its
 * own AdLoadCBDispatcherImpl behind a proxy of the bridge dispatcher interface. That dispatcher
 * fills or clears _adDataMap, keyed by ad unit hash, which the show calls and the mediation-name
 * query then read. Loads and shows are refused until an initialize call has completed without an
 * exception, and the static JNI entry points post their work onto the main looper, except the
 * mediation-name query, which runs on the caller's thread.
 */
package com.bradero.ghsdk.reflection.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bradero.ghsdk.Logger;
import com.bradero.ghsdk.reflection.Refl;
import com.bradero.ghsdk.reflection.ReflException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The static methods near the end are the native-facing entry points; all other state lives on the
 * one object returned by instance().
 */
public class AdMob
{
    private static        AdMob   _instance;
    private static final  String  _tag = "admob";

    /**
     * Set only when initialize reaches its end without throwing. A failed attempt leaves it false,
     * so initialize can be called again.
     */
    private              boolean                 _inited = false;
    private              Activity                _activity = null;
    private              IAdMobListener          _listener = null;

    /**
     * Filled by _setupReflection and used on every load to build a fresh AdRequest.
     */
    private Constructor<?>  _ctorAdRequest_Builder;
    private Method          _mBuild;

    private Class<?>        _intfOnUserEarnedRewardListener;

    private Method          _mIntAdLoad;
    private Method          _mIntAdShow;

    private Method          _mRewAdLoad;
    private Method          _mRewAdShow;

    /**
     * Loads pass proxies of this bridge interface into the IntAdLoadCBImpl and RVAdLoadCBImpl
     * constructors cached below.
     */
    private Class<?>        _intfAdLoadCBDispatcher;
    private Constructor<?>  _ctorIntAdLoadCBImpl;
    private Constructor<?>  _ctorRVAdLoadCBImpl;

    /**
     * Holds at most one loaded ad per ad unit hash, together with its content-callback dispatcher.
     * setAdData adds entries and clearAdData removes them; showing an ad leaves its entry in
     * place.
     */
    private final Map<Long, AdData> _adDataMap = new HashMap<>();

    /**
     * Creates the single instance lazily on the first call.
     */
    public static AdMob instance ()
    {
        if (_instance == null)
            _instance = new AdMob();

        return _instance;
    }

    /**
     * A second call after a successful one only logs an error. The activity and listener are
     * stored before any reflection, so later loads and shows use them.
     */
    public void initialize (Activity activity, List<String> testDeviceIds, IAdMobListener listener)
    {
        if (_inited) {
            Logger.error(_tag, "initialize: already initialized");
            return;
        }

        _activity = activity;
        _listener = listener;

        try {
            // Reflection is set up first, so a missing class or method aborts before the SDK
            // itself is touched.
            _setupReflection();

            Class builderCls =
                    Refl.getClass("com.google.android.gms.ads.RequestConfiguration$Builder");

            Object builderInst = builderCls.getConstructor().newInstance();

            Method mSetTestDeviceIds =
                    Refl.getMethod(builderCls, "setTestDeviceIds", List.class);

            // The setter's return value is reused as the builder for build().
            builderInst = mSetTestDeviceIds.invoke(builderInst, testDeviceIds);

            Method mBuild =
                    Refl.getMethod(builderCls, "build");

            Object requestConfiguration = mBuild.invoke(builderInst);

            Class mobileAdsCls =
                    Refl.getClass("com.google.android.gms.ads.MobileAds");

            Method mSetRequestConfiguration =
                    Refl.getMethod(mobileAdsCls, "setRequestConfiguration", Refl.getClass("com.google.android.gms.ads.RequestConfiguration"));

            // This is a static method, so the receiver is null. The configuration is applied
            // before the SDK initialize call below.
            mSetRequestConfiguration.invoke(null, new Object[] { requestConfiguration });

            Class onInitCompleteListenerCls =
                    Refl.getClass("com.google.android.gms.ads.initialization.OnInitializationCompleteListener");

            Method mInitialize =
                    Refl.getMethod(mobileAdsCls, "initialize", Context.class, onInitCompleteListenerCls);

            // The SDK's completion listener is a proxy whose handler forwards to the same
            // IAdMobListener.
            Object onInitCompleteListener = Proxy.newProxyInstance(
                    onInitCompleteListenerCls.getClassLoader(),
                    new Class<?>[] { onInitCompleteListenerCls },
                    new OnInitializationCompleteListenerImpl(_listener));

            mInitialize.invoke(null, new Object[] { _activity, onInitCompleteListener });

            // Reached only when every reflective call above has succeeded.
            _inited = true;
        } catch (Exception ex) {
            Logger.error(_tag, "initialize: exception caught");
            Refl.LogException(ex);
        }
    }

    /**
     * Builds a new AdRequest on each call and passes a bridge IntAdLoadCBImpl that wraps a proxy
     * dispatcher tied to this ad unit hash. The load result arrives later through
     * AdLoadCBDispatcherImpl, not in this method.
     */
    public void loadInterstitialAd (String adUnitId, long adUnitHash)
    {
        if (!_inited) {
            Logger.warn(_tag, "loadInterstitialAd: must be called after 'initialize()'");
            return;
        }

        try {
            Object builderInstance = _ctorAdRequest_Builder.newInstance();
            Object adRequest = _mBuild.invoke(builderInstance);

            Object adLoadCBDispatcher = Proxy.newProxyInstance(
                    _intfAdLoadCBDispatcher.getClassLoader(),
                    new Class<?>[] { _intfAdLoadCBDispatcher },
                    new AdLoadCBDispatcherImpl(this, AdFormat.INTERSTITIAL, adUnitHash, _listener));

            Object intAdLoadCallback =
                    _ctorIntAdLoadCBImpl.newInstance(new Object[] { adLoadCBDispatcher });

            // load is static, hence the null receiver; the activity serves as the Context.
            _mIntAdLoad.invoke(null, _activity, adUnitId, adRequest, intAdLoadCallback);
        } catch (Exception ex) {
            Logger.error(_tag, "loadInterstitialAd: exception caught");
            Refl.LogException(ex);
        }
    }

    /**
     * Follows the same flow as loadInterstitialAd, but with the rewarded format, load method and
     * callback constructor.
     */
    public void loadRewardedAd (String adUnitId, long adUnitHash)
    {
        if (!_inited) {
            Logger.warn(_tag, "loadRewardedAd: must be called after 'initialize()'");
            return;
        }

        try {
            Object builderInstance = _ctorAdRequest_Builder.newInstance();
            Object adRequest = _mBuild.invoke(builderInstance);

            Object adLoadCBDispatcher = Proxy.newProxyInstance(
                    _intfAdLoadCBDispatcher.getClassLoader(),
                    new Class<?>[] { _intfAdLoadCBDispatcher },
                    new AdLoadCBDispatcherImpl(this, AdFormat.REWARDED, adUnitHash, _listener));

            Object rvAdLoadCallback =
                    _ctorRVAdLoadCBImpl.newInstance(new Object[] { adLoadCBDispatcher });

            _mRewAdLoad.invoke(null, _activity, adUnitId, adRequest, rvAdLoadCallback);
        } catch (Exception ex) {
            Logger.error(_tag, "loadRewardedAd: exception caught");
            Refl.LogException(ex);
        }
    }

    /**
     * Shows the ad stored for this unit hash. adHash is set on the ad's content dispatcher first,
     * so the full-screen events raised while the ad shows carry that hash.
     */
    public void showInterstitialAd (long adUnitHash, long adHash)
    {
        if (!_inited) {
            Logger.warn(_tag, "showInterstitialAd: must be called after 'initialize()'");
            return;
        }

        AdData adData = _adDataMap.get(adUnitHash);

        // Null means no load has succeeded for this hash yet, or the entry was cleared after a
        // failed load.
        if (adData == null) {
            Logger.warn(_tag, "showInterstitialAd: ad unit with " + adUnitHash + " hash is not ready yet");
            return;
        }

        try {
            adData._fsContentCBDispatcher.setAdUnitGroupHash(adHash);
            _mIntAdShow.invoke(adData._ad, _activity);
        } catch (Exception ex) {
            Logger.error(_tag, "showInterstitialAd: exception caught");
            Refl.LogException(ex);
        }
    }

    /**
     * Works like showInterstitialAd, and also passes a new reward-listener proxy that carries both
     * hashes, so each reward is reported for this particular show.
     */
    public void showRewardedAd (long adUnitHash, long adHash)
    {
        if (!_inited) {
            Logger.warn(_tag, "showRewardedAd: must be called after 'initialize()'");
            return;
        }

        AdData adData = _adDataMap.get(adUnitHash);

        if (adData == null) {
            Logger.warn(_tag, "showRewardedAd: ad unit with " + adUnitHash + " hash is not ready yet");
            return;
        }

        try {
            adData._fsContentCBDispatcher.setAdUnitGroupHash(adHash);

            Object onUserEarnedRewardListener = Proxy.newProxyInstance(
                    _intfOnUserEarnedRewardListener.getClassLoader(),
                    new Class<?>[] { _intfOnUserEarnedRewardListener },
                    new OnUserEarnedRewardListenerImpl(adUnitHash, adHash, _listener));

            _mRewAdShow.invoke(adData._ad, new Object[] { _activity, onUserEarnedRewardListener });
        } catch (Exception ex) {
            Logger.error(_tag, "showRewardedAd: exception caught");
            Refl.LogException(ex);
        }
    }

    /**
     * Called by AdLoadCBDispatcherImpl when a load succeeds. It replaces any earlier entry for the
     * same hash.
     */
    public void setAdData (long adUnitHash, Object ad, FSContentCBDispatcherImpl fsContentCBDispatcherImpl)
    {
        _adDataMap.put(adUnitHash, new AdData(ad, fsContentCBDispatcherImpl));
    }

    /**
     * Removing a hash that is not present does nothing.
     */
    public void clearAdData (long adUnitHash)
    {
        _adDataMap.remove(adUnitHash);
    }

    /**
     * Looks up every class, constructor and method that later calls need. Any lookup failure
     * throws, which leaves _inited false.
     */
    private void _setupReflection()
            throws ReflException, NoSuchMethodException
    {
        // Needed only as a parameter type when resolving the two load methods.
        Class adReqCls = Refl.getClass("com.google.android.gms.ads.AdRequest");

        Class adReqBuilderCls = Refl.getClass("com.google.android.gms.ads.AdRequest$Builder");

        // cache ctor for AdRequest.Builder() as well...
        _ctorAdRequest_Builder = adReqBuilderCls.getConstructor();

        // ...and AdRequest.Builder.build()
        _mBuild = Refl.getMethod(adReqBuilderCls, "build");

        _intfOnUserEarnedRewardListener =
                Refl.getClass("com.google.android.gms.ads.OnUserEarnedRewardListener");

        Class intAdLoadCBCls =
                Refl.getClass("com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback");

        Class intAdCls =
                Refl.getClass("com.google.android.gms.ads.interstitial.InterstitialAd");

        // cache 'InterstitialAd.load()'
        _mIntAdLoad =
                Refl.getMethod(intAdCls, "load", Context.class, String.class, adReqCls, intAdLoadCBCls);

        // cache 'InterstitialAd.show()'
        _mIntAdShow =
                Refl.getMethod(intAdCls, "show", Activity.class);

        Class rvAdLoadCBCls =
                Refl.getClass("com.google.android.gms.ads.rewarded.RewardedAdLoadCallback");

        Class rvAdCls =
                Refl.getClass("com.google.android.gms.ads.rewarded.RewardedAd");

        // cache 'RewardedAd.load()'
        _mRewAdLoad =
                Refl.getMethod(rvAdCls, "load", Context.class, String.class, adReqCls, rvAdLoadCBCls);

        // cache 'RewardedAd.show()'
        _mRewAdShow =
                Refl.getMethod(rvAdCls, "show", Activity.class, _intfOnUserEarnedRewardListener);

        // our sub-classes forward calls to us. This way we can treat
        // all the callbacks the same while we still do call different
        // callbacks in the google mobile ads sdk.
        _intfAdLoadCBDispatcher =
                Refl.getClass("com.bradero.ghsdk.bridge.AdMob$AdLoadCBDispatcher");

        // pass 'com.bradero.ghsdk.bridge.AdMob$AdLoadCBDispatcher'
        // instance to the constructor for creating 'InterstitialAdLoadCallback'.
        // in this constructor 'com.bradero.ghsdk.bridge.AdMob$AdLoadCBDispatcher'
        // will receive interstitial ad load callbacks...
        Class intAdLoadCBImplCls =
                Refl.getClass("com.bradero.ghsdk.bridge.AdMob$IntAdLoadCBImpl");

        // ...cache 'IntAdLoadCBImpl' ctor
        _ctorIntAdLoadCBImpl =
                intAdLoadCBImplCls.getConstructor(_intfAdLoadCBDispatcher);

        // pass 'com.bradero.ghsdk.bridge.AdMob$AdLoadCBDispatcher'
        // instance to the constructor for creating 'RewardedAdLoadCallback'.
        // in this constructor 'com.bradero.ghsdk.bridge.AdMob$AdLoadCBDispatcher'
        // will receive rewarded ad load callbacks...
        Class rvAdLoadCBImplCls =
                Refl.getClass("com.bradero.ghsdk.bridge.AdMob$RVAdLoadCBImpl");

        // ...cache 'RVAdLoadCBImpl' ctor
        _ctorRVAdLoadCBImpl =
                rvAdLoadCBImplCls.getConstructor(_intfAdLoadCBDispatcher);
    }

    /////////////////////////////////////////////////////////////////////////
    ////////////////////////////// JNI BRIDGE APIs //////////////////////////
    /////////////////////////////////////////////////////////////////////////

    private static void _initializeFromJNI (Activity activity, List<String> testDeviceIds, long callback, long callbackData)
    {
        // The native callback pointer and its data are wrapped in AdMobListenerJNI, so every
        // listener event goes back to native code. The real initialize runs later on the main
        // thread, so this method returns before initialization completes.
        Logger.debug(_tag, "_initializeFromJNI: called");

        // A new main-looper Handler is made on each call, and the posted lambda captures the
        // arguments.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(() -> {
            Logger.debug(_tag, "_initializeFromJNI: main thread");

            instance().initialize(activity, testDeviceIds, new AdMobListenerJNI(callback, callbackData));

        });
    }

    private static void _loadInterstitialAdFromJNI (String adUnitId, long adUnitHash)
    {
        // Posts the load to the main thread; success or failure reaches the listener
        // asynchronously.
        Logger.debug(_tag, "_loadInterstitialAdFromJNI: called");

        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(() -> {
            Logger.debug(_tag, "_loadInterstitialAdFromJNI: main thread");

            instance().loadInterstitialAd(adUnitId, adUnitHash);

        });
    }

    private static void _loadRewardedAdFromJNI (String adUnitId, long adUnitHash)
    {
        Logger.debug(_tag, "_loadRewardedAdFromJNI: called");

        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(() -> {
            Logger.debug(_tag, "_loadRewardedAdFromJNI: main thread");

            instance().loadRewardedAd(adUnitId, adUnitHash);

        });
    }

    private static void _showInterstitialAdFromJNI (long adUnitHash, long adHash)
    {
        // As with the loads, the show runs later on the main thread, and this call returns
        // immediately.
        Logger.debug(_tag, "_showInterstitialAdFromJNI: called");

        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(() -> {
            Logger.debug(_tag, "_showInterstitialAdFromJNI: main thread");

            instance().showInterstitialAd(adUnitHash, adHash);

        });
    }

    private static void _showRewardedAdFromJNI (long adUnitHash, long adHash)
    {
        // Posts the rewarded show to the main thread; the reward itself is reported later through
        // the listener.
        Logger.debug(_tag, "_showRewardedAdFromJNI: called");

        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(() -> {
            Logger.debug(_tag, "_showRewardedAdFromJNI: main thread");

            instance().showRewardedAd(adUnitHash, adHash);

        });
    }

    private static String _getMediationGroupNameFromJNI (long adUnitHash)
    {
        // Unlike the other entry points, this reads the map directly on the calling thread without
        // posting.
        Logger.debug(_tag, "_getMediationGroupNameFromJNI: called");

        AdData adData = instance()._adDataMap.get(adUnitHash);

        if (adData == null) {
            Logger.warn(_tag, "_getMediationGroupNameFromJNI: ad unit with " + adUnitHash + " hash is not ready yet");
            // Returns an empty string when no ad is stored for the hash, and also when any
            // reflective step below throws.
            return "";
        }

        try {
            // The ad's runtime class is used, so the same lookup works for both interstitial and
            // rewarded ads.
            Class adCls = adData._ad.getClass();

            Class responseInfoCls =
                    Refl.getClass("com.google.android.gms.ads.ResponseInfo");

            Method mGetResponseInfo =
                    Refl.tryGetMethod(adCls, "getResponseInfo");

            Method mGetResponseExtras =
                    Refl.getMethod(responseInfoCls, "getResponseExtras");

            Object responseInfo = mGetResponseInfo.invoke(adData._ad);

            Bundle responseExtras = (Bundle)mGetResponseExtras.invoke(responseInfo);

            // Reads the mediation_group_name extra from the response bundle.
            return responseExtras.getString("mediation_group_name");
        } catch (Exception ex) {
            Logger.error(_tag, "_getMediationGroupNameFromJNI: exception caught");
            Refl.LogException(ex);
            return "";
        }
    }

    /////////////////////////////////////////////////////////////////////////
    ///////////////////////// MISC HELPER CLASSES ///////////////////////////
    /////////////////////////////////////////////////////////////////////////

    enum AdFormat
    {
        /**
         * getAdClass has no ad class for UNKNOWN and rejects it.
         */
        UNKNOWN,
        INTERSTITIAL,
        REWARDED,
    }

    /**
     * Pairs a loaded ad object with the dispatcher that show calls update with the ad hash.
     */
    private static class AdData
    {
        public Object                   _ad;
        public FSContentCBDispatcherImpl _fsContentCBDispatcher;

        public AdData (Object ad, FSContentCBDispatcherImpl fsContentCBDispatcherImpl)
        {
            _ad = ad;
            _fsContentCBDispatcher = fsContentCBDispatcherImpl;
        }
    }
}
