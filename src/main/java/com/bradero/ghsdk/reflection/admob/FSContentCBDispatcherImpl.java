/*
 * Turns calls on a dynamic proxy into IAdMobListener callbacks for one full-screen ad unit,
 * tagging each with the unit hash and group hash. invoke routes five dispatch method names to
 * handlers, and any other name goes to Refl.invokeObjectMethod. Each handler checks the argument
 * shape, notifies the listener, and swallows and logs exceptions, always returning null. The
 * dismissed and failed-to-show paths first clear the unit's data in AdMob. The group hash is set
 * after construction, and until then callbacks report 0.
 */
package com.bradero.ghsdk.reflection.admob;

import com.bradero.ghsdk.Logger;
import com.bradero.ghsdk.reflection.Refl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class FSContentCBDispatcherImpl implements InvocationHandler {

    final private static String _tag = "fs-content-cb-dispatcher-impl";

    final private AdMob _admob;
    final private long _adUnitHash;
    /**
     * Boxed so that an unset group hash (null) differs from a set value of 0; stays null until
     * setAdUnitGroupHash runs.
     */
    private Long _adUnitGroupHash;
    final private IAdMobListener _listener;

    public FSContentCBDispatcherImpl(AdMob admob, long adUnitHash, IAdMobListener listener) {
        _admob = admob;
        _adUnitHash = adUnitHash;
        _adUnitGroupHash = null;
        _listener = listener;
    }

    public void setAdUnitGroupHash(long adUnitGroupHash) {
        _adUnitGroupHash = adUnitGroupHash;
    }

    /**
     * While unset, this logs a warning and returns 0, so listeners cannot tell an unset group from
     * a real group hash of 0.
     */
    public long getAdUnitGroupHash() {
        if (_adUnitGroupHash == null) {
            Logger.warn(_tag, "getAdUnitGroupHash: _adUnitGroupHash is null. Returning 0");
            return 0;
        }

        return _adUnitGroupHash;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        String methodName = method.getName();

        Logger.debug(_tag, "invoke: dispatching " + methodName);

        // Matching is by name only, so any overload with one of these names reaches the same
        // handler whatever its parameter types.
        switch (methodName) {
            case "dispatchOnAdDismissedFullScreenContent":
                return invokeDispatchOnAdDismissedFullScreenContent(args);
            case "dispatchOnAdShowedFullScreenContent":
                return invokeDispatchOnAdShowedFullScreenContent(args);
            case "dispatchOnAdFailedToShowFullScreenContent":
                return invokeDispatchOnAdFailedToShowFullScreenContent(args);
            case "dispatchOnAdImpression":
                return invokeDispatchOnAdImpression(args);
            case "dispatchOnAdClicked":
                return invokeDispatchOnAdClicked(args);
        }

        // Names outside the five fall through here with the same proxy, method and arguments.
        return Refl.invokeObjectMethod(proxy, method, args);
    }

    private Object invokeDispatchOnAdFailedToShowFullScreenContent(final Object args[]) {

        Logger.debug(_tag, "invokeDispatchOnAdFailedToShowFullScreenContent: called");

        try {
            // AdError is resolved by reflection on each call instead of being referenced directly.
            final Class<?> adErrorClass = Refl.getClass("com.google.android.gms.ads.AdError");

            // Exactly one AdError argument is expected; anything else is logged and dropped
            // without clearing data or notifying.
            if (args == null
                    || args.length != 1
                    || !adErrorClass.isInstance(args[0])) {
                Logger.error(_tag, "invokeDispatchOnAdFailedToShowFullScreenContent: unexpected arguments");
                return null;
            }

            // Data is cleared before the listener is told, so the callback runs after this unit's
            // data is gone.
            _admob.clearAdData(_adUnitHash);
            _listener.onAdFailedToShowFSContent(_adUnitHash, getAdUnitGroupHash());

        } catch (Exception ex) {
            Logger.error(_tag, "invokeDispatchOnAdFailedToShowFullScreenContent: exception caught");
            Refl.LogException(ex);
        }

        return null;
    }

    private Object invokeDispatchOnAdShowedFullScreenContent(final Object args[]) {

        Logger.debug(_tag, "invokeDispatchOnAdShowedFullScreenContent: called");

        try {

            // Proxy passes null for a no-argument call, so any non-null array, even an empty one,
            // is rejected here.
            if (args != null) {
                Logger.error(_tag, "invokeDispatchOnAdShowedFullScreenContent: unexpected arguments");
                return null;
            }

            _listener.onAdShowedFSContent(_adUnitHash, getAdUnitGroupHash());

        } catch (Exception ex) {
            // Exceptions from the listener are logged and not rethrown, so the proxy caller never
            // sees them and gets null.
            Logger.error(_tag, "invokeDispatchOnAdShowedFullScreenContent: exception caught");
            Refl.LogException(ex);
        }

        return null;
    }

    private Object invokeDispatchOnAdDismissedFullScreenContent(final Object args[]) {

        Logger.debug(_tag, "invokeDispatchOnAdDismissedFullScreenContent: called");

        try {

            if (args != null) {
                Logger.error(_tag, "invokeDispatchOnAdDismissedFullScreenContent: unexpected arguments");
                return null;
            }

            // Same order as the failure path: clear this unit's data first, then notify.
            _admob.clearAdData(_adUnitHash);
            _listener.onAdDismissedFSContent(_adUnitHash, getAdUnitGroupHash());

        } catch (Exception ex) {
            Logger.error(_tag, "invokeDispatchOnAdDismissedFullScreenContent: exception caught");
            Refl.LogException(ex);
        }

        return null;
    }

    private Object invokeDispatchOnAdImpression(final Object args[]) {

        Logger.debug(_tag, "invokeDispatchOnAdImpression: called");

        try {

            if (args != null) {
                Logger.error(_tag, "invokeDispatchOnAdImpression: unexpected arguments");
                return null;
            }

            // Impressions and clicks leave ad data in place; only dismissal and a failure to show
            // clear it.
            _listener.onAdImpression(_adUnitHash, getAdUnitGroupHash());

        } catch (Exception ex) {
            Logger.error(_tag, "invokeDispatchOnAdImpression: exception caught");
            Refl.LogException(ex);
        }

        return null;
    }

    private Object invokeDispatchOnAdClicked(final Object args[]) {

        Logger.debug(_tag, "invokeDispatchOnAdClicked: called");

        try {

            if (args != null) {
                Logger.error(_tag, "invokeDispatchOnAdClicked: unexpected arguments");
                return null;
            }

            _listener.onAdClicked(_adUnitHash, getAdUnitGroupHash());

        } catch (Exception ex) {
            Logger.error(_tag, "invokeDispatchOnAdClicked: exception caught");
            Refl.LogException(ex);
        }

        return null;
    }
}
