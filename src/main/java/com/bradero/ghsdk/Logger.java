/*
 * Writes Android log lines under one tag and prefixes each message with the caller's label in
 * brackets. It also turns exceptions and byte arrays into text for those lines.
 */
package com.bradero.ghsdk;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger
{
	public static void debug(String prefix, String message)
	{
		Log.d(_tag, String.format("[%s] %s", prefix, message));
	}

	public static void info(String prefix, String message)
	{
		Log.i(_tag, String.format("[%s] %s", prefix, message));
	}

	public static void warn(String prefix, String message)
	{
		Log.w(_tag, String.format("[%s] %s", prefix, message));
	}

	public static void error(String prefix, String message)
	{
		Log.e(_tag, String.format("[%s] %s", prefix, message));
	}

	public static void error(String prefix, Exception e)
	{
		final StringWriter writer = new StringWriter();
		// The whole stack trace goes out in a single log call at error level.
		e.printStackTrace(new PrintWriter(writer));
		error(prefix, writer.toString());
	}

	public static void fatal(String prefix, String message)
	{
		Log.e(_tag, String.format("[%s] FATAL: %s", prefix, message));
	}

	/// <summary>
	/// Returns the provided binary data as a string of hexadecimal bytes
	/// </summary>
	public static String binaryToString(byte[] data)
	{
		// For the bytes {0x0a, (byte)0xff} this gives "<2 bytes: 0a ff>"; %02x prints a negative
		// byte as its unsigned two-digit value.
		final StringBuilder builder = new StringBuilder("<" + data.length + " bytes:");
		for (byte b : data)
		{
			builder.append(String.format(" %02x", b));
		}
		return builder.append(">").toString();
	}

	private static final String _tag = "GHSDK";
}
