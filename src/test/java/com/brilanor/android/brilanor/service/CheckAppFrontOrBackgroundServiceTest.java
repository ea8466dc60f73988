/*
 * Checks how the service started by ActivityMain reacts when the device's top task leaves the app
 * and comes back. The test controls what ActivityManager reports as the top task and pumps the
 * main looper, while the service's own thread does the checking. startFromTheMainScreen stores a
 * gesture, builds ActivityMain, finds and starts the service from its intent, then clears pending
 * activity starts. away switches the top task to a launcher, advances the main looper clock by the
 * given duration, and switches back, running checks after each switch so the thread sees every
 * state. Each test then asserts which activity, if any, was started.
 */
package com.brilanor.android.brilanor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;
import com.brilanor.ui.ActivityGestureLock;
import com.brilanor.ui.ActivityMain;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The service ActivityMain starts watches the device's top task. */
@RunWith(RobolectricTestRunner.class)
public class CheckAppFrontOrBackgroundServiceTest {

    /**
     * Robolectric's application instance; the tests write the GestureLock value into its sp
     * preferences, and that value changes what the service does.
     */
    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @Test
    public void backFromAMinuteInTheBackgroundAsksForTheGestureLock() throws Exception {
        ServiceController<CheckAppFrontOrBackgroundService> service = startFromTheMainScreen("[(row=0,clmn=0)]");
        // Exactly one screen-off receiver is registered once the service runs; after destroy no
        // screen-on receiver is left.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).size());
        // 61 seconds is just past a minute; the 30-second trip in the other test starts nothing.
        away(Duration.ofSeconds(61));
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityGestureLock.class.getName(), lock.getComponent().getClassName());
        // Building the lock activity from the started intent and running setup shows it accepts
        // that intent and stays open.
        assertFalse(Robolectric.buildActivity(ActivityGestureLock.class, lock).setup().get().isFinishing());
        service.destroy();
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());
    }

    @Test
    public void aShortTripOrNoGestureLockAsksForNothing() throws Exception {
        startFromTheMainScreen("[(row=0,clmn=0)]");
        away(Duration.ofSeconds(30));
        assertNull(shadowOf(app).getNextStartedActivity());
        // An empty gesture value means no lock is requested, even after 61 seconds away.
        app.sp.edit().putString("GestureLock", "").commit();
        away(Duration.ofSeconds(61));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The service never stops its checking thread; the next tests run without it. */
    @After
    public void stopTheChecks() {
        // Takes a snapshot of all live threads and interrupts every thread that has a
        // ForegroundCheckRunnable frame anywhere on its stack.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals(ForegroundCheckRunnable.class.getName())) t.interrupt();
            }
        }
    }

    /** A member whose gesture lock is set opens the app; the service the main screen starts. */
    private ServiceController<CheckAppFrontOrBackgroundService> startFromTheMainScreen(String gesture) throws Exception {
        // Called for its side effect before ActivityMain is built; the return value is not used
        // here.
        TestServer.get();
        app.sp.edit().putString("GestureLock", gesture).commit();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Marks the app as the top task before the service is found and its first checks run.
        foreground(true);
        // ActivityMain may start other services first, so intents are skipped until the check
        // service's intent appears; if it never does, getNextStartedService returns null and the
        // test fails with an exception.
        Intent start = shadowOf(main).getNextStartedService();
        while (!start.getComponent().getClassName().equals(CheckAppFrontOrBackgroundService.class.getName())) {
            start = shadowOf(main).getNextStartedService();
        }
        ServiceController<CheckAppFrontOrBackgroundService> service =
                Robolectric.buildService(CheckAppFrontOrBackgroundService.class, start).create().startCommand(0, 1);
        checks();
        // The empty loop body is intended: each call consumes one started activity, so the asserts
        // later see only starts caused by away.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the first start's guide
        }
        return service;
    }

    /** Another app comes to the top for a while, then this one again. */
    private void away(Duration time) throws InterruptedException {
        foreground(false);
        checks();
        // idleFor advances the main looper's virtual clock and runs tasks due in that time, so 30
        // or 61 seconds pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        foreground(true);
        checks();
    }

    private void foreground(boolean mine) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // A launcher component stands for any other app at the top.
        top.topActivity = mine ? new ComponentName(app, ActivityMain.class) : new ComponentName("com.android.launcher", "Launcher");
        // A one-element list, so whatever is set here is the top task.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    /** The service checks once a second on its own thread. */
    private static void checks() throws InterruptedException {
        // 75 rounds of 20 ms is 1.5 s of real time, longer than one check interval. Idling the
        // main looper each round runs whatever the thread posted.
        for (int i = 0; i < 75; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
