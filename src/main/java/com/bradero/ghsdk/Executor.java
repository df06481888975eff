/*
 * Delivers completion callbacks on the Android main thread: enqueue posts a task that calls the
 * listener with Success and the id as text. _jniEnqueue wraps a handle and user data in a
 * Types.JNIListener before enqueuing.
 */
package com.bradero.ghsdk;

import android.os.Handler;
import android.os.Looper;

public class Executor
{
	public Executor()
	{
		_handler = new Handler(Looper.getMainLooper());
	}

	public void enqueue(Types.IListener listener, long id)
	{
		Logger.debug(_tag, "enqueue: called (id = " + id + ")");
		// A null listener posts nothing.
		if (listener == null)
		{
			return;
		}
		_handler.post(() ->
		{
			Logger.debug(_tag, "enqueue:^: main thread (id = " + id + ")");
			try
			{
				listener.onCompleted(Types.ResultCode.Success, String.valueOf(id));
			}
			catch (Exception e)
			{
				// The exception is caught so that a listener failure does not propagate out of the
				// main looper.
				Logger.error(_tag, "enqueue:^: exception caught (id = " + id + ")");
				Logger.error(_tag, e);
			}
		});
	}

	private static Executor _jniCreate()
	{
		Logger.debug(_tag, "_jniCreate: called");
		return new Executor();
	}

	private void _jniEnqueue(long listenerHandle, long listenerUserData, long id)
	{
		Logger.debug(_tag, "_jniEnqueue: called (id = " + id + ")");
		enqueue(new Types.JNIListener(listenerHandle, listenerUserData, Types.JNIEventType.E_Enqueued), id);
	}

	private Handler _handler = null;
	private static final String _tag = "executor-java";
}
