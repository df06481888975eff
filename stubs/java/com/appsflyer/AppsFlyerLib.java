/*
 * Stand-in for the AppsFlyer SDK, written from the calls of this project (both API generations
 * it uses): it logs what it is given, under the tag "AppsFlyer". It reaches no
 * server: purchase validation always refuses.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib _instance = new AppsFlyerLib();

    private String _devKey;
    private AppsFlyerInAppPurchaseValidatorListener _validatorListener;

    public static AppsFlyerLib getInstance() {
        return _instance;
    }

    public String getSdkVersion() {
        return "version: 6.12.2 (build 1, stand-in)";
    }

    public void setDebugLog(boolean debugLog) {
        Log.i(TAG, "setDebugLog: " + debugLog);
    }

    /**
     * The conversion listener is dropped here and never called, while the AppsFlyer SDK delivers
     * attribution data to it.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        return init(devKey, listener);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener) {
        _devKey = devKey;
        Log.i(TAG, "init: devKey=" + devKey);
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start: devKey=" + _devKey);
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking: devKey=" + _devKey);
    }

    public void setCollectIMEI(boolean collect) {
        Log.i(TAG, "setCollectIMEI: " + collect);
    }

    public void setCollectAndroidID(boolean collect) {
        Log.i(TAG, "setCollectAndroidID: " + collect);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent: " + eventName + " " + eventValues);
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        _validatorListener = listener;
    }

    public void validateAndLogInAppPurchase(Context context, String publicKey, String signature, String purchaseData,
                                            String price, String currency, Map<String, String> additionalParameters) {
        Log.i(TAG, "validateAndLogInAppPurchase: purchaseData=" + purchaseData + ", price=" + price + ", currency=" + currency);
        // In this stub every validation ends in failure, while AppsFlyer checks the purchase with
        // its server and can report success.
        if (_validatorListener != null) {
            _validatorListener.onValidateInAppFailure("no validation server is reachable");
        }
    }
}
