/*
 * Base activity for the game. It records itself as the main activity, shows the GL surface view
 * and runs the subclass's tracking setup once on first start. It also gives main-thread message
 * handling and a yes/no dialog that can end the process. Most service hooks are empty defaults for
 * subclasses to override, while sign-in, sign-out and two state queries must be implemented.
 */
package com.bradero.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.lang.ref.WeakReference;

public abstract class GF2BaseActivity extends Activity {

	public static final String TAG = "GF2";

	/**
	 * A weak reference, so the static field does not keep a finished activity alive; get() can
	 * return null.
	 */
	public static WeakReference<GF2BaseActivity> mainActivity = new WeakReference<GF2BaseActivity>(null);

	public static boolean downloadingDone = false;

	/**
	 * Bound to the main looper, so messages posted from any thread are handled on the UI thread by
	 * the overridable handleMessage().
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			GF2BaseActivity.this.handleMessage(msg);
		}
	};

	private boolean trackingInitialized = false;

	protected GF2BaseActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the view is created, so code that reaches for the main activity from then on
		// sees this instance.
		mainActivity = new WeakReference<GF2BaseActivity>(this);
		setContentView(new GF2GLSurfaceView(this));
	}

	// Tracking starts once, after the subclasses' onCreate has chosen the services to use
	@Override
	protected void onStart() {
		super.onStart();
		// The flag is per instance: a restart of the same activity does not repeat setup, but a
		// newly created activity runs it again.
		if (!trackingInitialized) {
			trackingInitialized = true;
			initializeTracking();
		}
	}

	protected void handleMessage(Message msg) {
		// Default for messages that no subclass handles: it logs the message code and drops the
		// message.
		Log.w(TAG, "handleMessage - nobody handled " + msg.what);
	}

	// Asks a yes/no question for the case given; "No" quits the game
	protected void showYesNoMessage(int which) {
		int messageId;
		switch (which) {
			case GF2Activity.HANDLER_SHOW_NO_CONNECTION:
				messageId = R.string.user_message_no_connection;
				break;
			case GF2Activity.HANDLER_SHOW_NO_WIFI:
				messageId = R.string.user_message_no_wifi;
				break;
			case GF2Activity.HANDLER_SHOW_NOT_ENOUGH_FREE_SPACE:
				messageId = R.string.user_message_not_enough_free_space;
				break;
			case GF2Activity.HANDLER_SHOW_NOT_MOUNTED:
				messageId = R.string.user_message_not_mounted;
				break;
			default:
				Log.w(TAG, "showYesNoMessage - unknown message " + which);
				return;
		}

		// The dialog can't be cancelled, so the user must answer: Yes only closes it, and No ends
		// the process.
		new AlertDialog.Builder(this)
			.setMessage(getString(messageId))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			})
			.setNegativeButton(getString(R.string.text_no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					terminateProcess();
				}
			})
			.show();
	}

	protected void terminateProcess() {
		Log.d(TAG, "terminateProcess");
		// Finishes the activity first, then kills this process.
		finish();
		Process.killProcess(Process.myPid());
	}

	protected String getStoreID() {
		// The store id is the name of the build's product flavor.
		return BuildConfig.FLAVOR;
	}

	// Hooks of the game's services, called by the native engine
	protected void initializeTracking() {
	}

	protected boolean interstitialPresent() {
		return false;
	}

	protected void facebookLogin() {
	}

	protected boolean hasValidFacebookAccessToken() {
		return false;
	}

	protected String getFacebookAccessToken() {
		return "";
	}

	protected void ShareEndlessScore(final String endlessScore) {
	}

	protected void ShareImage(final String imgLoc) {
	}

	protected void facebookLogout() {
	}

	protected void collectFacebookUserData() {
	}

	protected void facebookAPI(final String path) {
	}

	protected boolean gameCircleIsAvailable() {
		return false;
	}

	protected void unlockAchievement(final String achievementId) {
	}

	protected void openAchievementsUI() {
	}

	protected abstract void postStartSignIn();

	protected abstract void postStartSignOut();

	protected abstract boolean gameCircleIsConnected();

	protected abstract boolean gameCircleIsInitialized();
}
