/*
 * Receives the load callbacks for one ad request through a dynamic proxy of the bridge's
 * AdLoadCBDispatcher interface, and turns them into IAdMobListener events. invoke routes each
 * known method name to a loaded or failed-to-load handler, but only when the name matches the ad
 * format this instance was built for. On a successful load, the ad is stored in the shared AdMob
 * instance under the ad unit hash, together with a new FSContentCBDispatcherImpl. That dispatcher
 * is then attached to the ad as its full-screen content callback through a second proxy and a
 * bridge class. On failure, the stored entry is removed and the SDK error is mapped to a result
 * code.
 */
package com.bradero.ghsdk.reflection.admob;

import com.bradero.ghsdk.Logger;
import com.bradero.ghsdk.Types;
import com.bradero.ghsdk.reflection.Refl;
import com.bradero.ghsdk.reflection.ReflException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * AdMob creates one instance for each load call, and it holds the format, ad unit hash and
 * listener that every dispatched callback reports against.
 */
public class AdLoadCBDispatcherImpl implements InvocationHandler
{
    private static final String _tag = "ad-load-cb-dispatcher-impl";

    /**
     * This is the owner of the ad-data map, which is written when a load succeeds and cleared when
     * it fails.
     */
    private final AdMob               _admob;
    private final AdMob.AdFormat      _adFormat;
    private final long                _adUnitHash;
    private final IAdMobListener      _listener;

    public AdLoadCBDispatcherImpl (AdMob admob, AdMob.AdFormat adFormat, long adUnitHash, IAdMobListener listener)
    {
        _admob = admob;
        _adFormat = adFormat;
        _adUnitHash = adUnitHash;
        _listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();

        Logger.debug(_tag, "invoke: dispatching " + methodName);

        switch (methodName) {
            case "dispatchOnInterstitialAdLoaded":
                if (_adFormat != AdMob.AdFormat.INTERSTITIAL) {
                    Logger.warn(_tag, "invoke: " + getWrongAdFormatWarnString(methodName));
                    return null;
                } else {
                    return invokeDispatchOnAdLoaded(args);
                }

            case "dispatchOnInterstitialAdFailedToLoad":
                if (_adFormat != AdMob.AdFormat.INTERSTITIAL) {
                    Logger.warn(_tag, "invoke: " + getWrongAdFormatWarnString(methodName));
                    return null;
                } else {
                    return invokeDispatchOnAdFailedToLoad(args);
                }

            case "dispatchOnRewardedAdLoaded":
                if (_adFormat != AdMob.AdFormat.REWARDED) {
                    Logger.warn(_tag, "invoke: " + getWrongAdFormatWarnString(methodName));
                    return null;
                } else {
                    return invokeDispatchOnAdLoaded(args);
                }

            case "dispatchOnRewardedAdFailedToLoad":
                if (_adFormat != AdMob.AdFormat.REWARDED) {
                    Logger.warn(_tag, "invoke: " + getWrongAdFormatWarnString(methodName));
                    return null;
                } else {
                    return invokeDispatchOnAdFailedToLoad(args);
                }

            // Any other method name is handed to Refl.invokeObjectMethod with the same proxy,
            // method and arguments.
            default:
                return Refl.invokeObjectMethod(proxy, method, args);
        }
    }

    /**
     * Expects exactly one argument that is an instance of the format's ad class. Otherwise it logs
     * an error and returns null without touching the ad-data map or the listener.
     */
    private Object invokeDispatchOnAdLoaded (Object[] args)
    {
        Logger.debug(_tag, "invokeDispatchOnAdLoaded: called");

        try {
            Class adClass = getAdClass(_adFormat);

            if (args == null || args.length != 1 || !adClass.isInstance(args[0])) {
                Logger.error(_tag, "invokeDispatchOnAdLoaded: unexpected arguments");
                return null;
            }

            Object ad = args[0];

            // The same object is stored in the ad data, so that show calls can set its group hash,
            // and is also the handler of the proxy built below, so the full-screen events it
            // receives carry that hash.
            FSContentCBDispatcherImpl fsContentCBDispatcherImpl =
                    new FSContentCBDispatcherImpl(_admob, _adUnitHash, _listener);

            // Storing replaces any earlier ad kept for this ad unit hash, so the most recent
            // successful load wins.
            _admob.setAdData(_adUnitHash, ad, fsContentCBDispatcherImpl);

            Method mSetFullScreenContentCallback =
                    Refl.getMethod(adClass, "setFullScreenContentCallback", Refl.getClass("com.google.android.gms.ads.FullScreenContentCallback"));

            Class<?> fsContentCBImplCls =
                    Refl.getClass("com.bradero.ghsdk.bridge.AdMob$FSContentCBImpl");

            Class dispatcherCls =
                    Refl.getClass("com.bradero.ghsdk.bridge.AdMob$FSContentCBDispatcher");

            Constructor<?> fsContentCBImplCtor =
                    fsContentCBImplCls.getConstructor(dispatcherCls);

            // The SDK receives a bridge FSContentCBImpl built around this proxy, which routes its
            // full-screen events to fsContentCBDispatcherImpl.
            Object fsContentCBDispatcher = Proxy.newProxyInstance(
                    dispatcherCls.getClassLoader(),
                    new Class<?>[] { dispatcherCls },
                    fsContentCBDispatcherImpl);

            Object fsContentCBImpl =
                    fsContentCBImplCtor.newInstance(new Object[] { fsContentCBDispatcher });

            mSetFullScreenContentCallback.invoke(ad, new Object[] { fsContentCBImpl });

            // The listener is told only after the callback has been attached. An exception in any
            // earlier step skips this call, although the ad may already be stored.
            _listener.onAdLoaded(_adUnitHash);
        } catch (Exception ex) {
            Logger.error(_tag, "invokeDispatchOnAdLoaded: exception caught");
            Refl.LogException(ex);
        }

        // Every path, whether success, bad arguments or a caught exception, returns null.
        return null;
    }

    /**
     * Checks for a single LoadAdError argument, drops the stored ad for this unit, then reports
     * the mapped result code with the error's toString text as the message.
     */
    private Object invokeDispatchOnAdFailedToLoad (Object[] args)
    {
        Logger.debug(_tag, "invokeDispatchOnAdFailedToLoad: called");

        try {
            Class adErrorClass =
                    Refl.getClass("com.google.android.gms.ads.LoadAdError");

            if (args == null || args.length != 1 || !adErrorClass.isInstance(args[0])) {
                Logger.error(_tag, "invokeDispatchOnAdFailedToLoad: unexpected arguments");
                return null;
            }

            Object adError = args[0];

            // Clearing happens before the error details are read, so the unit can no longer be
            // shown even if reading them throws.
            _admob.clearAdData(_adUnitHash);

            Method mToString =
                    Refl.getMethod(adErrorClass, "toString");

            String adErrorString = (String)mToString.invoke(adError);

            Logger.error(_tag, "invokeDispatchOnAdFailedToLoad: " + adErrorString);

            Method mGetCode =
                    Refl.getMethod(adErrorClass, "getCode");

            int errorCode = (int)mGetCode.invoke(adError);

            Method mGetMessage =
                    Refl.getMethod(adErrorClass, "getMessage");

            String errorMsg = (String)mGetMessage.invoke(adError);

            Types.ResultCode resultCode = toResultCode(errorCode, errorMsg);

            _listener.onAdFailedToLoad(_adUnitHash, resultCode, adErrorString);
        } catch (Exception ex) {
            Logger.error(_tag, "invokeDispatchOnAdFailedToLoad: exception caught");
            Refl.LogException(ex);
        }

        return null;
    }

    private String getWrongAdFormatWarnString (String methodName)
    {
        // For example, a rewarded dispatcher that receives dispatchOnInterstitialAdLoaded yields
        // "'dispatchOnInterstitialAdLoaded()' called, but this instance was created for
        // dispatching methods related with 'rewarded' ad type".
        return String.format("'%s()' called, but this instance was created for dispatching methods related with '%s' ad type",
                methodName, _adFormat.toString().toLowerCase());
    }

    /**
     * UNKNOWN has no ad class and raises IllegalArgumentException, which invokeDispatchOnAdLoaded
     * catches and logs.
     */
    private static Class<?> getAdClass (AdMob.AdFormat adFormat) throws ReflException
    {
        Class adClass = null;

        switch (adFormat) {
            case INTERSTITIAL:
                adClass = Refl.getClass("com.google.android.gms.ads.interstitial.InterstitialAd");
                break;
            case REWARDED:
                adClass = Refl.getClass("com.google.android.gms.ads.rewarded.RewardedAd");
                break;
            default:
                throw new IllegalArgumentException("invalid ad format");
        }

        return adClass;
    }

    /**
     * Code 2 maps to NetworkError. Code 3 maps to CapReached when the message contains "Frequency
     * cap reached.", and to NoFill otherwise; for example, (3, "No fill.") gives NoFill. Every
     * other code maps to Unknown.
     */
    private static Types.ResultCode toResultCode (int errorCode, String errorMsg)
    {
        switch (errorCode) {
            case 2:
                return Types.ResultCode.NetworkError;
            case 3:
                if (errorMsg.contains("Frequency cap reached."))
                    return Types.ResultCode.CapReached;
                return Types.ResultCode.NoFill;
            default:
                return Types.ResultCode.Unknown;
        }
    }
}
