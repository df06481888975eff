/*
 * Stand-in for the Play Games Services SDK (v2), written from the calls of this project.
 * Sign-in uses the device's Google account (AccountManager type "com.google") and fails
 * without one; isAuthenticated() first tries that sign-in on its own, with no screen, as the
 * SDK signs the player in at launch; the player id is made from that account; unlocked
 * achievements are kept.
 * Results come as completed tasks (com.google.android.gms.tasks stand-in).
 */
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public final class PlayGames {
    static final String TAG = "PlayGames";
    private static Account _signedIn;
    private static final ArrayList<String> _unlocked = new ArrayList<>();

    private PlayGames() {}

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient() {
            @Override
            public Task<AuthenticationResult> isAuthenticated() {
                Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
                if (_signedIn == null && accounts.length > 0) {
                    _signedIn = accounts[0];
                    Log.i(TAG, "isAuthenticated: signed in as " + _signedIn.name);
                }
                return Tasks.forResult(new AuthenticationResult(_signedIn != null));
            }

            @Override
            public Task<AuthenticationResult> signIn() {
                Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
                if (accounts.length == 0) {
                    Log.i(TAG, "signIn: no Google account on the device");
                    return Tasks.forException(new IllegalStateException("No Google account on the device"));
                }
                _signedIn = accounts[0];
                Log.i(TAG, "signIn: signed in as " + _signedIn.name);
                return Tasks.forResult(new AuthenticationResult(true));
            }
        };
    }

    /**
     * The id is the hex hash of the account name, not a real server-issued player id.
     */
    public static PlayersClient getPlayersClient(Activity activity) {
        return () -> _signedIn == null
                ? Tasks.forException(new IllegalStateException("Not signed in"))
                : Tasks.forResult(new Player(Integer.toHexString(_signedIn.name.hashCode())));
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient() {
            @Override
            public void unlock(String id) {
                // Ids are dropped while signed out, and unlocks are kept only in memory for this
                // process.
                if (_signedIn != null && !_unlocked.contains(id)) {
                    _unlocked.add(id);
                    Log.i(TAG, "unlock: " + id);
                }
            }

            @Override
            public Task<Intent> getAchievementsIntent() {
                return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                        .putStringArrayListExtra("unlocked", new ArrayList<>(_unlocked)));
            }
        };
    }
}
