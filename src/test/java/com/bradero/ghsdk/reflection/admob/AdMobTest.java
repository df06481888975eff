/*
 * Robolectric tests that drive the AdMob bridge only through its private static JNI entry points,
 * which they find by name through reflection, and that check each outcome through the lines
 * TestLogs captures under the tags the code logs with. Each test starts from a cleared AdMob
 * singleton and a fresh activity set as the main activity, so the tests can run in any order.
 * Calls have to go initialize, then load, then show: any load or show before initialize only logs
 * an error, and each show uses up the loaded ad. The callback and data values 5 and 6 given at
 * initialize come back in each callback line the tests check.
 */
package com.bradero.ghsdk.reflection.admob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bradero.TestLogs;
import com.bradero.ghsdk.BradeRoSdkLib;
import com.bradero.ghsdk.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // AdMob keeps a static singleton that outlives a single test. Setting the private
        // _instance field to null makes each test start uninitialized, and the initialize-once
        // checks depend on that.
        Field instance = AdMob.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BradeRoSdkLib.initialize();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.setMainActivity(activity);
    }

    // calls AdMob as the engine does, then lets the main thread run
    private static Object fromJni(String name, Object... args) throws Exception {
        // The loop takes the first declared method whose name matches, so each entry point must
        // have its own name. The methods are static, so they are invoked with a null receiver and
        // the boxed arguments.
        for (Method method : AdMob.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                Object result = method.invoke(null, args);
                // Robolectric does not run posted main-thread tasks on its own. Idling the main
                // looper runs the queued callbacks and shows before the caller inspects the logs.
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private void initialize() throws Exception {
        // The arguments are the activity, the test device ids, then the callback value 5 and the
        // data value 6, which come back as callback=5 data=6 in each callback line.
        fromJni("_initializeFromJNI", activity, List.of("test-device"), 5L, 6L);
    }

    @Test
    public void initializeOnceAndNothingBeforeIt() throws Exception {
        // Before initialize, a load or a show only logs an error under GHSDK, and no callback
        // reaches the engine.
        fromJni("_loadInterstitialAdFromJNI", "ca-app-pub-1/100", 1L);
        fromJni("_showRewardedAdFromJNI", 1L, 2L);
        assertTrue(TestLogs.has("GHSDK", "loadInterstitialAd: must be called after 'initialize()'"));
        assertTrue(TestLogs.has("GHSDK", "showRewardedAd: must be called after 'initialize()'"));
        assertFalse(TestLogs.has("fabulous", "AdMobOnAdLoaded"));

        initialize();
        assertTrue(TestLogs.has("MobileAds", "testDeviceIds=[test-device]"));
        assertTrue(TestLogs.has("fabulous", "AdMobOnInitialized: callback=5 data=6 statuses={\"admob_version\": \"23.6.0\"}"));

        // A second initialize is refused: it logs that AdMob is already initialized, and
        // AdMobOnInitialized stays at one line.
        initialize();
        assertTrue(TestLogs.has("GHSDK", "initialize: already initialized"));
        assertEquals(1, TestLogs.count("fabulous", "AdMobOnInitialized"));
    }

    @Test
    public void interstitialLoadsShowsOnceAndFailsForEmptyId() throws Exception {
        initialize();
        // The hash given at load, here 1001, names the ad unit in later show calls and in the
        // callback lines. An empty id fails to load with code 1.
        fromJni("_loadInterstitialAdFromJNI", "ca-app-pub-1/100", 1001L);
        assertTrue(TestLogs.has("fabulous", "AdMobOnAdLoaded: callback=5 data=6 adUnitHash=1001"));
        fromJni("_loadInterstitialAdFromJNI", "", 1002L);
        assertTrue(TestLogs.has("fabulous", "AdMobOnAdFailedToLoad: callback=5 data=6 adUnitHash=1002 code=1 msg="));

        // Showing a loaded interstitial reports showed, impression and dismissed, each echoing the
        // ad hash 77. No reward is given for an interstitial.
        fromJni("_showInterstitialAdFromJNI", 1001L, 77L);
        assertTrue(TestLogs.has("fabulous", "AdMobOnAdShowedFSContent: callback=5 data=6 adUnitHash=1001 adHash=77"));
        assertTrue(TestLogs.has("fabulous", "AdMobOnAdImpression: callback=5 data=6 adUnitHash=1001 adHash=77"));
        assertTrue(TestLogs.has("fabulous", "AdMobOnAdDismissedFSContent: callback=5 data=6 adUnitHash=1001 adHash=77"));
        assertFalse(TestLogs.has("fabulous", "AdMobOnUserEarnedReward"));

        // The shown ad is used up, so showing 1001 again reports not ready. So does 1002, which
        // never loaded, and only one showed callback is logged.
        fromJni("_showInterstitialAdFromJNI", 1001L, 78L);
        assertTrue(TestLogs.has("GHSDK", "showInterstitialAd: ad unit with 1001 hash is not ready yet"));
        fromJni("_showInterstitialAdFromJNI", 1002L, 79L);
        assertTrue(TestLogs.has("GHSDK", "showInterstitialAd: ad unit with 1002 hash is not ready yet"));
        assertEquals(1, TestLogs.count("fabulous", "AdMobOnAdShowedFSContent"));
    }

    @Test
    public void rewardedAdRewardsAndFailsToShowWhileFinishing() throws Exception {
        initialize();
        fromJni("_loadRewardedAdFromJNI", "ca-app-pub-1/200", 2001L);
        fromJni("_loadRewardedAdFromJNI", "ca-app-pub-1/201", 2002L);
        fromJni("_showRewardedAdFromJNI", 2001L, 88L);
        assertTrue(TestLogs.has("fabulous", "AdMobOnUserEarnedReward: callback=5 data=6 adUnitHash=2001 adHash=88"));
        assertTrue(TestLogs.has("fabulous", "AdMobOnAdDismissedFSContent: callback=5 data=6 adUnitHash=2001 adHash=88"));

        // Once the main activity is finishing, showing the second loaded rewarded ad reports
        // AdMobOnAdFailedToShowFSContent and never reports that ad as shown.
        activity.finish();
        fromJni("_showRewardedAdFromJNI", 2002L, 89L);
        assertTrue(TestLogs.has("fabulous", "AdMobOnAdFailedToShowFSContent: callback=5 data=6 adUnitHash=2002 adHash=89"));
        assertFalse(TestLogs.has("fabulous", "AdMobOnAdShowedFSContent: callback=5 data=6 adUnitHash=2002"));
    }

    @Test
    public void mediationGroupNameOfLoadedAd() throws Exception {
        initialize();
        fromJni("_loadInterstitialAdFromJNI", "ca-app-pub-1/300", 3001L);
        // The test expects the group name of a loaded unit to be the part of its id after the
        // slash. A hash that never loaded gives an empty string.
        assertEquals("300", fromJni("_getMediationGroupNameFromJNI", 3001L));
        assertEquals("", fromJni("_getMediationGroupNameFromJNI", 3002L));
    }

    @Test
    public void privacyOptionsReachEachNetwork() {
        // Privacy options go straight to each network's SDK class without initialize, and the
        // expected lines are the ones those classes log.
        PrivacyOptions.setOptions();
        assertTrue(TestLogs.has("AppLovin", "setDoNotSell: true"));
        assertTrue(TestLogs.has("DTExchange", "setUSPrivacyString: 1YNN"));
        assertTrue(TestLogs.has("DTExchange", "setLgpdConsent: true"));
        assertTrue(TestLogs.has("LevelPlay", "setMetaData: do_not_sell=true"));
        assertTrue(TestLogs.has("Vungle", "setCCPAStatus: true"));
        assertTrue(TestLogs.has("UnityAds", "commit: {gdpr.consent=true}"));
        assertTrue(TestLogs.has("UnityAds", "commit: {privacy.consent=true}"));
    }
}
