/*
 * Takes GameActivity through its lifecycle under Robolectric and checks, from log lines, what the
 * game and the SDK did: startup, Play Games sign-in and achievements, deferral while offline, app
 * rating and opening another app. setUp resets static state shared across tests and creates the
 * SDK provider before each activity is built. idle() drains the main looper so posted tasks run,
 * and the assertions that follow lifecycle steps depend on it.
 */
package com.bradero.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.bradero.TestLogs;
import com.bradero.ghsdk.AppRating;
import com.bradero.ghsdk.BradeRoSDKProvider;
import com.bradero.ghsdk.Util;
import com.bradero.lib.GF2BaseActivity;
import com.bradero.lib.GF2GLSurfaceView;
import com.google.android.gms.games.PlayGames;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> game;

    @Before
    public void setUp() throws Exception {
        // The static sign-in field is cleared by reflection so a result left by an earlier test
        // does not carry over.
        Field signedIn = PlayGames.class.getDeclaredField("_signedIn");
        signedIn.setAccessible(true);
        signedIn.set(null, null);
        // Cleared so the activity built below becomes the SDK's main activity.
        Util.setMainActivity(null);
        // The provider is created before the activity, in the order Android uses.
        Robolectric.setupContentProvider(BradeRoSDKProvider.class);
        game = Robolectric.buildActivity(GameActivity.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device state is set before create(), and the looper is idled after start and after
     * resume so the posted sign-in work finishes.
     */
    private GameActivity startSignedIn() {
        Device.online();
        Device.googleAccount("player@example.com");
        game.create().start();
        idle();
        game.resume();
        idle();
        return game.get();
    }

    @Test
    public void startsTheGameOnAnOnlineDevice() {
        Device.online();
        Device.googleAccount("player@example.com");
        // This is logged before create(), so the initialization happened during setup, not in the
        // activity.
        assertTrue(TestLogs.has("PlayGames", "PlayGamesSdk initialized for com.bradero.game"));

        game.create();
        GameActivity activity = game.get();
        assertTrue(TestLogs.has("AppsFlyer", "start: devKey=YOUR_APPSFLYER_DEV_KEY"));
        assertSame(activity, GF2BaseActivity.mainActivity.get());
        assertSame(GF2GLSurfaceView.mainView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity, Util.getMainActivity());
        assertTrue(TestLogs.has("GHSDK", "[reachability-java] initialize: the network is reachable"));
        assertFalse(TestLogs.has("Fabric", "with"));

        game.start();
        idle();
        assertTrue(TestLogs.has("Fabric", "with: [Crashlytics]"));
        assertTrue(TestLogs.has("AppsFlyer", "startTracking: devKey=YOUR_APPSFLYER_DEV_KEY"));
        assertTrue(TestLogs.has("PlayGames", "isAuthenticated: signed in as player@example.com"));
        assertEquals(1, TestLogs.count("GameActivity", "getPlayerIdTask.isSuccessful()"));

        game.resume();
        idle();
        assertEquals(2, TestLogs.count("GameActivity", "getPlayerIdTask.isSuccessful()"));
        game.pause().stop().start();
        // Restarting does not log "with" again, so that start happens once.
        assertEquals(1, TestLogs.count("Fabric", "with"));
    }

    @Test
    public void nothingIsTriedOffline() {
        Device.googleAccount("player@example.com");
        game.setup();
        idle();
        // Offline, no sign-in is attempted, even with an account present.
        assertFalse(TestLogs.has("GameActivity", "signIn"));
        assertFalse(TestLogs.has("PlayGames", "signIn"));

        // an achievement unlocked offline is unlocked once the game is back online
        game.get().unlockAchievement("ach-offline");
        idle();
        Device.online();
        // Resuming once the device is online flushes the unlock that was queued while offline.
        game.pause().resume();
        idle();
        assertTrue(TestLogs.has("PlayGames", "unlock: ach-offline"));
    }

    @Test
    public void signInFailsWithoutAGoogleAccount() {
        Device.online();
        game.setup();
        idle();
        GameActivity activity = game.get();
        activity.unlockAchievement("ach-signed-out");
        idle();
        game.pause().resume();
        idle();
        // only the player's own request opens the sign-in, not each resume
        assertEquals(1, TestLogs.count("PlayGames", "signIn: no Google account on the device"));
        assertFalse(activity.gameCircleIsConnected());

        // With an account present, the next resume connects and sends the unlock queued while
        // signed out.
        Device.googleAccount("player@example.com");
        game.pause().resume();
        idle();
        assertTrue(activity.gameCircleIsConnected());
        assertTrue(TestLogs.has("PlayGames", "unlock: ach-signed-out"));
    }

    @Test
    public void achievementsAreUnlockedAndShown() {
        GameActivity activity = startSignedIn();
        assertTrue(activity.gameCircleIsConnected());
        activity.unlockAchievement("ach-1");
        idle();
        assertTrue(TestLogs.has("PlayGames", "unlock: ach-1"));

        activity.openAchievementsUI();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The achievements screen is started for a result with this request code, and its
        // "unlocked" extra lists the unlocked ids.
        assertEquals(1122, started.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());
        assertTrue(started.intent.getStringArrayListExtra("unlocked").contains("ach-1"));
    }

    @Test
    public void appRating() {
        GameActivity activity = startSignedIn();
        GameActivity.requestAppRating();
        assertEquals("market://details?id=com.bradero.game", shadowOf(activity).getNextStartedActivity().getDataString());
        // checkActivities(true) makes startActivity fail when no activity matches, so the second
        // request takes the path where no market app is found.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GameActivity.requestAppRating();
        assertTrue(TestLogs.has("FAB4", "Unable to find market app com.bradero.game"));

        // Without the store package, the review result for handle 41 is code 1 with an error
        // message; after installing com.android.vending, handle 42 gets code 0 and an empty
        // message.
        AppRating.showRatePrompt(41L);
        idle();
        assertTrue(TestLogs.has("fabulous", "JNIListener.onCompleted: handle=41 userData=0 eventType=0 resultCode=1 message=Error trying to show the in-app review dialog. Error code: -1"));

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        AppRating.showRatePrompt(42L);
        idle();
        assertTrue(TestLogs.has("fabulous", "JNIListener.onCompleted: handle=42 userData=0 eventType=0 resultCode=0 message="));
    }

    @Test
    public void opensTheGHOSAppOnlyWhenInstalled() {
        GameActivity activity = startSignedIn();
        // Returns false until the launcher activity exists.
        assertFalse(GameActivity.tryOpenGHOSApp());

        ComponentName launcher = Device.ghAppInstalled();
        assertTrue(GameActivity.tryOpenGHOSApp());
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
