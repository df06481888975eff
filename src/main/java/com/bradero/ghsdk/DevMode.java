/*
 * Holds developer-mode switches for WebView debugging, forced verbose logging and a staging
 * environment. It restores them from default SharedPreferences when the class initializes and
 * writes each change back. When the native side calls _initializeFromJni, it installs a touch
 * listener on the main view, or else on the first GLSurfaceView in the window. That listener feeds
 * GestureDetectorMulti and forwards each event to the view's earlier OnTouchListener, which is
 * read by reflection. Five multi-finger taps, each less than 600 ms after the previous gesture,
 * call BradeRoSdkLib.DevModeOnGestureRecognized with the callback value that the native side
 * supplied.
 */
package com.bradero.ghsdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

class DevMode
{
	private static final String WEBVIEW_DEBUGGING_KEY = "ghsdk_webViewDebugging";
	private static final String VERBOSE_LOGGING_KEY = "ghsdk_forceVerboseLogging";
	private static final String STAGING_ENVIRONMENT_KEY = "ghsdk_useStagingEnvironment";
	private static final String _tag = "dev-mode-java";

	/**
	 * Runs on first use of the class; if no main activity exists then, no flag is restored. Each
	 * key has its own try, so a stored value of another type makes getBoolean throw and skips only
	 * that flag. Restoring goes through the setters, which write the same value back.
	 */
	static
	{
		final Activity actv = Util.getMainActivity();
		if (actv != null)
		{
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(actv.getApplicationContext());

			try
			{
				if (prefs.getBoolean(WEBVIEW_DEBUGGING_KEY, false))
				{
					setWebViewDebuggingEnabled(true);
				}
			}
			catch (Exception ex)
			{
				EarlyLogger.error(_tag, "Ignoring invalid value for the key `" + WEBVIEW_DEBUGGING_KEY + "` in the `SharedPreferences` storage");
				EarlyLogger.error(_tag, ex);
			}
			try
			{
				if (prefs.getBoolean(VERBOSE_LOGGING_KEY, false))
				{
					setForceVerboseLogging(true);
				}
			}
			catch (Exception ex)
			{
				EarlyLogger.error(_tag, "Ignoring invalid value for the key `" + VERBOSE_LOGGING_KEY + "` in the `SharedPreferences` storage");
				EarlyLogger.error(_tag, ex);
			}
			try
			{
				if (prefs.getBoolean(STAGING_ENVIRONMENT_KEY, false))
				{
					setStagingEnvironmentEnabled(true);
				}
			}
			catch (Exception ex)
			{
				EarlyLogger.error(_tag, "Ignoring invalid value for the key `" + STAGING_ENVIRONMENT_KEY + "` in the `SharedPreferences` storage");
				EarlyLogger.error(_tag, ex);
			}
		}
		else
		{
			EarlyLogger.warn(_tag, "Could not retrieve main activity to check verbose logging and web view debugging preferences");
		}
	}

	/**
	 * Sets the view that _initializeFromJni attaches the detector to; without it, that method
	 * searches the window for a GLSurfaceView. Call this before the native side calls
	 * _initializeFromJni for the view to be used.
	 */
	public static void enable(View mainView)
	{
		_mainView = mainView;
		BradeRoSdkLib.DevModeEnable();
	}

	public static void setForceVerboseLogging(boolean forceVerboseLogging)
	{
		// The in-memory flag changes at once, even when the activity is null or persisting fails;
		// apply() writes the preference asynchronously.
		_forceVerboseLogging = forceVerboseLogging;
		final Activity actv = Util.getMainActivity();

		if (actv != null)
		{
			try
			{
				PreferenceManager.getDefaultSharedPreferences(actv.getApplicationContext())
					.edit()
					.putBoolean(VERBOSE_LOGGING_KEY, forceVerboseLogging)
					.apply();
			}
			catch (Exception ex)
			{
				EarlyLogger.error(_tag, "Failed to persist value for '" + VERBOSE_LOGGING_KEY + "': " + ex.getMessage());
				EarlyLogger.error(_tag, ex);
			}
		}
		else
		{
			EarlyLogger.warn(_tag, "Could not persist value for `" + VERBOSE_LOGGING_KEY + "`: activity is null");
		}
	}

	public static boolean getForceVerboseLogging()
	{
		return _forceVerboseLogging;
	}

	public static void setWebViewDebuggingEnabled(boolean webViewDebuggingEnabled)
	{
		_webViewDebuggingEnabled = webViewDebuggingEnabled;
		// Takes effect for WebViews in the process immediately, whether or not the preference is
		// saved.
		WebView.setWebContentsDebuggingEnabled(webViewDebuggingEnabled);
		final Activity actv = Util.getMainActivity();

		if (actv != null)
		{
			try
			{
				PreferenceManager.getDefaultSharedPreferences(actv.getApplicationContext())
					.edit()
					.putBoolean(WEBVIEW_DEBUGGING_KEY, webViewDebuggingEnabled)
					.apply();
			}
			catch (Exception ex)
			{
				EarlyLogger.error(_tag, "Failed to persist value for '" + WEBVIEW_DEBUGGING_KEY + "': " + ex.getMessage());
				EarlyLogger.error(_tag, ex);
			}
		}
		else
		{
			EarlyLogger.warn(_tag, "Could not persist value for `" + WEBVIEW_DEBUGGING_KEY + "`: activity is null");
		}
	}

	public static boolean getWebViewDebuggingEnabled()
	{
		return _webViewDebuggingEnabled;
	}

	public static void setStagingEnvironmentEnabled(boolean stagingEnvironmentEnabled)
	{
		// Only stores and persists the flag; other code reads it through
		// getStagingEnvironmentEnabled.
		_stagingEnvironmentEnabled = stagingEnvironmentEnabled;
		final Activity actv = Util.getMainActivity();

		if (actv != null)
		{
			try
			{
				PreferenceManager.getDefaultSharedPreferences(actv.getApplicationContext())
					.edit()
					.putBoolean(STAGING_ENVIRONMENT_KEY, stagingEnvironmentEnabled)
					.apply();
			}
			catch (Exception ex)
			{
				EarlyLogger.error(_tag, "Failed to persist value for '" + STAGING_ENVIRONMENT_KEY + "': " + ex.getMessage());
				EarlyLogger.error(_tag, ex);
			}
		}
		else
		{
			EarlyLogger.warn(_tag, "Could not persist value for `" + STAGING_ENVIRONMENT_KEY + "`: activity is null");
		}
	}

	public static boolean getStagingEnvironmentEnabled()
	{
		return _stagingEnvironmentEnabled;
	}

	// This is called from native side
	private static void _initializeFromJni(long callback)
	{
		// Keeps the value for DevModeOnGestureRecognized; the view lookup and listener
		// installation run on the UI thread, where views must be touched.
		_callback = callback;
		final Activity actv = Util.getMainActivity();

		actv.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// perform search if necessary
				View v = _mainView;
				if (v == null)
				{
					final View rootView = actv.getWindow().getDecorView().getRootView();

					// Depth-first search for a GLSurfaceView
					final Deque<View> viewDeque = new ArrayDeque<>();
					viewDeque.push(rootView);
					// Children are pushed in index order, so the last child is popped first, and
					// the loop stops at the first GLSurfaceView. GLSurfaceView is not a ViewGroup,
					// so the else-if branch reaches it.
					while (!viewDeque.isEmpty() && v == null)
					{
						final View inspectedView = viewDeque.pop();

						if (inspectedView instanceof ViewGroup)
						{
							final ViewGroup viewGroup = (ViewGroup)inspectedView;
							for (int i = 0; i < viewGroup.getChildCount(); ++i)
							{
								final View childView = viewGroup.getChildAt(i);
								viewDeque.push(childView);
							}
						}
						else if (inspectedView instanceof GLSurfaceView)
						{
							v = inspectedView;
						}
					}
				}
				if (v != null)
				{
					// Created only on the first run and reused later. The forwarded listener is
					// read by _getOnTouchListener before setOnTouchListener below replaces it, so
					// the detector holds the view's earlier listener, not this wrapper.
					if (_gestureDetector == null)
					{
						_gestureDetector = new GestureDetectorMulti(v, _getOnTouchListener(v));
					}
					v.setOnTouchListener(new View.OnTouchListener()
					{
						@Override
						public boolean onTouch(View v, MotionEvent event)
						{
							return _gestureDetector.onTouchEvent(event);
						}
					});
				}
				// Enabled on every run here, independent of _webViewDebuggingEnabled and without
				// updating that flag or its preference.
				WebView.setWebContentsDebuggingEnabled(true);
			}
		});
	}

	/**
	 * Reads the hidden View.mListenerInfo and ListenerInfo.mOnTouchListener fields, restoring each
	 * field's accessibility afterwards. Returns null when there is no listener info or listener,
	 * or when reflection fails, for example because the platform blocks or lacks these fields.
	 */
	private static View.OnTouchListener _getOnTouchListener(View target)
	{
		try
		{
			final Class klassV = View.class;

			final Field fieldListenerInfo = klassV.getDeclaredField("mListenerInfo");
			final boolean originalAccessibility = fieldListenerInfo.isAccessible();
			fieldListenerInfo.setAccessible(true);
			final Object listenerInfo = fieldListenerInfo.get(target);
			fieldListenerInfo.setAccessible(originalAccessibility);

			final View.OnTouchListener res;
			if (listenerInfo != null)
			{
				final Class klassListenerInfo = listenerInfo.getClass();

				final Field fieldOnTouchListener = klassListenerInfo.getDeclaredField("mOnTouchListener");
				final boolean originalAccessibility2 = fieldOnTouchListener.isAccessible();
				fieldOnTouchListener.setAccessible(true);
				res = (View.OnTouchListener)fieldOnTouchListener.get(listenerInfo);
				fieldOnTouchListener.setAccessible(originalAccessibility2);
				if (res != null)
				{
					EarlyLogger.info(_tag, "_getOnTouchListener: Found View.OnTouchListener '" + res + "' for View '" + target + "'. Touch events will be forwarded to it");
				}
			}
			else
			{
				res = null;
			}

			return res;
		}
		catch (Exception ex)
		{
			EarlyLogger.error(_tag, "_getOnTouchListener: exception caught");
			EarlyLogger.error(_tag, ex);
			return null;
		}
	}

	static class GestureDetectorMulti
	{
		public enum GestureType {
			kUnknown(-1),
			kDoubleTap(0),
			kSwipeLeft(1),
			kSwipeRight(2),
			kSwipeUp(3),
			kSwipeDown(4),
			kSingleTap(5),
			kSingleTapMulti(6),
			kDoubleTapMulti(7);

			private int _type;
			GestureType(int type)
			{
				_type = type;
			}
		}

		public GestureDetectorMulti(View target, View.OnTouchListener otl)
		{
			_lastTimeMs = 0;
			_view = target;
			_onTouchListener = otl;
		}

		public boolean onTouchEvent(MotionEvent event)
		{
			final int actionCode = event.getActionMasked();

			// A new gesture starts on ACTION_DOWN; obtain() copies are kept because the system may
			// reuse the passed event after dispatch.
			if (actionCode == MotionEvent.ACTION_DOWN)
			{
				_firstEvent = MotionEvent.obtain(event);
				_lastEvent = MotionEvent.obtain(event);
				_activePointerId = event.getPointerId(0);
				_totalDist = 0;
				_pointerCount = 0;
			}

			// Keeps the largest pointer count seen in the gesture, so a two-finger tap still
			// counts as multi after one finger lifts.
			_pointerCount = Math.max(_pointerCount, event.getPointerCount());

			switch (actionCode)
			{
				case MotionEvent.ACTION_MOVE:
				{
					final int pointerIndex = event.findPointerIndex(_activePointerId);
					if (pointerIndex >= 0)
					{
						final double lastDeltaX = event.getX() - _lastEvent.getX();
						final double lastDeltaY = event.getY() - _lastEvent.getY();
						// Sums the path between successive events; moves of (3,4) then (6,8) add 5
						// and 10, for a total of 15.
						_totalDist += Math.sqrt(lastDeltaX * lastDeltaX + lastDeltaY * lastDeltaY);
					}
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					GestureType currentGesture = GestureType.kUnknown;
					// Under 50 units of total travel the gesture is a tap: kSingleTap if only one
					// pointer was ever down, otherwise kSingleTapMulti. Longer travel is judged by
					// the straight line from the first event to this one.
					if (_totalDist < 50.0)
					{
						currentGesture = (_pointerCount == 1) ? GestureType.kSingleTap : GestureType.kSingleTapMulti;
					}
					else
					{
						currentGesture = _evaluateSwipe(_firstEvent, event);
					}
					// Every finished gesture is appended, kUnknown included, so any other gesture
					// between taps breaks the sequence.
					_addHistory(currentGesture);
					break;
				}
			}

			// update last touch event
			_lastEvent = MotionEvent.obtain(event);

			// forward to original touch listener
			if (_onTouchListener != null)
			{
				// The captured listener's result decides whether the event is consumed; with no
				// listener, false lets the view's own onTouchEvent run.
				return _onTouchListener.onTouch(_view, event);
			}
			return false;
		}

		private static GestureType _evaluateSwipe(MotionEvent first, MotionEvent last)
		{
			final float deltaX = last.getX() - first.getX();
			final float deltaY = last.getY() - first.getY();

			final float absDeltaX = Math.abs(deltaX);
			final float absDeltaY = Math.abs(deltaY);

			// Rejects diagonals: delta (120, 80) gives 0.67 and 1.5, both at least 0.5, so
			// kUnknown. Delta (120, 40) gives 0.33 and passes, then 120 > 100 yields kSwipeRight.
			// A zero delta on one axis gives Infinity and 0, which passes this test.
			final float sinY = absDeltaY / absDeltaX;
			final float sinX = absDeltaX / absDeltaY;

			if (sinY >= 0.5 && sinX >= 0.5)
			{
				return GestureType.kUnknown;
			}

			if (absDeltaX > absDeltaY)
			{
				if (deltaX < -_minSwipeDistance)
				{
					return GestureType.kSwipeLeft;
				}
				else if (deltaX > _minSwipeDistance)
				{
					return GestureType.kSwipeRight;
				}
			}
			else if (absDeltaY > absDeltaX)
			{
				// Screen y grows downward, so a negative deltaY is an upward swipe.
				if (deltaY < -_minSwipeDistance)
				{
					return GestureType.kSwipeUp;
				}
				else if (deltaY > _minSwipeDistance)
				{
					return GestureType.kSwipeDown;
				}
			}
			return GestureType.kUnknown;
		}

		private boolean _isActionOnTime()
		{
			// Always records the new time, so each gesture is measured against the one just before
			// it; the first call compares against the initial 0.
			final long now = System.nanoTime() / 1000000L;
			final boolean onTime = now - _lastTimeMs < _timeBetweenActionsMs;
			_lastTimeMs = now;
			return onTime;
		}

		private boolean _addHistory(GestureType gesture)
		{
			boolean res = false;
			// A gap of 600 ms or more clears the history before appending, so only a run of quick
			// gestures can match.
			if (_isActionOnTime() == false)
			{
				_resetHistory();
			}

			_gestureHistory.add(gesture);

			if (_gestureDetected() == true)
			{
				res = true;
			}

			return res;
		}

		private void _resetHistory()
		{
			_gestureHistory.clear();
		}

		private boolean _gestureDetected()
		{
			if (_gestureHistory.size() < _gestureRef.size())
			{
				return false;
			}
			// Compares the newest entries with _gestureRef. On a match the history is cleared, so
			// a sixth quick tap starts a new count rather than matching again.
			final List<GestureType> lastHistoryItems = _gestureHistory.subList(_gestureHistory.size() - _gestureRef.size(), _gestureHistory.size());
			final boolean detected = lastHistoryItems.equals(_gestureRef);
			if (detected == true)
			{
				BradeRoSdkLib.DevModeOnGestureRecognized(_callback);
				_resetHistory();
			}
			return detected;
		}

		private final View _view;
		private final View.OnTouchListener _onTouchListener;
		private MotionEvent _lastEvent;
		private MotionEvent _firstEvent;
		private int _activePointerId;
		private double _totalDist;
		private int _pointerCount;

		// Gesture detection
		private List<GestureType> _gestureHistory = new ArrayList<>();
		/**
		 * Five kSingleTapMulti in a row form the trigger sequence.
		 */
		private List<GestureType> _gestureRef = Arrays.asList(GestureType.kSingleTapMulti, GestureType.kSingleTapMulti, GestureType.kSingleTapMulti, GestureType.kSingleTapMulti, GestureType.kSingleTapMulti);
		private long _lastTimeMs;

		/**
		 * Minimum travel on the dominant axis, in MotionEvent coordinates, for a swipe to be
		 * recognized.
		 */
		private static long _minSwipeDistance = 100;
		/**
		 * Gap between consecutive gestures must be strictly less than this to continue a sequence.
		 */
		private static long _timeBetweenActionsMs = 600;
	}

	private static boolean _stagingEnvironmentEnabled;
	/**
	 * Value received in _initializeFromJni and passed back unchanged when the gesture sequence is
	 * recognized.
	 */
	private static long _callback;
	private static boolean _webViewDebuggingEnabled;
	private static boolean _forceVerboseLogging;
	private static View _mainView;
	/**
	 * Shared by every _initializeFromJni run; the installed touch listener reads it each time an
	 * event arrives.
	 */
	static GestureDetectorMulti _gestureDetector;
}
