/*
 * Tests DevMode's gesture, five two-finger taps in a row, which is reported in the "fabulous" log
 * as DevModeOnGestureRecognized. The test also checks that DevMode reads its saved flags from the
 * default SharedPreferences when the class loads. The helpers build multi-finger MotionEvents and
 * count what they dispatch, so the count can be compared with the view's own listener. The second
 * test loads a fresh copy of DevMode in its own class loader so that static initialization runs
 * after the preferences are written.
 */
package com.bradero.ghsdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bradero.TestLogs;

import java.io.InputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DevModeTest {
    /**
     * Incremented by the view's own touch listener; dispatched is incremented by the helpers for
     * each event sent.
     */
    private int ownListenerEvents;
    private int dispatched;

    private static MotionEvent event(long time, int action, int fingers, float dx) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The pointers are 50 px apart on x, all at y = 100, and dx shifts every pointer by
            // the same amount.
            coords[i].x = 100 + dx + 50 * i;
            coords[i].y = 100;
        }
        // Every finger is present in a single event with the given action, rather than arriving
        // through separate pointer-down events.
        return MotionEvent.obtain(time, time, action, fingers, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /**
     * Sends down, an optional move by dx, then up, all with one timestamp, and counts each
     * dispatch.
     */
    private void touch(View view, int fingers, float dx) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(event(time, MotionEvent.ACTION_DOWN, fingers, 0));
        dispatched++;
        if (dx != 0) {
            view.dispatchTouchEvent(event(time, MotionEvent.ACTION_MOVE, fingers, dx));
            dispatched++;
        }
        view.dispatchTouchEvent(event(time, MotionEvent.ACTION_UP, fingers, dx));
        dispatched++;
    }

    private void taps(View view, int count, int fingers) {
        for (int i = 0; i < count; i++) {
            touch(view, fingers, 0);
        }
    }

    private static int recognized() {
        return TestLogs.count("fabulous", "DevModeOnGestureRecognized");
    }

    @Test
    public void fiveTwoFingerTapsInARowAreRecognized() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.setMainActivity(activity);
        BradeRoSdkLib.initialize();
        View view = new View(activity);
        // The listener counts each event and returns true, since the count is positive after the
        // increment.
        view.setOnTouchListener((v, e) -> ++ownListenerEvents > 0);
        activity.setContentView(view);
        // The log is cleared so that the first "fabulous" entry is the message from enable.
        ShadowLog.clear();

        DevMode.enable(view);
        String enabled = ShadowLog.getLogsForTag("fabulous").get(0).msg;
        // The callback part of the enable message must appear again in the recognition message.
        String callback = enabled.substring(enabled.indexOf("callback="));

        taps(view, 5, 2);
        assertEquals(1, recognized());
        assertTrue(TestLogs.has("fabulous", "DevModeOnGestureRecognized: " + callback));

        // Each group below follows a 650 ms sleep, and the test expects that gap to end any run.
        // Five one-finger taps, four taps broken by a 300 px drag, and four taps split by a sleep
        // must not be recognized.
        Thread.sleep(650);
        taps(view, 5, 1);
        Thread.sleep(650);
        taps(view, 4, 2);
        touch(view, 2, 300);
        taps(view, 1, 2);
        Thread.sleep(650);
        taps(view, 4, 2);
        Thread.sleep(650);
        taps(view, 1, 2);
        assertEquals(1, recognized());
        // Every dispatched event reached the view's listener, so DevMode does not consume touches.
        assertEquals(dispatched, ownListenerEvents);

        // with no view given, the first GLSurfaceView under the main activity's window
        FrameLayout content = new FrameLayout(activity);
        GLSurfaceView glView = new GLSurfaceView(activity);
        content.addView(glView);
        activity.setContentView(content);
        DevMode.enable(null);
        // The sleep keeps the earlier taps from joining this run.
        Thread.sleep(650);
        taps(glView, 5, 2);
        assertEquals(2, recognized());
    }

    @Test
    public void settingsAreReadBackWhenDevModeLoads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.setMainActivity(activity);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("ghsdk_forceVerboseLogging", true)
                .putBoolean("ghsdk_webViewDebugging", true)
                .putBoolean("ghsdk_useStagingEnvironment", false)
                .commit();

        // a fresh copy of DevMode, loaded as the app loads it
        ClassLoader parent = DevMode.class.getClassLoader();
        // Loads DevMode and its nested classes (names that start with its name) from the parent's
        // .class bytes and delegates every other name, so this copy runs its own static
        // initializer.
        ClassLoader fresh = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith(DevMode.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                // A class name can be defined only once per loader, so a copy already loaded is
                // reused.
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        loaded = defineClass(name, bytes, 0, bytes.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                return loaded;
            }
        };
        // Passing true initializes the class, which reads the preferences written above.
        Class<?> devMode = Class.forName(DevMode.class.getName(), true, fresh);
        assertEquals(true, getter(devMode, "getForceVerboseLogging"));
        assertEquals(true, getter(devMode, "getWebViewDebuggingEnabled"));
        assertEquals(false, getter(devMode, "getStagingEnvironmentEnabled"));
    }

    /**
     * The fresh class is not the DevMode type this test was compiled against, so its static
     * getters are called by reflection.
     */
    private static Object getter(Class<?> cls, String name) throws Exception {
        Method method = cls.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(null);
    }
}
