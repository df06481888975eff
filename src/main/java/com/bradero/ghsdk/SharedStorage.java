package com.bradero.ghsdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/// <summary>
/// JSON objects kept per key in the app's SharedPreferences, served by BradeRoSDKProvider
/// </summary>
class SharedStorage
{
	public static SharedStorage instance()
	{
		if (_instance == null)
		{
			_instance = new SharedStorage();
		}
		return _instance;
	}

	/// <summary>
	/// The provider runs without an activity: the storage uses the application context
	/// </summary>
	public void initialize(Context ctx)
	{
		_prefs = ctx.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/// <summary>
	/// Returns the stringified JSON object stored under the key, or null when there is none
	/// </summary>
	public String getJSONObject(String key)
	{
		return _prefs.getString(key, null);
	}

	/// <summary>
	/// Stores the stringified JSON object under the key (throws when it is not a JSON object)
	/// </summary>
	public void setJSONObject(String key, String jsonStr) throws JSONException
	{
		final String json = new JSONObject(jsonStr).toString();
		_prefs.edit().putString(key, json).apply();
		Logger.debug(_tag, "setJSONObject: stored key = " + key);
	}

	private static final String _tag = "shared-storage-java";
	private static final String PREFERENCES_NAME = "ghsdk_shared_storage";
	private static SharedStorage _instance = null;
	private SharedPreferences _prefs = null;
}
