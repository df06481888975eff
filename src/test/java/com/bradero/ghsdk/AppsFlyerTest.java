/*
 * Checks that the SDK's AppsFlyer calls reach logEvent with the expected event names and parameter
 * keys, by reading log lines under the "AppsFlyer" tag. setUp gives Util a fresh main activity
 * before each test.
 */
package com.bradero.ghsdk;

import static org.junit.Assert.*;

import android.app.Activity;

import com.bradero.TestLogs;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerTest {
    @Before
    public void setUp() {
        Util.setMainActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void eventsReachLogEvent() {
        // The content id and price are logged as af_content_id and af_price.
        AppsFlyer.trackInitiatedCheckout("gems", 1.5, "EUR");
        assertTrue(TestLogs.has("AppsFlyer", "logEvent: af_initiated_checkout"));
        assertTrue(TestLogs.has("AppsFlyer", "af_content_id=gems"));
        assertTrue(TestLogs.has("AppsFlyer", "af_price=1.5"));

        AppsFlyer.trackPurchase("coins", 2.0, "USD", "consumable");
        assertTrue(TestLogs.has("AppsFlyer", "logEvent: af_purchase"));
        assertTrue(TestLogs.has("AppsFlyer", "af_revenue=2.0"));
        assertTrue(TestLogs.has("AppsFlyer", "af_content_type=consumable"));

        // Of the six arguments, only the HTTP code and the retry wait are checked, as
        // last_http_code and next_retry_wait_ms.
        AppsFlyer.trackBackendError("store", "https://api", "timeout", 504, 3, 1000L);
        assertTrue(TestLogs.has("AppsFlyer", "logEvent: ghsdk_backend_error"));
        assertTrue(TestLogs.has("AppsFlyer", "last_http_code=504"));
        assertTrue(TestLogs.has("AppsFlyer", "next_retry_wait_ms=1000"));

        // A single-entry map prints in a fixed order as {level=4}.
        AppsFlyer.trackEvent("level_up", Map.of("level", 4));
        assertTrue(TestLogs.has("AppsFlyer", "logEvent: level_up {level=4}"));
    }

    @Test
    public void purchaseValidationIsRefused() {
        // The purchase data is logged as passed, and the GHSDK log shows the validation reported
        // an error.
        AppsFlyer.validateAndTrackInAppPurchase(Util.getMainActivity(), "key", "sig", "{\"orderId\":\"1\"}", "0.99", "USD");
        assertTrue(TestLogs.has("AppsFlyer", "validateAndLogInAppPurchase: purchaseData={\"orderId\":\"1\"}"));
        assertTrue(TestLogs.has("GHSDK", "validateAndTrackInAppPurchase error: "));
    }

    @Test
    public void sdkVersionIsNumeric() {
        // Requires digits with at least one dotted group: "6.12.1" matches, and "6" does not.
        assertTrue(AppsFlyer.getSdkVersion().matches("\\d+(\\.\\d+)+"));
    }
}
