package com.wh.app;

import android.os.SystemClock;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Under Robolectric SystemClock.sleep only moves the test clock on and returns at once, so the threads that
 * the points tab (IndexthreeFragment) and the shop page (DianpuActivity) run with SystemClock.sleep in an
 * endless loop would spin and flood the main looper. Here sleep waits as on a device, and a thread that goes on
 * looping after the test that started it (a new application stands for a new test) is parked for good.
 * Applied to every test in robolectric.properties.
 */
@Implements(SystemClock.class)
public class DeviceSleep extends ShadowPausedSystemClock {

    private static final Map<Thread, Object> started = new WeakHashMap<>();

    @Implementation
    protected static void sleep(long ms) {
        Object application = RuntimeEnvironment.getApplication();
        synchronized (started) {
            if (!started.containsKey(Thread.currentThread())) {
                started.put(Thread.currentThread(), application);
            }
        }
        while (started.get(Thread.currentThread()) != application) {
            LockSupport.park();
        }
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
