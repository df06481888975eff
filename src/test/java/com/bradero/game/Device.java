/*
 * Static helpers that shape the Robolectric device before a test starts the game: network
 * capabilities on the active network, a launchable package, and a device account. Each one changes
 * shadows of the shared application, so the calls add up within a test.
 */
package com.bradero.game;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The device the game runs on: online or not, with a Google account or not. */
public final class Device {
    private Device() {}

    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Both INTERNET and VALIDATED are set, so a check for a validated internet connection on
        // the active network succeeds.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /** Installs the GH app (com.bradero.gca) with its launcher activity, which it returns. */
    public static ComponentName ghAppInstalled() {
        ComponentName launcher = new ComponentName("com.bradero.gca", "com.bradero.gca.Main");
        // MAIN plus LAUNCHER lets a launch-intent lookup for the package resolve to this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The IfNotPresent form keeps a second call in the same test from adding the activity
        // twice.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        return launcher;
    }

    public static void googleAccount(String name) {
        // The account is added with type com.google, so AccountManager lookups by that type find
        // it.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
    }
}
