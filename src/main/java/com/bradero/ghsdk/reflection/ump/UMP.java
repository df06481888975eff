/*
 * Reads the consent state and shows the privacy options form of Google's User Messaging Platform,
 * looking up its classes and methods by name at run time. Each public method catches every
 * failure. A missing library or a changed API therefore yields false, a partial JSON object or an
 * Unknown result instead of an exception. The form's dismissal arrives through a dynamic proxy of
 * the library's listener interface, which then reports fresh consent data.
 */
package com.bradero.ghsdk.reflection.ump;

import android.app.Activity;
import android.content.Context;

import com.bradero.ghsdk.Logger;
import com.bradero.ghsdk.Types;
import com.bradero.ghsdk.Util;
import com.bradero.ghsdk.reflection.Refl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

/// Google's User Messaging Platform (consent SDK), reached through reflection
public class UMP
{
    private static        UMP     _instance;
    private static final  String  _tag = "ump";

    public interface IConsentListener
    {
        void onCompleted(Types.ResultCode resultCode, JSONObject consent);
    }

    public static UMP instance ()
    {
        if (_instance == null)
            _instance = new UMP();

        return _instance;
    }

    public boolean isPrivacyOptionsFormRequired ()
    {
        try {
            Object status = _callConsentInformation("getPrivacyOptionsRequirementStatus");
            // The requirement status is compared by enum constant name; any other status gives
            // false.
            return "REQUIRED".equals(((Enum<?>)status).name());
        } catch (Exception ex) {
            Logger.error(_tag, "isPrivacyOptionsFormRequired: exception caught");
            Refl.LogException(ex);
            return false;
        }
    }

    public void showPrivacyOptionsForm (IConsentListener listener)
    {
        try {
            Class<?> umpCls =
                    Refl.getClass("com.google.android.ump.UserMessagingPlatform");

            Class<?> dismissedListenerCls =
                    Refl.getClass("com.google.android.ump.ConsentForm$OnConsentFormDismissedListener");

            Method mShowPrivacyOptionsForm =
                    Refl.getMethod(umpCls, "showPrivacyOptionsForm", Activity.class, dismissedListenerCls);

            // A proxy stands in for the listener interface, which is known only by name; the
            // handler below answers its calls.
            Object dismissedListener = Proxy.newProxyInstance(
                    dismissedListenerCls.getClassLoader(),
                    new Class<?>[] { dismissedListenerCls },
                    (proxy, method, args) -> {
                        if (!method.getName().equals("onConsentFormDismissed")) {
                            // Calls to equals, hashCode or toString on the proxy must not be taken
                            // as the dismissal.
                            return Refl.invokeObjectMethod(proxy, method, args);
                        }

                        Object formError = args[0];

                        if (formError != null) {
                            Method mGetMessage = Refl.getMethod(formError.getClass(), "getMessage");
                            Logger.error(_tag, "showPrivacyOptionsForm: " + mGetMessage.invoke(formError));
                        }

                        // Both outcomes report the current consent data; only a form error turns
                        // the result into Unknown.
                        listener.onCompleted(formError == null ? Types.ResultCode.Success : Types.ResultCode.Unknown, getJSONConsentData());
                        return null;
                    });

            // The method is static, so the target is null; the form is shown on Util's main
            // activity.
            mShowPrivacyOptionsForm.invoke(null, Util.getMainActivity(), dismissedListener);
        } catch (Exception ex) {
            Logger.error(_tag, "showPrivacyOptionsForm: exception caught");
            Refl.LogException(ex);
            // A failed lookup or invoke still calls the listener, with null consent data.
            listener.onCompleted(Types.ResultCode.Unknown, null);
        }
    }

    public JSONObject getJSONConsentData ()
    {
        JSONObject data = new JSONObject();

        // Keys are added in order, so after a failure the object keeps only those put before the
        // failing call.
        try {
            data.put("consentStatus", _callConsentInformation("getConsentStatus"));
            data.put("canRequestAds", _callConsentInformation("canRequestAds"));
            data.put("privacyOptionsRequired", isPrivacyOptionsFormRequired());
        } catch (Exception ex) {
            Logger.error(_tag, "getJSONConsentData: exception caught");
            Refl.LogException(ex);
        }

        return data;
    }

    /**
     * Looks up the classes and the consent information object again on every call, then invokes
     * the named method with no arguments and returns its raw result.
     */
    private Object _callConsentInformation (String methodName) throws Exception
    {
        Class<?> umpCls =
                Refl.getClass("com.google.android.ump.UserMessagingPlatform");

        Class<?> consentInformationCls =
                Refl.getClass("com.google.android.ump.ConsentInformation");

        Object consentInformation =
                Refl.getMethod(umpCls, "getConsentInformation", Context.class).invoke(null, Util.getMainActivity());

        return Refl.getMethod(consentInformationCls, methodName).invoke(consentInformation);
    }
}
