/*
 * Initializes the Play Games SDK at process start, before the base application's own onCreate
 * runs.
 */
package com.bradero.game;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.games.PlayGamesSdk;

public class Application extends MultiDexApplication {

    @Override
    public void onCreate() {
		PlayGamesSdk.initialize(this);

		super.onCreate();
    }
}
