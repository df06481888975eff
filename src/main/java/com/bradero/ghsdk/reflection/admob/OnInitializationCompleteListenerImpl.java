/*
 * Handles the AdMob initialization callback by backing a java.lang.reflect.Proxy as its
 * InvocationHandler. invoke routes calls named onInitializationComplete to a local handler and
 * hands every other method to Refl.invokeObjectMethod. The handler checks for a single
 * InitializationStatus argument. It then passes the IAdMobListener a JSON string holding the AdMob
 * version, which is read from MobileAds by reflection. If an exception is thrown, the listener
 * instead gets a JSON object with an escaped error message.
 */
package com.bradero.ghsdk.reflection.admob;

import com.bradero.ghsdk.Logger;
import com.bradero.ghsdk.reflection.Refl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OnInitializationCompleteListenerImpl implements InvocationHandler {

    final private static String _tag = "on-initialization-complete-listener-impl";

    /**
     * Receives the JSON result once per handled onInitializationComplete call; set only in the
     * constructor.
     */
    final private IAdMobListener _listener;

    public OnInitializationCompleteListenerImpl(final IAdMobListener listener) {
        _listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        String methodName = method.getName();

        Logger.debug(_tag, "invoke: dispatching " + methodName);

        // Routing uses the method name alone, so any call named onInitializationComplete lands
        // here whatever its parameter types.
        switch (methodName) {
            case "onInitializationComplete":
                return invokeOnInitializationComplete(args);
        }

        return Refl.invokeObjectMethod(proxy, method, args);
    }

    private Object invokeOnInitializationComplete(final Object args[]) {

        Logger.debug(_tag, "invokeOnInitializationComplete: called");

        try {

            // Expect a single InitializationStatus argument
            final Class<?> initializationStatusClass =
                    Refl.getClass("com.google.android.gms.ads.initialization.InitializationStatus");

            // A null element fails isInstance too. In each of these cases the listener is not
            // called at all; only an error is logged.
            if (args == null
                    || args.length != 1
                    || !initializationStatusClass.isInstance(args[0])) {
                Logger.error(_tag, "invokeOnInitializationComplete: unexpected arguments");
                return null;
            }

            // If the version lookup fails, the listener receives {"admob_version": "(unknown)"},
            // because getAdMobVersion never throws.
            _listener.onInitialized("{\"admob_version\": \"" + getAdMobVersion() + "\"}");

        } catch (Exception ex) {

            Logger.error(_tag, "invokeOnInitializationComplete: exception caught");
            Refl.LogException(ex);

            // Escape the message so it stays a valid JSON string
            final String message = String.valueOf(ex.getMessage())
                    .replace("\\", "\\\\")
                    .replace("\"", "\\\"");
            _listener.onInitialized("{\"error\":\"" + message + "\"}");
        }

        // The proxy call gets null both after success and after a handled error.
        return null;
    }

    /**
     * Tries static getVersion first and uses its toString. If that lookup returns null or the call
     * yields null, it falls back to static getVersionString. Any other outcome gives "(unknown)".
     */
    private static String getAdMobVersion() {
        try {
            final Class<?> mobileAdsClass = Refl.getClass("com.google.android.gms.ads.MobileAds");

            // Prefer getVersion(), fall back to getVersionString()
            Method getVersionMtd = Refl.tryGetMethod(mobileAdsClass, "getVersion");
            if (getVersionMtd != null) {
                // try getVersion
                final Object version = getVersionMtd.invoke(null);
                if (version != null) {
                    return version.toString();
                }
            }

            // A missing getVersionString is expected to throw here, which the catch turns into
            // "(unknown)".
            final Method getVersionStringMtd = Refl.getMethod(mobileAdsClass, "getVersionString");
            final Object version = getVersionStringMtd.invoke(null);
            // A null or non-String result falls through to the warning below.
            if (version instanceof String) {
                return (String) version;
            }

            Logger.warn(_tag, "getAdMobVersion: could not get AdMob version");
            return "(unknown)";

        } catch (Exception ex) {
            Logger.error(_tag, "getAdMobVersion: exception caught");
            Refl.LogException(ex);
            return "(unknown)";
        }
    }
}
