/*
 * Stand-in for Google's User Messaging Platform (consent SDK), written from the calls of
 * com.bradero.ghsdk.reflection.ump.UMP. No consent server is reached: consent and the privacy
 * options form are required when the device's region (its locale's country) is in the EEA,
 * the UK or Switzerland; showing the form there obtains the consent.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class UserMessagingPlatform {
    private static final List<String> CONSENT_REGIONS = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE", "IT", "LV",
            "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "CH");
    private static boolean _consentObtained;

    private UserMessagingPlatform() {}

    private static boolean isConsentRegion() {
        return CONSENT_REGIONS.contains(Locale.getDefault().getCountry().toUpperCase(Locale.ROOT));
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public int getConsentStatus() {
                if (!isConsentRegion()) {
                    return ConsentStatus.NOT_REQUIRED;
                }
                return _consentObtained ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
            }

            @Override
            public boolean canRequestAds() {
                return getConsentStatus() != ConsentStatus.REQUIRED;
            }

            @Override
            public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
                return isConsentRegion() ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            }
        };
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        if (!isConsentRegion()) {
            listener.onConsentFormDismissed(new FormError(3, "Privacy options form is not required."));
            return;
        }
        Log.i("UMP", "privacy options form shown and dismissed");
        _consentObtained = true;
        listener.onConsentFormDismissed(null);
    }
}
