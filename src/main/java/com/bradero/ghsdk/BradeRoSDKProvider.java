/*
 * Exposes one content URI, the authority plus the "sharedStorage" path, through which other apps
 * read and write JSON strings that SharedStorage keeps under string keys. onCreate initializes
 * BradeRoSdkLib and Platform with the application context and registers activity lifecycle
 * callbacks. After that, every getType, query and insert call passes through checkRequest first.
 * That check requires Util.isGHApp(), a loaded native library, a matching URI, a caller package
 * starting with one of VALID_PREFIXES, and a matching signature. Failures are caught and logged
 * and the caller receives null, while delete and update change nothing and report zero rows.
 */
package com.bradero.ghsdk;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class BradeRoSDKProvider extends ContentProvider
{
	// Authority is a unique value not used by any other packages and provides
	// an easy way to find your ContentProvider
	public static final String AUTHORITY = "com.bradero.gca.provider.GHSDK_PROVIDER";

	// Name of the data provided by the ContentProvider
	public static final String SHARED_STORAGE_PATH = "sharedStorage";

	// This is a UriMatcher used to handle content URI patterns
	private static final UriMatcher _uriMatcher;
	/**
	 * Code that _uriMatcher returns for the shared storage URI; any other URI yields
	 * UriMatcher.NO_MATCH (-1).
	 */
	private static final int SHARED_STORAGE_CODE = 1;

	/**
	 * Built once at class load, so the matcher is ready before the first request; only the exact
	 * AUTHORITY plus "sharedStorage" path maps to SHARED_STORAGE_CODE.
	 */
	static
	{
		// Create a new UriMatcher instance
		_uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

		// Match the content URIs that have the provider authority and a "sharedStorage" path
		_uriMatcher.addURI(AUTHORITY, SHARED_STORAGE_PATH, SHARED_STORAGE_CODE);
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info)
	{
		super.attachInfo(context, info);
	}

	@Override
	public boolean onCreate()
	{
		EarlyLogger.debug(_tag, "onCreate: called");

		// Prefers the application context for the initializers and the lifecycle registration;
		// falls back to the provider's own context when getApplicationContext() returns null.
		Context ctx = getContext();
		final Context appCtx = ctx.getApplicationContext();
		if (appCtx != null)
		{
			ctx = appCtx;
		}

		// Runs before the initializers; the return value below and every later checkRequest read
		// Util.isGHApp().
		Util.checkIsGHApp(ctx);
		BradeRoSdkLib.initialize(ctx);
		Platform.initialize(ctx);

		// registerActivityLifecycleCallbacks exists only on Application, so registration is
		// skipped for any other context type.
		if (ctx instanceof Application)
		{
			((Application)ctx).registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());
		}

		// Reports as the load result the same condition that checkRequest tests first.
		return Util.isGHApp();
	}

	/**
	 * Throws on the first failed check, in the order shown. The exception type picks the logging
	 * path in the callers: the native-lib failure (IllegalStateException) goes to EarlyLogger, and
	 * every other failure goes to Logger.
	 */
	private void checkRequest(String funName, Uri uri) throws Exception
	{
		if (Util.isGHApp() == false)
		{
			throw new java.lang.UnsupportedOperationException(funName + ": not supported");
		}
		if (BradeRoSdkLib.isNativeLibLoaded() == false)
		{
			throw new java.lang.IllegalStateException(funName + ": native lib not loaded");
		}

		// Check incoming Uri pattern matches the pattern we define in _uriMatcher
		// If not, we throw an exception
		if (_uriMatcher.match(uri) != SHARED_STORAGE_CODE)
		{
			throw new java.lang.UnsupportedOperationException(funName + ": wrong URI");
		}
		// Check for invalid calling packages.
		final String callingPackage = getCallingPackage();
		if (callingPackage == null)
		{
			throw new java.lang.IllegalArgumentException(funName + ": calling package is null");
		}
		boolean foundMatchingPrefix = false;
		// The first matching prefix ends the loop; the signature comparison below still applies to
		// a matching package.
		for (final String prefix : VALID_PREFIXES)
		{
			if (callingPackage.startsWith(prefix))
			{
				foundMatchingPrefix = true;
				break;
			}
		}
		if (foundMatchingPrefix == false)
		{
			throw new java.lang.UnsupportedOperationException(funName + ": calling package is not valid");
		}
		// Only apps signed with the same certificate as this app may use the shared storage
		final Context ctx = getContext();
		// Any result other than SIGNATURE_MATCH rejects the call, including the result for an
		// unknown package.
		if (ctx.getPackageManager().checkSignatures(ctx.getPackageName(), callingPackage) != PackageManager.SIGNATURE_MATCH)
		{
			throw new java.lang.UnsupportedOperationException(funName + ": calling package is not signed as this app");
		}
	}

	// This is used by the caller app to check the Provider is serving a particular type of data
	@Override
	public String getType(Uri uri)
	{
		EarlyLogger.debug(_tag, "getType: called");
		try
		{
			// The MIME type is returned only when checkRequest passes; otherwise one of the
			// catches runs and null is returned.
			checkRequest("getType", uri);

			return "application/json";
		}
		catch (IllegalStateException ex)
		{
			// checkRequest raises IllegalStateException when the native library is not loaded, and
			// such failures are logged through EarlyLogger rather than Logger.
			EarlyLogger.error(_tag, "getType: exception caught");
			EarlyLogger.error(_tag, ex);
		}
		catch (Exception ex)
		{
			Logger.error(_tag, "getType: exception caught");
			Logger.error(_tag, ex);
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		EarlyLogger.debug(_tag, "query: called");
		try
		{
			checkRequest("query", uri);

			// The projection carries the storage key rather than column names, so it must hold
			// exactly one non-null, non-empty entry.
			if (projection == null)
			{
				throw new java.lang.IllegalArgumentException("query projection cannot be null");
			}
			if (projection.length != 1)
			{
				throw new java.lang.IllegalArgumentException("query projection must include only one column");
			}
			if (projection[0] == null)
			{
				throw new java.lang.IllegalArgumentException("query projection's column cannot be null");
			}
			if (projection[0].isEmpty())
			{
				throw new java.lang.IllegalArgumentException("query projection's column cannot be an empty string");
			}

			final String key = projection[0];
			// The single column is named after the key. For example, projection {"settings"} gives
			// a "settings" column holding one row when a JSON string is stored, or zero rows when
			// getJSONObject returns null.
			final MatrixCursor queryCursor = new MatrixCursor(new String[] {key});
			final String jsonStr = SharedStorage.instance().getJSONObject(key);
			if (jsonStr != null)
			{
				Logger.debug(_tag, "query: jsonStr = " + jsonStr);
				MatrixCursor.RowBuilder builder = queryCursor.newRow();
				builder.add(jsonStr);
			}
			else
			{
				Logger.debug(_tag, "query: jsonStr is null");
			}
			return queryCursor;
		}
		catch (IllegalStateException ex)
		{
			EarlyLogger.error(_tag, "query: exception caught");
			EarlyLogger.error(_tag, ex);
		}
		catch (Exception ex)
		{
			Logger.error(_tag, "query: exception caught");
			Logger.error(_tag, ex);
		}
		// Any failure, including a rejected projection, yields null instead of a cursor.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		EarlyLogger.debug(_tag, "insert: called");
		try
		{
			checkRequest("insert", uri);

			// As in query, the key travels as the only ContentValues key and the JSON string as
			// its value; e.g. {"progress": "{...}"} stores under "progress".
			if (values == null)
			{
				throw new java.lang.IllegalArgumentException("content values cannot be null");
			}
			if (values.size() != 1)
			{
				throw new java.lang.IllegalArgumentException("content values must include only one key-value pair");
			}
			final String key = values.keySet().iterator().next();
			if (key == null)
			{
				throw new java.lang.IllegalArgumentException("content values' key cannot be null");
			}
			if (key.isEmpty())
			{
				throw new java.lang.IllegalArgumentException("content values' key cannot be an empty string");
			}
			Logger.debug(_tag, "insert: key = " + key);

			// getAsString returns the value's toString(), or null for a null value, and that
			// string is passed to setJSONObject as is.
			final String jsonStr = values.getAsString(key);

			Logger.debug(_tag, "insert: jsonStr = " + jsonStr);
			SharedStorage.instance().setJSONObject(key, jsonStr);
			// The request URI itself signals success; null signals any failure.
			return uri;
		}
		catch (IllegalStateException ex)
		{
			EarlyLogger.error(_tag, "insert: exception caught");
			EarlyLogger.error(_tag, ex);
		}
		catch (Exception ex)
		{
			Logger.error(_tag, "insert: exception caught");
			Logger.error(_tag, ex);
		}
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// Runs no request checks and changes nothing; 0 reports no affected rows.
		EarlyLogger.debug(_tag, "delete: not supported");
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		EarlyLogger.debug(_tag, "update: not supported");
		return 0;
	}

	/**
	 * Package-name prefixes accepted by checkRequest; a matching caller must also pass the
	 * signature comparison.
	 */
	private static final String[] VALID_PREFIXES = new String[]{
			"com.bradero",
			"org.bradero",
			"com.realarcade",
			"com.osg.takeoff",
			"com.roomflip.home.design.games",
			"com.boomzap.ds1",
			"com.boomzap.ss1",
			"com.js.elevenislands2",
			"com.js.elevenislandslite"
	};

	private static final String _tag = "bradero-sdk-provider";
}
