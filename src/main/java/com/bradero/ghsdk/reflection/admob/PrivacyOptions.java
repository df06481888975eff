/*
 * Sets privacy and consent flags on five ad-network SDKs, finding each SDK's classes by name at
 * run time. setOptions runs the configure methods in a fixed order. Each has its own try/catch, so
 * if one SDK's class or method is missing, an error is logged and the rest still run. Most calls
 * are static and are invoked with a null receiver. The AppLovin, DT Exchange and Unity Ads steps
 * use the main activity as their Context.
 */
package com.bradero.ghsdk.reflection.admob;

import android.content.Context;

import com.bradero.ghsdk.Logger;
import com.bradero.ghsdk.Util;
import com.bradero.ghsdk.reflection.Refl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PrivacyOptions {
    final private static String _tag = "privacy-options";

    /**
     * Calls Util.getMainActivity separately for each SDK that takes a Context instead of fetching
     * it once.
     */
    public static void setOptions() {

        configureAppLovin(Util.getMainActivity());
        configureDTExchange(Util.getMainActivity());
        configureIronSource();
        configureLiftOffMonetize();
        configureUnityAds(Util.getMainActivity());
    }

    private static void configureAppLovin(Context context) {
        try {
            final Class<?> AppLovinPrivacySettingsClass = Refl.getClass("com.applovin.sdk.AppLovinPrivacySettings");
            // The parameter types must match exactly (primitive boolean, then Context), or the
            // lookup fails and the catch logs it.
            final Method setDoNotSellMtd = Refl.getMethod(AppLovinPrivacySettingsClass, "setDoNotSell",
                    boolean.class, Context.class);
            setDoNotSellMtd.invoke(null, true, context);

            Logger.debug(_tag, "Privacy options for AppLovin set");
        } catch (Exception ex) {
            Logger.error(_tag, "Error configuring AppLovin privacy options");
            Refl.LogException(ex);
        }
    }

    private static void configureDTExchange(Context context) {
        try {
            final Class<?> InneractiveAdManagerClass =
                    Refl.getClass("com.fyber.inneractive.sdk.external.InneractiveAdManager");
            final Method setUSPrivacyStringMtd = Refl.getMethod(InneractiveAdManagerClass, "setUSPrivacyString",
                    String.class);
            // The literal is passed as-is. Both calls share one try, so if this one throws,
            // setLgpdConsent is skipped.
            setUSPrivacyStringMtd.invoke(null, "1YNN");

            final Method setLgpdConsentMtd = Refl.getMethod(InneractiveAdManagerClass, "setLgpdConsent",
                    boolean.class);
            setLgpdConsentMtd.invoke(null, true);

            Logger.debug(_tag, "Privacy options for DT Exchange set");
        } catch (Exception ex) {
            Logger.error(_tag, "Error configuring DT Exchange privacy options");
            Refl.LogException(ex);
        }
    }

    private static void configureIronSource() {
        try {
            final Class<?> levelPlayClass = Refl.getClass("com.unity3d.mediation.LevelPlay");
            final Method setMetaDataMtd = Refl.getMethod(levelPlayClass, "setMetaData",
                    String.class, String.class);
            // Both key and value are Strings, so the flag is sent as the text "true", not a
            // boolean.
            setMetaDataMtd.invoke(null, "do_not_sell", "true");

            Logger.debug(_tag, "Privacy options for IronSource set");
        } catch (Exception ex) {
            Logger.error(_tag, "Error configuring IronSource privacy options");
            Refl.LogException(ex);
        }
    }

    private static void configureLiftOffMonetize() {
        try {
            final Class<?> vPrivacySettingsClass = Refl.getClass("com.vungle.ads.VunglePrivacySettings");
            final Method setCCPAStatusMtd = Refl.getMethod(vPrivacySettingsClass, "setCCPAStatus",
                    boolean.class);
            // The primitive boolean signature is needed because the lookup passes boolean.class.
            setCCPAStatusMtd.invoke(null, true);

            Logger.debug(_tag, "Privacy options for LiftOff Monetize set");
        } catch (Exception ex) {
            Logger.error(_tag, "Error configuring LiftOff Monetize privacy options");
            Refl.LogException(ex);
        }
    }

    private static void configureUnityAds(Context context) {
        try {
            final Class<?> metaDataClass = Refl.getClass("com.unity3d.ads.metadata.MetaData");
            // Uses the platform getConstructor rather than Refl, so only a public constructor
            // taking a Context is found.
            final Constructor<?> metaDataCtor = metaDataClass.getConstructor(Context.class);

            final Object gdprMetaData = metaDataCtor.newInstance(context);

            // The value is declared as Object, so the true passed below is boxed to Boolean.
            final Method setMtd = Refl.getMethod(metaDataClass, "set",
                    String.class, Object.class);
            setMtd.invoke(gdprMetaData, "gdpr.consent", true);

            // Each MetaData instance is committed after its set call. The two keys use separate
            // instances, so if a later step throws, the gdpr key may already be committed while
            // the privacy key is not.
            final Method commitMtd = Refl.getMethod(metaDataClass, "commit");
            commitMtd.invoke(gdprMetaData);

            final Object privacyMetaData = metaDataCtor.newInstance(context);
            setMtd.invoke(privacyMetaData, "privacy.consent", true);
            commitMtd.invoke(privacyMetaData);

            Logger.debug(_tag, "Privacy options for Unity Ads set");
        } catch (Exception ex) {
            Logger.error(_tag, "Error configuring Unity Ads privacy options");
            Refl.LogException(ex);
        }
    }
}
