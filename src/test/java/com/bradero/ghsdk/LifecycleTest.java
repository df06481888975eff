/*
 * Checks the activity tracking set up by BradeRoSDKProvider. The first activity created becomes
 * main, and its string extras turn on DevMode flags and save them to the default preferences. Only
 * the main activity's pause, resume and stop reach the native AppLifecycle calls, and only while
 * the native library flag is set. setUp clears the main activity and creates the provider before
 * each test.
 */
package com.bradero.ghsdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.bradero.TestLogs;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Before
    public void setUp() {
        Util.setMainActivity(null);
        Robolectric.setupContentProvider(BradeRoSDKProvider.class);
    }

    @Test
    public void firstActivityBecomesMainAndItsExtrasTurnOnDevMode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity.class)
                .putExtra("ghsdk-verbose", "true")
                .putExtra("ghsdk-webview-debugging", "true")
                .putExtra("ghsdk-use-staging-env", "true");
        Activity main = Robolectric.buildActivity(Activity.class, intent).create().get();
        // A second activity created afterwards must not replace the main one.
        Robolectric.buildActivity(Activity.class).create();

        assertSame(main, Util.getMainActivity());
        assertTrue(DevMode.getForceVerboseLogging());
        assertTrue(DevMode.getWebViewDebuggingEnabled());
        assertTrue(DevMode.getStagingEnvironmentEnabled());
        // The flags are saved so that a later load of DevMode reads them back.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("ghsdk_forceVerboseLogging", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("ghsdk_webViewDebugging", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("ghsdk_useStagingEnvironment", false));
    }

    @Test
    public void mainActivityLifecycleReachesNativeOnlyWhileLoaded() throws Exception {
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        ShadowLog.clear();

        // Lifecycle events of an activity that is not main produce no AppLifecycle log.
        other.pause().resume();
        assertFalse(TestLogs.has("fabulous", "AppLifecycle"));
        main.pause().resume();
        assertTrue(TestLogs.has("fabulous", "AppLifecyclePause"));
        assertTrue(TestLogs.has("fabulous", "AppLifecycleResume"));

        // _nativeLibLoaded is forced to false, and the finally block sets it back so later tests
        // still see the library as loaded even if an assertion fails.
        Field loaded = BradeRoSdkLib.class.getDeclaredField("_nativeLibLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        try {
            ShadowLog.clear();
            main.pause().resume();
            main.pause().stop().destroy();
            assertFalse(TestLogs.has("fabulous", "AppLifecycle"));
        } finally {
            loaded.set(null, true);
        }

        // The old main activity was destroyed above, so clearing it lets the next activity become
        // main.
        Util.setMainActivity(null);
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        next.pause().stop().destroy();
        assertTrue(TestLogs.has("fabulous", "AppLifecycleStop"));
    }
}
