/*
 * Walks a change of the member's bound phone through ActivityChangeBindPhone and its three
 * fragment steps, reached from the personal info screen's phone row and its popup. oldPhoneStep
 * opens the screen and asks for a code to the current phone. next types a code into whichever step
 * view it is given and presses next. The tests check that the right code moves on to the new phone
 * step, a wrong one stays on the first step, and leaving during the check ends quietly. After a
 * successful change the stored phone is the new one, and only the new number logs in.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;
import com.brilanor.server.Server;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the bound phone: a code to the old phone, then one to the new phone, which then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityChangeBindPhoneTest {

    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    /** The change screen as the personal centre's phone row and its menu open it; the code asked for the old phone. */
    private ActivityController<ActivityChangeBindPhone> oldPhoneStep(String phone) throws Exception {
        // The phone row opens a popup rather than a screen, so the popup is read from the
        // application shadow.
        ActivityPersonInfo info = TestServer.start(ActivityPersonInfo.class, new Intent(app, ActivityPersonInfo.class));
        info.findViewById(R.id.ll_phone).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.update_bind_phone).performClick();
        // The change screen is built from the intent the info screen recorded, keeping its extras.
        // The controller is returned so callers can drive its lifecycle.
        ActivityController<ActivityChangeBindPhone> change = TestServer.build(ActivityChangeBindPhone.class, shadowOf(info).getNextStartedActivity());
        TestServer.shown(change.get(), FragmentChangeBindPhoneCheckOldPhone.class).getView().findViewById(R.id.btn_send_sms_code).performClick();
        // The confirmation toast marks the old phone's code request as answered; the code itself
        // is then read from the server.
        assertTrue(TestServer.await(() -> "短信验证码已下发，请注意查收！".equals(ShadowToast.getTextOfLatestToast())));
        return change;
    }

    private static void next(View step, String code) {
        ((EditText) step.findViewById(R.id.input_sms_code)).setText(code);
        step.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void boundPhoneChangesAndTheNewPhoneLogsIn() throws Exception {
        final Server server = TestServer.get();
        TestServer.Member m = TestServer.loginNewMember();
        final ActivityChangeBindPhone change = oldPhoneStep(m.phone).get();
        // The right code is the last one the server issued for the member's current phone.
        next(TestServer.shown(change, FragmentChangeBindPhoneCheckOldPhone.class).getView(), server.lastSmsCode(m.phone));
        assertTrue(TestServer.await(() -> TestServer.shown(change, FragmentChangeBindPhoneCheckNewPhone.class) != null));

        View step = TestServer.shown(change, FragmentChangeBindPhoneCheckNewPhone.class).getView();
        final String phone = TestServer.newPhone();
        ((EditText) step.findViewById(R.id.input_new_phone)).setText(phone);
        step.findViewById(R.id.btn_send_sms_code).performClick();
        // The code request is answered asynchronously, so this waits until the server has issued a
        // code to the new number.
        assertTrue(TestServer.await(() -> server.lastSmsCode(phone) != null));
        next(step, server.lastSmsCode(phone));
        assertTrue(TestServer.await(() -> TestServer.shown(change, FragmentChangeBindPhoneBindSuccess.class) != null));
        assertTrue(((TextView) change.findViewById(R.id.text_new_phone)).getText().toString().contains(phone));
        // The app's stored phone follows the change.
        assertEquals(phone, app.sp.getString("phone", ""));

        TestServer.logIn(new TestServer.Member(phone, m.password));
        // Logging in with the new phone succeeds, while the old phone with the same password now
        // gets status code 400.
        assertEquals("400", TestServer.post("mobile/mobile_login.htm", "m_username", m.phone, "m_password", m.password).getString("statusCode"));
    }

    @Test
    public void aWrongCodeForTheOldPhoneKeepsTheFirstStep() throws Exception {
        Server server = TestServer.get();
        TestServer.Member m = TestServer.loginNewMember();
        ActivityChangeBindPhone change = oldPhoneStep(m.phone).get();
        next(TestServer.shown(change, FragmentChangeBindPhoneCheckOldPhone.class).getView(),
                server.lastSmsCode(m.phone).equals("000000") ? "000001" : "000000");
        assertTrue(TestServer.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // No new phone step was shown, and the stored phone is unchanged.
        assertNull(TestServer.shown(change, FragmentChangeBindPhoneCheckNewPhone.class));
        assertEquals(m.phone, app.sp.getString("phone", ""));
    }

    @Test
    public void leavingWhileTheOldPhoneIsCheckedEndsQuietly() throws Exception {
        Server server = TestServer.get();
        TestServer.Member m = TestServer.loginNewMember();
        ActivityController<ActivityChangeBindPhone> change = oldPhoneStep(m.phone);
        View step = TestServer.shown(change.get(), FragmentChangeBindPhoneCheckOldPhone.class).getView();
        next(step, server.lastSmsCode(m.phone));
        // Holds until the old-phone check's reply has been delivered, which is the state the
        // following steps act on.
        assertTrue(answered("validPhone.htm"));
        // the check's dialog backed away, a new code asked for, then the screen left before the check's answer is handed on
        ShadowDialog.getLatestDialog().cancel();
        step.findViewById(R.id.btn_send_sms_code).performClick();
        // The screen goes through its whole teardown; the test passes as long as whatever arrives
        // afterwards raises nothing.
        change.pause().stop().destroy();
        TestServer.await(() -> false); // the answer reaches no step of the left screen
    }

    /** Whether the app's request to that path has its answer, which waits for the main looper (five seconds at most). */
    private static boolean answered(final String path) throws Exception {
        // The queue is walked with cancelAll: the filter notes whether a request to the path has
        // had its response delivered, and always returns false, so nothing is cancelled.
        RequestQueue queue = TestServer.requestQueue();
        final boolean[] done = {false};
        // 250 tries at 20 ms each make the five seconds, and the loop stops early once a match is
        // seen.
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            queue.cancelAll(request -> {
                done[0] |= request.getUrl().contains(path) && request.hasHadResponseDelivered();
                return false;
            });
        }
        return done[0];
    }
}
