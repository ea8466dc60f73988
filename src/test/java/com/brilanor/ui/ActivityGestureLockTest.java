/*
 * Drives the gesture lock screens through real touches on their LockPatternView. Setting a pattern
 * needs two matching drawings, changing it needs the old one and then the new one twice, and
 * turning it off needs the current one. The lock shown on entry accepts only the stored pattern
 * and sends the member to ActivityLogin after five wrong drawings. A forgotten pattern leads
 * through the login to ActivityGestureLockSetting. The isSetGestureLock flag in sp and the error
 * count in sp_app hold the resulting state.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;
import com.brilanor.gusturelock.LockPatternView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Gesture lock: set (drawn twice), change, turn off; asked for on entry; too many failures or a forgotten pattern mean logging in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityGestureLockTest {

    /**
     * Cells are numbered 0 to 8 row by row. L runs down the left column and then right to the
     * bottom middle. Z is the top row, the centre cell, and then the bottom row.
     */
    private static final int[] L = {0, 3, 6, 7}, Z = {0, 1, 2, 4, 6, 7, 8};

    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    /** Drags over the cells (0..8, row by row) of the screen's pattern view. */
    private static void draw(Activity screen, int... cells) {
        LockPatternView view = (LockPatternView) screen.findViewById(R.id.lock_pattern);
        // The cell size is the area inside the padding split in three; a 300 px square without
        // padding gives 100 px cells.
        float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        for (int k = 0; k < cells.length; k++) {
            // For cell 7 with 100 px cells and no padding, column 7 % 3 = 1 and row 7 / 3 = 2 give
            // the centre (150, 250).
            float x = view.getPaddingLeft() + (cells[k] % 3 + 0.5f) * w, y = view.getPaddingTop() + (cells[k] / 3 + 0.5f) * h;
            // The first cell gets DOWN and the rest get MOVE; UP is sent on the last cell, which
            // ends the pattern there.
            touch(view, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (k == cells.length - 1) {
                touch(view, MotionEvent.ACTION_UP, x, y);
            }
        }
        // Runs what the screen posted in response to the finished pattern before the caller checks
        // it.
        ShadowLooper.idleMainLooper();
    }

    private static void touch(LockPatternView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private static boolean isLock(Intent started) {
        return started != null && started.getComponent().getClassName().equals(ActivityGestureLock.class.getName());
    }

    /** The More tab's gesture row as a logged-in member taps it. */
    private static <T extends Activity> T gestureRow(ActivityMain main) throws Exception {
        // The generic return lets the caller name the screen type it expects, which depends on
        // whether a pattern is already set.
        main.findViewById(R.id.rl_guest_pwd).performClick();
        return TestServer.next(main);
    }

    @Test
    public void setChangeAndTurnOffFromTheMoreTabAndTheLockAsksOnEntry() throws Exception {
        TestServer.loginNewMember();
        ActivityMain main = TestServer.start(ActivityMain.class, null);
        shadowOf(main).getNextStartedActivity(); // the first-run guide
        main.findViewById(R.id.tab_content_more).performClick();
        ShadowLooper.idleMainLooper();

        ActivityGestureLockSetting set = gestureRow(main);
        draw(set, L);
        // After the first drawing the screen asks for the same pattern again; only the matching
        // second drawing finishes it and sets the flag to 1.
        assertEquals("请再次绘制手势密码", ((TextView) set.findViewById(R.id.text_msg)).getText().toString());
        draw(set, L);
        assertTrue(set.isFinishing());
        assertEquals(1, app.sp.getInt("isSetGestureLock", 0));

        ActivityGestureLockInfo info = gestureRow(main);
        info.findViewById(R.id.btn_guest_pwd).performClick();
        // Changing: first the current L, then the new Z twice.
        ActivityGestureLockSetting change = TestServer.next(info);
        draw(change, L);
        draw(change, Z);
        draw(change, Z);
        assertTrue(change.isFinishing());

        // Entry: the home tab logs in again and the lock asks for the pattern.
        ActivityMain again = TestServer.start(ActivityMain.class, null);
        final Intent[] started = new Intent[1]; // the guide may come first
        // The lambda stores each intent it reads in started[0]. The left operand stops a lock
        // intent found on an earlier attempt from being overwritten, so the next line gets it.
        assertTrue(TestServer.await(() -> isLock(started[0]) || isLock(started[0] = shadowOf(again).getNextStartedActivity())));
        ActivityGestureLock lock = TestServer.start(ActivityGestureLock.class, started[0]);
        draw(lock, L);
        // The old pattern L is refused after the change, and Z opens the lock.
        assertEquals("手势密码错误！", ((TextView) lock.findViewById(R.id.text_msg)).getText().toString());
        draw(lock, Z);
        assertTrue(lock.isFinishing());

        // The switch opens the setting screen again, where the current Z turns the lock off; the
        // default of 1 in the check shows that 0 was actually stored.
        info.findViewById(R.id.btn_gesturelock_switch).performClick();
        ActivityGestureLockSetting off = TestServer.next(info);
        draw(off, Z);
        assertTrue(off.isFinishing());
        assertEquals(0, app.sp.getInt("isSetGestureLock", 1));
    }

    @Test
    public void secondDrawingMustMatchAndFiveWrongOnesMeanLoggingIn() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        // Opened directly with action 5 rather than from the More tab.
        Intent intent = new Intent(app, ActivityGestureLockSetting.class).putExtra("action", 5);
        ActivityGestureLockSetting set = TestServer.start(ActivityGestureLockSetting.class, intent);
        draw(set, L);
        draw(set, Z);
        // A second drawing that differs leaves the screen open and the flag unset. Drawing L again
        // then matches the first drawing, which was kept.
        assertEquals("手势密码绘制错误", ((TextView) set.findViewById(R.id.text_msg)).getText().toString());
        assertFalse(set.isFinishing());
        assertEquals(0, app.sp.getInt("isSetGestureLock", 0));
        draw(set, L);
        assertTrue(set.isFinishing());

        ActivityGestureLock lock = TestServer.start(ActivityGestureLock.class, new Intent(app, ActivityGestureLock.class));
        // Five wrong Z drawings against the stored L: the fifth finishes the lock and starts the
        // login with the action for too many errors.
        for (int k = 0; k < 5; k++) {
            draw(lock, Z);
        }
        assertTrue(lock.isFinishing());
        Intent toLogin = shadowOf(lock).getNextStartedActivity();
        assertEquals(ActivityLogin.ACTION_LOGIN_FOR_MAX_ERRO_GUESTURE_PWD, toLogin.getIntExtra("action", 0));
        final ActivityLogin login = TestServer.start(ActivityLogin.class, toLogin);
        ((EditText) login.findViewById(R.id.input_user_id)).setText(m.phone);
        ((EditText) login.findViewById(R.id.input_user_pwd)).setText(m.password);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestServer.await(login::isFinishing));
        // After the login, the error count stored under the user id followed by
        // erroCountOfGuesturePwd is 0; the default of -1 shows the key was written.
        assertEquals(0, app.sp_app.getInt(app.sp.getInt("userId", 0) + "erroCountOfGuesturePwd", -1));
    }

    @Test
    public void aForgottenPatternIsLeftToTheLoginAndBackingOutOfTheNewOneLocksAgain() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        app.sp.edit().remove("token").commit(); // the home tab logs in again: its reply goes to the login listener of the moment
        ActivityMain main = TestServer.start(ActivityMain.class, null);
        // Waits for the new token, so the later steps run after the re-login is done.
        assertTrue(TestServer.await(() -> app.sp.getString("token", "").length() > 1));
        ActivityController<ActivityGestureLock> lock = TestServer.build(ActivityGestureLock.class, new Intent(app, ActivityGestureLock.class));
        lock.get().findViewById(R.id.text_forget).performClick();
        // Confirms the forget dialog by tapping the button with that text.
        assertTrue(TestServer.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Intent toLogin = shadowOf(lock.get()).getNextStartedActivity();
        ActivityLogin login = TestServer.start(ActivityLogin.class, toLogin);
        lock.pause().stop();
        // Starting the login finishes neither the login itself nor the main screen.
        assertFalse(login.isFinishing());
        assertFalse(main.isFinishing());

        ((EditText) login.findViewById(R.id.input_user_id)).setText(m.phone);
        ((EditText) login.findViewById(R.id.input_user_pwd)).setText(m.password);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestServer.await(login::isFinishing));
        // The login's result is fed back to the lock by hand, as on a return; the lock answers by
        // starting the setting screen.
        shadowOf(lock.get()).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent toSetting = shadowOf(lock.get()).getNextStartedActivity();
        assertEquals(ActivityGestureLockSetting.class.getName(), toSetting.getComponent().getClassName());

        // the new pattern is not drawn: the lock is in front again and leaving it closes the app
        shadowOf(lock.get()).receiveResult(toSetting, Activity.RESULT_CANCELED, null);
        // The lock is cycled back to the front and then away again; the check below is that this
        // finishes the main screen as well.
        lock.restart().resume().pause().stop();
        assertTrue(main.isFinishing());
    }
}
