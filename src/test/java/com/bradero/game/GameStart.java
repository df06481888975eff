package com.bradero.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradero.ghsdk.BradeRoSDKProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric, its host here (see README): the SDK's provider as Android
 * creates it, the Application from the manifest, then GameActivity through its whole life on a
 * device that is online and has a Google account; prints the app's log as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        // Prints what was logged before the stream is set, then streams every later entry as it is
        // logged.
        ShadowLog.getLogs().forEach(item -> System.out.println(item.tag + ": " + item.msg));
        ShadowLog.stream = System.out;
        Device.online();
        Device.googleAccount("player@example.com");

        Robolectric.setupContentProvider(BradeRoSDKProvider.class);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class);
        game.create().start();
        shadowOf(Looper.getMainLooper()).idle();
        game.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the activity through its whole life, down to destroy.
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Stops streaming so later tests do not print their logs.
        ShadowLog.stream = null;
    }
}
