/*
 * Writes each message to Android logcat under one fixed tag and copies it into Firebase
 * Crashlytics with the calling thread's id and a level letter added. The exception overload turns
 * the stack trace into text and passes it through the string error method. Crashlytics is reached
 * only by reflection, so it need not be on the classpath, and any failure there is dropped.
 */
package com.bradero.ghsdk;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EarlyLogger
{
	public static void debug(String prefix, String message)
	{
		Log.d(_tag, String.format("[early-logger:%s] %s", prefix, message));
		// Example: prefix "net" and message "up" on thread 12 give "GHSDK: {12:D}
		// [early-logger:net] up".
		logToCrashlytics(String.format("%s: {%s:D} [early-logger:%s] %s", _tag, Thread.currentThread().getId(), prefix, message));
	}

	public static void info(String prefix, String message)
	{
		Log.i(_tag, String.format("[early-logger:%s] %s", prefix, message));
		logToCrashlytics(String.format("%s: {%s:I} [early-logger:%s] %s", _tag, Thread.currentThread().getId(), prefix, message));
	}

	public static void warn(String prefix, String message)
	{
		Log.w(_tag, String.format("[early-logger:%s] %s", prefix, message));
		logToCrashlytics(String.format("%s: {%s:W} [early-logger:%s] %s", _tag, Thread.currentThread().getId(), prefix, message));
	}

	public static void error(String prefix, String message)
	{
		Log.e(_tag, String.format("[early-logger:%s] %s", prefix, message));
		logToCrashlytics(String.format("%s: {%s:E} [early-logger:%s] %s", _tag, Thread.currentThread().getId(), prefix, message));
	}

	public static void error(String prefix, Exception e)
	{
		final StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		error(prefix, writer.toString());
	}

	private static void logToCrashlytics(String message)
	{
		try
		{
			// A missing class or method throws here and is caught below, so logging never fails.
			Class<?> crashlyticsClass = Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics");
			Object crashlyticsInstance = crashlyticsClass.getMethod("getInstance").invoke(null);
			crashlyticsClass.getMethod("log", String.class).invoke(crashlyticsInstance, message);
		}
		catch (Exception e)
		{
		}
	}

	private static final String _tag = "GHSDK";
}
