/*
 * Stand-in for the Google Mobile Ads SDK, written from the calls of this project (the bridge
 * classes and com.bradero.ghsdk.reflection.admob): no ad server is reached; see MobileAds.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int _code;
    private final String _message;

    public AdError(int code, String message) {
        _code = code;
        _message = message;
    }

    public int getCode() {
        return _code;
    }

    public String getMessage() {
        return _message;
    }

    @Override
    public String toString() {
        // This omits the Domain and Cause fields that the real toString includes.
        return "{ \"Code\": " + _code + ", \"Message\": \"" + _message + "\" }";
    }
}
