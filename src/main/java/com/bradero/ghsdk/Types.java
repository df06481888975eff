/*
 * Shared result codes, listener interfaces and enums of the SDK. JNIListener forwards a completed
 * operation into native code as plain integers.
 */
package com.bradero.ghsdk;

public class Types
{
	/**
	 * toInt() gives the fixed value passed across JNI; for example, NoFill gives 4 whatever the
	 * declaration order.
	 */
	public enum ResultCode
	{
		Success(0),
		Unknown(1),
		NetworkError(2),
		CapReached(3),
		NoFill(4);

		private final int _value;
		ResultCode(int value) { _value = value; }

		public int toInt() { return _value; }
	}

	public interface IListener
	{
		void onCompleted(ResultCode resultCode, String message);
	}

	public enum JNIEventType
	{
		Unknown(0),
		E_Enqueued(1);

		private final int _value;
		JNIEventType(int value) { _value = value; }
	}

	/// <summary>
	/// Listener that hands the result to the native listener it was created for
	/// </summary>
	public static class JNIListener implements IListener
	{
		public JNIListener(long handle, long userData, JNIEventType eventType)
		{
			_handle = handle;
			_userData = userData;
			_eventType = eventType;
		}

		@Override
		public void onCompleted(ResultCode resultCode, String message)
		{
			// Sends the fixed int values of the event type and the result code, not the enum
			// objects, together with the stored handle and user data.
			_onCompletedNative(_handle, _userData, _eventType._value, resultCode.toInt(), message);
		}

		private static native void _onCompletedNative(long handle, long userData, int eventType, int resultCode, String message);

		private final long _handle;
		private final long _userData;
		private final JNIEventType _eventType;
	}

	public interface GlobalIdListener
	{
		void onChanged(String globalId);
	}

	public enum HTTPMethod
	{
		Post,
		Get,
		Head,
		Put,
		Unsupported;

		public static HTTPMethod fromInt(int value)
		{
			// Maps by declaration order: 0 gives Post, 3 gives Put, and 4, -1 or any other value
			// out of range gives Unsupported.
			return (value >= 0 && value < Unsupported.ordinal()) ? values()[value] : Unsupported;
		}
	}
}
