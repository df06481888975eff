/*
 * Collects the device's advertising id and app set id from Play services and serves them, together
 * with the platform name and a store link. Both reads run asynchronously from initialize(). Each
 * getter therefore returns an empty string until its read completes, and keeps returning it if the
 * read fails.
 */
package com.bradero.ghsdk;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;

class Platform
{
	/// <summary>
	/// Reads the advertising id and the app set id from Play services, off the main thread
	/// </summary>
	public static void initialize(Context ctx)
	{
		// Uses the application context when there is one, so the background work does not hold an
		// activity.
		final Context appCtx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;

		new Thread(() ->
		{
			try
			{
				// The advertising id call blocks, and Play services rejects it on the main thread,
				// so it runs on its own thread.
				_adId = AdvertisingIdClient.getAdvertisingIdInfo(appCtx).getId();
			}
			catch (Exception ex)
			{
				Logger.error(_tag, "initialize: could not get the advertising id");
				Logger.error(_tag, ex);
			}
		}).start();

		AppSet.getClient(appCtx).getAppSetIdInfo().addOnSuccessListener(info -> _appSetId = info.getId());
	}

	public static String getPlatform() { return "android"; }

	public static String getAdId() { return _adId; }

	public static String getAppSetId() { return _appSetId; }

	public static void showAppInStore(String appId)
	{
		Util.openUrl("market://details?id=" + appId);
	}

	private static final String _tag = "platform-java";
	private static volatile String _adId = "";
	private static volatile String _appSetId = "";
}
