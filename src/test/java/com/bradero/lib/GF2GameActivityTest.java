/*
 * Robolectric tests for the game activity as the engine and the user reach it: Facebook login,
 * logout and sharing, native image sharing behind the storage permission, the download and
 * connection dialogs driven through the activity's handler, the yes/no prompts and a few device
 * facts. Each test builds a fresh GameActivity after clearing static state and registering the SDK
 * content provider. It then idles the main looper so that posted work has run before anything is
 * checked. Results are read from Robolectric shadows (started intents, dialogs, toasts, permission
 * requests) and from TestLogs lines. The content extras on the share intents are the toString
 * output of the share content classes.
 */
package com.bradero.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;

import com.bradero.TestLogs;
import com.bradero.game.GameActivity;
import com.bradero.ghsdk.BradeRoSDKProvider;
import com.bradero.ghsdk.Util;
import com.facebook.AccessToken;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GF2GameActivityTest {
    private GameActivity activity;

    @Before
    public void setUp() {
        // The current Facebook token and the main activity are static and would carry over from an
        // earlier test, so both are cleared before the activity is built.
        AccessToken.setCurrentAccessToken(null);
        Util.setMainActivity(null);
        Robolectric.setupContentProvider(BradeRoSDKProvider.class);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent facebookLogin(int resultCode, Intent result) {
        activity.facebookLogin();
        // facebookLogin starts the login activity for result. The helper takes that request and
        // clears the started-activity queue, so later getNextStartedActivity calls see only what
        // comes after. It then feeds back the given result code and intent as if the login screen
        // had closed.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(login.intent, resultCode, result);
        idle();
        return login.intent;
    }

    private String screenshot(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is a 4x4 PNG, so the shared photo reads back as 4x4. ShareImage is given
            // the cache directory that holds this file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void facebookLoginCollectsTheUserAndSharesWithAValidToken() throws Exception {
        // The extras stand for what the login screen returns: the token, user id, first name, last
        // name and email, which the test expects to reach the engine and Crashlytics.
        Intent login = facebookLogin(Activity.RESULT_OK, new Intent().putExtra("access_token", "tok-1").putExtra("user_id", "fb-7")
                .putExtra("first_name", "Ann").putExtra("last_name", "Lee").putExtra("email", "ann@example.com"));
        assertEquals("com.facebook.LOGIN", login.getAction());
        assertTrue(TestLogs.has("fabulous", "nativeOnFacebookLoginSuccess"));
        assertTrue(TestLogs.has("fabulous", "nativeFacebookUserDataCollected: id=fb-7 firstName=Ann lastName=Lee email=ann@example.com token=tok-1"));
        assertTrue(TestLogs.has("Crashlytics", "setUserName: Ann Lee"));
        assertTrue(activity.hasValidFacebookAccessToken());
        assertEquals("tok-1", activity.getFacebookAccessToken());

        Date expires = AccessToken.getCurrentAccessToken().getExpires();
        // The short wait gives the refreshed token a strictly later expiry than the first one.
        Thread.sleep(5);
        GF2GameActivity.refreshAccessToken();
        assertTrue(AccessToken.getCurrentAccessToken().getExpires().after(expires));

        activity.ShareEndlessScore("12345");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.SHARE", share.getAction());
        // The content extra is the link content printed as link, then URL, then quote, so the
        // score 12345 arrives as the quote.
        assertEquals("link https://go.onelink.me/svSL?pid=SharingLink quote 12345", share.getStringExtra("content"));
        // A RESULT_OK for the share request code makes the share dialog call onSuccess, which the
        // activity logs.
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(TestLogs.has(GF2BaseActivity.TAG, "[Facebook] ShareDialog succeeded"));
        screenshot("screenshot_facebook.png");
        activity.ShareImage(activity.getCacheDir().getPath());
        // The photo content prints its list of photos, so one 4x4 bitmap gives photos [4x4].
        assertEquals("photos [4x4]", shadowOf(activity).getNextStartedActivity().getStringExtra("content"));

        // After logout there is no valid token, and neither share call starts any activity.
        activity.facebookLogout();
        assertTrue(TestLogs.has("fabulous", "nativeOnFacebookLogout"));
        assertFalse(activity.hasValidFacebookAccessToken());
        assertEquals("", activity.getFacebookAccessToken());
        activity.ShareEndlessScore("1");
        activity.ShareImage(activity.getCacheDir().getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void facebookLoginCancelAndError() {
        // A cancelled result and a result carrying an error each reach their own engine callback.
        // Neither counts as success or leaves a valid token.
        facebookLogin(Activity.RESULT_CANCELED, null);
        assertTrue(TestLogs.has("fabulous", "nativeOnFacebookLoginCancel"));
        facebookLogin(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertTrue(TestLogs.has("fabulous", "nativeOnFacebookLoginError"));
        assertFalse(TestLogs.has("fabulous", "nativeOnFacebookLoginSuccess"));
        assertFalse(activity.hasValidFacebookAccessToken());
    }

    @Test
    public void nativeShareAsksForStorageThenShares() throws Exception {
        String file = screenshot("share.png");
        // With the storage permission denied, nativeShare asks for it with request code 2 instead
        // of sharing. The queue is cleared so that the chooser checked next is the one started
        // after the grant.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GF2GameActivity.nativeShare(file);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer a permission request by itself. The test grants the
        // permission on the application and passes the result to the activity by hand.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The image is inserted into the media store, and its new content URI under the external
        // images collection is sent as the stream.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // a media store that refuses the image (the SDK's provider answers null outside the GH app)
        Robolectric.buildContentProvider(BradeRoSDKProvider.class).create(MediaStore.AUTHORITY);
        // Once the media store refuses the insert, sharing starts nothing.
        GF2GameActivity.nativeShare(file);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void send(int what, int arg1, Object obj) {
        // The arguments become what, arg1 and obj, with arg2 always 0. The looper is idled so that
        // the handler has run before the checks.
        activity.handler.sendMessage(Message.obtain(activity.handler, what, arg1, 0, obj));
        idle();
    }

    @Test
    public void downloadAndConnectionDialogs() {
        // arg1 becomes the progress maximum, and obj is the file name shown in the message.
        send(GF2Activity.MESSAGE_DOWNLOAD_STARTED, 100, "level2.pak");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(100, progress.getMax());
        assertEquals("Downloading level2.pak", shadowOf(progress).getMessage().toString());
        send(GF2Activity.MESSAGE_UPDATE_PROGRESS_BAR, 40, null);
        assertEquals(40, progress.getProgress());

        // The neutral button asks for confirmation. Answering no closes only that prompt and
        // leaves the download dialog showing.
        progress.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(sure).getMessage().toString());
        sure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(sure.isShowing());
        assertTrue(progress.isShowing());

        send(GF2Activity.MESSAGE_DOWNLOAD_CANCELED, 0, null);
        assertEquals("The download was canceled.", ShadowToast.getTextOfLatestToast());
        send(GF2Activity.MESSAGE_ENCOUNTERED_ERROR, 0, "Disk full");
        assertEquals("Disk full", ShadowToast.getTextOfLatestToast());

        // Invalidating and then clearing the flag means that a later wasInvalidated can only come
        // from the download-complete message, which also closes the dialog and sets
        // downloadingDone.
        GF2GLSurfaceView.mainView.postInvalidate();
        shadowOf(GF2GLSurfaceView.mainView).clearWasInvalidated();
        send(GF2Activity.MESSAGE_DOWNLOAD_COMPLETE, 0, null);
        assertFalse(progress.isShowing());
        assertTrue(shadowOf(GF2GLSurfaceView.mainView).wasInvalidated());
        assertTrue(GF2BaseActivity.downloadingDone);

        // The test expects the long address cut to its first 15 characters followed by dots, while
        // the 11-character address is shown whole.
        send(GF2Activity.MESSAGE_CONNECTING_STARTED, 0, "http://download.example.com/big");
        assertEquals("Connecting to http://download...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        send(GF2Activity.MESSAGE_CONNECTING_STARTED, 0, "http://a.io");
        assertEquals("Connecting to http://a.io", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // A what value that no case handles is logged, not thrown.
        send(4242, 0, null);
        assertTrue(TestLogs.has("GF2", "handleMessage - nobody handled 4242"));
    }

    @Test
    public void yesNoPromptsQuitOnNo() {
        int[] prompts = {GF2Activity.HANDLER_SHOW_NO_CONNECTION, GF2Activity.HANDLER_SHOW_NO_WIFI,
            GF2Activity.HANDLER_SHOW_NOT_ENOUGH_FREE_SPACE, GF2Activity.HANDLER_SHOW_NOT_MOUNTED};
        int[] messages = {R.string.user_message_no_connection, R.string.user_message_no_wifi,
            R.string.user_message_not_enough_free_space, R.string.user_message_not_mounted};
        // Each prompt shows its own string. The positive button closes it, and the activity keeps
        // running.
        for (int i = 0; i < prompts.length; i++) {
            send(prompts[i], 0, null);
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(messages[i]), shadowOf(prompt).getMessage().toString());
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(prompt.isShowing());
            assertFalse(activity.isFinishing());
        }

        // The negative button finishes the activity and kills the process. ShadowProcess records
        // the kill instead of ending the test run.
        send(GF2Activity.HANDLER_SHOW_NO_WIFI, 0, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void deviceFactsForTheEngine() {
        // These are the device facts the engine asks for: no interstitial yet, the free space of
        // the files directory, not a large screen under Robolectric's default configuration, and
        // the system http.agent as the user agent.
        assertFalse(activity.interstitialPresent());
        assertEquals(activity.getFilesDir().getFreeSpace(), GF2GameActivity.getAvailableStorage());
        assertFalse(GF2GameActivity.isLargeScreen());
        assertEquals(System.getProperty("http.agent"), GF2GameActivity.getDefaultUserAgentString());
    }
}
