/*
 * Hosts the game on top of GF2GameActivity, loading the native library and linking it to Google
 * Play Games and the store page. Every Play Games action goes through
 * signInToGooglePlayGamesAndExecute. That method checks for a validated internet connection, asks
 * whether the player is signed in, updates _hasPlayGamesSigned, and only then runs the given
 * action. Interactive callers may bring up the sign-in screen, while silent ones give up.
 * Achievement ids are queued in _pendingAchievements first, so whichever later sign-in succeeds
 * flushes the queue, including the silent checks made in onCreate and every onResume.
 */
package com.bradero.game;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.bradero.lib.GF2GameActivity;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameActivity extends GF2GameActivity {

	static {
		// Runs once when the class is initialised, so the native library is loaded before any
		// instance exists; if it cannot be found, class loading fails with UnsatisfiedLinkError.
		System.loadLibrary("fabulous");
	}

	/**
	 * Last sign-in result seen by a Play Games callback. It starts false and is not touched when
	 * the connection check bails out, so it can be stale until the next completed check.
	 */
	private boolean _hasPlayGamesSigned = false;
	// achievements unlocked while Play Games could not be reached; unlocked at the next sign-in
	private final ArrayList<String> _pendingAchievements = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/* AppsFlyer begin */
		AppsFlyerLib.getInstance().setDebugLog(true);
		AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
		AppsFlyerLib.getInstance().start(this);
		/* AppsFlyer end */

		Log.d("FAB4", "GameActivity::onCreate()");
		// The silent sign-in comes after the base class has created the activity, because the Play
		// Games clients are built from this activity.
		super.onCreate(savedInstanceState);
		signInToPlayGamesSilently();
	}

	@Override
	protected void onStart() {
		Log.d("FAB4", "GameActivity::onStart()");
		super.onStart();
	}

	@Override
	protected void onPause() {
		Log.d("FAB4", "GameActivity::onPause()");
		super.onPause();
		trackEventAppsFlyer("game_suspend", "");
	}

	@Override
	protected void onResume() {
		Log.d("FAB4", "GameActivity::onResume()");
		super.onResume();
		trackEventAppsFlyer ("game_resumed", "");
		// Re-checking on every resume picks up a sign-in made while the game was in the background
		// and flushes queued achievements without showing any screen.
		signInToPlayGamesSilently();
	}

	@Override
	protected void onStop() {
		Log.d("FAB4", "GameActivity::onStop()");
		super.onStop();
	}

	// region Static Functions
	// APPSFLYER BEGIN
	public static void trackEventAppsFlyer (final String eventName, final String strEventValues) {
		// Event tracking is currently disabled.
	}
	// APPSFLYER END

	public static void requestAppRating () {
		String packageName = mainActivity.get().getPackageName();

		// The market scheme is handled by an installed store app; when none can take it,
		// startActivity throws and the request is only logged.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		try {
			mainActivity.get().startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Log.d("FAB4", "Unable to find market app " + packageName);
		}
	}

	public static boolean tryOpenGHOSApp() {
		Log.d("FAB4", "GameActivity::tryOpenGHOSApp()");
		PackageManager pm = mainActivity.get().getPackageManager();
		// Returns null when that package is not installed or has no launcher activity. The
		// NullPointerException from addFlags then lands in the catch below, so the method returns
		// false instead of crashing.
		Intent launchIntent = pm.getLaunchIntentForPackage("com.bradero.gca");

		try {
			// NEW_TASK starts the other app in its own task rather than on top of the game's back
			// stack.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainActivity.get().startActivity(launchIntent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("FAB4", "Unable to open GHOS App");
			return false;
		}
	}

	private static Map<String, Object> parseEventValues (String values) {
		Map<String, Object> mapValues = new HashMap<String, Object>();
		String[] rawValues = values.split("&");

		for (int i = 0; i < rawValues.length; ++i) {
			String[] split = rawValues[i].split("=");

			if (split.length == 2) {
				mapValues.put(split[0], split[1]);
			}
		}

		return mapValues;
	}
	// endregion

	// region Override Functions

	@Override
	protected boolean gameCircleIsAvailable() {
		Log.d("FAB4", "GameActivity::gameCircleIsAvailable() = " + true);
		return true;
	}

	@Override
	protected boolean gameCircleIsConnected() {
		// Reports the cached flag instead of asking Play Games, so it reflects the last completed
		// check.
		return _hasPlayGamesSigned;
	}

	@Override
	protected void unlockAchievement(final String achievementId) {
		Log.d("FAB4", "GameActivity::unlockAchievement(" + achievementId + ")");

		// The id is queued before signing in so it survives an offline or failed attempt; the lock
		// keeps this add from interleaving with the flush in unlockPendingAchievements.
		synchronized (_pendingAchievements) {
			_pendingAchievements.add(achievementId);
		}
		Runnable runnable = this::unlockPendingAchievements;
		// Interactive, so a signed-out player is shown the sign-in screen; when offline nothing
		// happens and the id waits for a later successful sign-in.
		signInToGooglePlayGamesAndExecute(runnable, true);
	}

	/**
	 * Callers reach this only after an authenticated check. Unlock requests are sent without
	 * waiting for their results, and the queue is cleared straight away, so each queued id is sent
	 * once.
	 */
	private void unlockPendingAchievements() {
		synchronized (_pendingAchievements) {
			for (String achievementId : _pendingAchievements) {
				PlayGames.getAchievementsClient(GameActivity.this).unlock(achievementId);
			}
			_pendingAchievements.clear();
		}
	}

	@Override
	protected void openAchievementsUI() {
		Log.d("FAB4", "GameActivity::openAchievementsUI()");

		Runnable runnable = () -> {
			PlayGames.getAchievementsClient(GameActivity.this).getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					// The intent opens the Play Games achievements screen; 1122 is the request
					// code this activity gets back when that screen returns.
					startActivityForResult(intent, 1122);
				}
			});
		};

		signInToGooglePlayGamesAndExecute(runnable, true);
	}
	// endregion

	/**
	 * Checks the Google Play Games sign-in, without the sign-in screen, and tracks the current player id.
	 */
	private void signInToPlayGamesSilently () {
		Runnable runnable = () -> {
			// Flushing first means ids queued while offline or signed out are sent as soon as a
			// silent check finds the player signed in.
			unlockPendingAchievements();
			PlayGames
					.getPlayersClient(GameActivity.this)
					.getCurrentPlayer()
					.addOnCompleteListener(getPlayerIdTask -> {
						if (getPlayerIdTask.isSuccessful()) {
							Log.d("GameActivity", "getPlayerIdTask.isSuccessful()");
							Log.d("GameActivity", "isAuthenticated");
							trackEventAppsFlyer("om_user", "&google_play_id=" + getPlayerIdTask.getResult().getPlayerId());
						}
					});
		};

		// Non-interactive: a signed-out player is left alone and the runnable does not run.
		signInToGooglePlayGamesAndExecute(runnable, false);
	}

	private void signInToGooglePlayGamesAndExecute(Runnable runnable, boolean interactive) {
		// Returns before any Play Games call, so neither the callback nor the runnable runs
		// without a usable connection.
		if (!hasInternetConnection()) {
			return;
		}

		GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(GameActivity.this);

		gamesSignInClient
				.isAuthenticated()
				.addOnCompleteListener(isAuthenticatedTask -> {
					// A failed check counts as signed out, just like a successful check that
					// reports no player.
					_hasPlayGamesSigned = isAuthenticatedTask.isSuccessful() && isAuthenticatedTask.getResult().isAuthenticated();

					if (!_hasPlayGamesSigned) {
						if (!interactive) {
							return;
						}
						Log.d("GameActivity", "signIn");
						// signIn may show the sign-in screen; the runnable runs only if this
						// attempt ends signed in and is otherwise dropped.
						gamesSignInClient.signIn().addOnCompleteListener(signInTask -> {
							_hasPlayGamesSigned = signInTask.isSuccessful() && signInTask.getResult().isAuthenticated();
							if (_hasPlayGamesSigned && runnable != null) {
								runnable.run();
							}
						});
					} else {
						Log.d("GameActivity", "isAuthenticated");

						if (runnable == null) {
							return;
						}

						runnable.run();
					}
				});
	}

	private boolean hasInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		}

		Network activeNetwork = cm.getActiveNetwork();

		if (activeNetwork == null) {
			return false;
		}

		NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
		// Requires both INTERNET and VALIDATED, so a network that claims internet but has not
		// passed the system's connectivity check, such as one behind a captive portal, counts as
		// offline.
		return capabilities != null
				&& capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
				&& capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
	}
}
