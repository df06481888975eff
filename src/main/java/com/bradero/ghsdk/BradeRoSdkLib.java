/*
 * Loads the native library once and declares the static JNI entry points into it for app
 * lifecycle, developer mode, web view, URL cache, logs, account, app config and ad events.
 * initialize() must succeed before any native method is called, because a call into a library that
 * is not loaded fails with UnsatisfiedLinkError. initialize(Context) also prepares SharedStorage.
 * The load state is guarded by one lock and published through a volatile flag.
 */
package com.bradero.ghsdk;

import android.content.Context;

import java.util.Map;

/// <summary>
/// JNI bridge to the SDK's native core, held by libfabulous
/// </summary>
public class BradeRoSdkLib
{
	public static void initialize()
	{
		// The lock makes concurrent first calls load the library only once; later calls see the
		// flag and return at once.
		synchronized (_mutex)
		{
			if (_nativeLibLoaded)
			{
				return;
			}

			try
			{
				System.loadLibrary("fabulous");
				_nativeLibLoaded = true;
				EarlyLogger.debug(_tag, "initialize: native library loaded");
			}
			catch (UnsatisfiedLinkError ex)
			{
				// The flag stays false on failure, so a later initialize() tries the load again.
				EarlyLogger.error(_tag, "initialize: could not load the native library: " + ex.getMessage());
			}
		}
	}

	public static void initialize(Context ctx)
	{
		initialize();
		SharedStorage.instance().initialize(ctx);
	}

	/**
	 * Read without the lock; the volatile field makes a load done on another thread visible here.
	 */
	public static boolean isNativeLibLoaded() { return _nativeLibLoaded; }

	public static native void AppLifecyclePause();
	public static native void AppLifecycleResume();
	public static native void AppLifecycleStop();

	public static native void DevModeEnable();
	/**
	 * The long parameters here and in the ad methods below are opaque to the Java side: it only
	 * passes them into native code.
	 */
	public static native void DevModeOnGestureRecognized(long callback);

	public static native void WebViewOnClosed(int status, boolean canProceed, int code, String msg, String idsForGlobalId, long ptr1, long ptr2);
	public static native void UrlCacheManagerClear();
	public static native String LoggerGetLogs(String parameters);

	public static native boolean AccountSet(String id, String accessToken, String refreshToken);
	public static native Map<String, Object> AccountGet();
	public static native boolean AccountClear();
	public static native String AppConfigGetGHInfoHeader();

	public static native void AdMobOnInitialized(long callback, long callbackData, String adapterInitStatuses);
	public static native void AdMobOnAdLoaded(long callback, long callbackData, long adUnitHash);
	public static native void AdMobOnAdFailedToLoad(long callback, long callbackData, long adUnitHash, int code, String msg);
	public static native void AdMobOnAdFailedToShowFSContent(long callback, long callbackData, long adUnitHash, long adHash);
	public static native void AdMobOnAdShowedFSContent(long callback, long callbackData, long adUnitHash, long adHash);
	public static native void AdMobOnAdDismissedFSContent(long callback, long callbackData, long adUnitHash, long adHash);
	public static native void AdMobOnAdImpression(long callback, long callbackData, long adUnitHash, long adHash);
	public static native void AdMobOnAdClicked(long callback, long callbackData, long adUnitHash, long adHash);
	public static native void AdMobOnUserEarnedReward(long callback, long callbackData, long adUnitHash, long adHash);

	private static final String _tag = "bradero-sdk-lib-java";
	private static final Object _mutex = new Object();
	private static volatile boolean _nativeLibLoaded = false;
}
