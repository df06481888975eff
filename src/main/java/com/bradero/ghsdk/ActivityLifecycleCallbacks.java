/*
 * Tracks activity lifecycle events and treats the first activity created, while no main activity
 * is recorded, as the main activity. On that first creation it reads three launch-intent extras
 * that can switch on developer options. It forwards only the main activity's pause, resume and
 * destroy to the native library, and only once that library is loaded. A paused flag makes resume
 * forwarding depend on an earlier pause, so the first resume after creation never reaches the
 * native side.
 */
package com.bradero.ghsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	private static final String _tag = "activity-lifecycle-callbacks";
	private static final String VERBOSE_LOGGING_PARAMETER = "ghsdk-verbose";
	private static final String WEBVIEW_DEBUGGING_PARAMETER = "ghsdk-webview-debugging";
	private static final String STAGING_ENVIRONMENT_PARAMETER = "ghsdk-use-staging-env";
	/**
	 * Set only when the main activity pauses and cleared when it next resumes; it starts false, so
	 * that first resume is not forwarded.
	 */
	private boolean _isPaused = false;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		EarlyLogger.debug(_tag, "onActivityCreated: activity = " + activity);

		// Extras are read only here, on the creation that records the main activity; any later
		// activity creation only logs.
		if (Util.getMainActivity() == null){
			EarlyLogger.debug(_tag, "onActivityCreated: setting main activity = " + activity);
			Util.setMainActivity(activity);

			// We are in the main activity and the main activity was not set yet, so we need to read the extra parameters

			Intent intent = activity.getIntent();

			if (intent != null){
				Bundle extras = intent.getExtras();

				if (extras != null){
					// Each option can only be turned on here; an absent or false extra leaves the
					// current developer setting as it was.
					if (getBooleanValueFromExtras(extras, VERBOSE_LOGGING_PARAMETER)){
						DevMode.setForceVerboseLogging(true);
					}

					if (getBooleanValueFromExtras(extras, WEBVIEW_DEBUGGING_PARAMETER)){
						DevMode.setWebViewDebuggingEnabled(true);
					}

					if (getBooleanValueFromExtras(extras, STAGING_ENVIRONMENT_PARAMETER)){
						DevMode.setStagingEnvironmentEnabled(true);
					}
				}
			}
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		EarlyLogger.debug(_tag, "onActivityStarted: activity = " + activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		EarlyLogger.debug(_tag, "onActivityResumed: activity = " + activity);

		if (activity == Util.getMainActivity() && _isPaused){
			_isPaused = false;

			if (BradeRoSdkLib.isNativeLibLoaded()){
				BradeRoSdkLib.AppLifecycleResume();
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		EarlyLogger.debug(_tag, "onActivityPaused: activity = " + activity);

		if (activity == Util.getMainActivity()){
			_isPaused = true;

			if (BradeRoSdkLib.isNativeLibLoaded()){
				BradeRoSdkLib.AppLifecyclePause();
			}
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		EarlyLogger.debug(_tag, "onActivityStopped: activity = " + activity);
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		EarlyLogger.debug(_tag, "onActivitySaveInstanceState: activity = " + activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		EarlyLogger.debug(_tag, "onActivityDestroyed: activity = " + activity);

		// Unlike resume, stop is forwarded without checking the paused flag.
		if (activity == Util.getMainActivity() && BradeRoSdkLib.isNativeLibLoaded()){
			BradeRoSdkLib.AppLifecycleStop();
		}
	}

	private boolean getBooleanValueFromExtras(Bundle extras, String parameterName){
		// A missing key yields "false", and parseBoolean returns true only for "true" in any
		// letter case, so values such as "1" or "yes" count as false.
		String value = extras.getString(parameterName, "false");

		try {
			return Boolean.parseBoolean(value);
		}
		catch (Exception ex){
			EarlyLogger.error(_tag, "Error parsing the value for the parameter '" + parameterName + "'");
			EarlyLogger.error(_tag, ex);
		}

		return false;
	}
}
