/*
 * Tests the JNI bridge pieces. The native library loads once through both initialize overloads.
 * Executor posts listener calls to the main looper. The private _jniCreate and _jniEnqueue reach
 * the native listener, and _refreshFromJni reaches GlobalIdNotifier's Java listener. The private
 * JNI-facing methods are called by reflection.
 */
package com.bradero.ghsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradero.TestLogs;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExecutorTest {
    @Test
    public void nativeLibraryLoadsOnce() {
        BradeRoSdkLib.initialize();
        BradeRoSdkLib.initialize(org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(BradeRoSdkLib.isNativeLibLoaded());
        // At most one line, because an earlier test in the same process may already have loaded
        // the library and left nothing new to log.
        assertTrue(TestLogs.count("GHSDK", "native library loaded") <= 1);
        BradeRoSdkLib.AppLifecyclePause();
        assertTrue(TestLogs.has("fabulous", "AppLifecyclePause"));
    }

    @Test
    public void enqueueRunsListenerOnMainThread() {
        List<String> results = new ArrayList<>();
        new Executor().enqueue((code, message) -> {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            results.add(code + ":" + message);
        }, 7);
        // Nothing runs until the main looper is idled; then the listener gets "Success" and 7 on
        // the main thread.
        assertTrue(results.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Success:7"), results);
    }

    @Test
    public void jniEnqueueReachesNativeListener() throws Exception {
        BradeRoSdkLib.initialize();
        Method create = Executor.class.getDeclaredMethod("_jniCreate");
        create.setAccessible(true);
        Executor executor = (Executor) create.invoke(null);
        Method enqueue = Executor.class.getDeclaredMethod("_jniEnqueue", long.class, long.class, long.class);
        enqueue.setAccessible(true);
        // 11, 22 and 33 come back as the handle, the userData and the message, with eventType 1
        // and resultCode 0.
        enqueue.invoke(executor, 11L, 22L, 33L);

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestLogs.has("fabulous", "JNIListener.onCompleted: handle=11 userData=22 eventType=1 resultCode=0 message=33"));
    }

    @Test
    public void refreshFromJniReachesGlobalIdListener() throws Exception {
        List<String> ids = new ArrayList<>();
        GlobalIdNotifier.instance().setGlobalIdListener(ids::add);
        Method refresh = GlobalIdNotifier.class.getDeclaredMethod("_refreshFromJni", String.class);
        refresh.setAccessible(true);
        // The receiver is null because the method is static.
        refresh.invoke(null, "global-1");
        assertEquals(List.of("global-1"), ids);
    }
}
