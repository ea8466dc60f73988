/*
 * Exercises setting a user name. save opens the name screen from ActivityPersonInfo, types the
 * name, saves it and confirms the dialog. One test checks the success toast, that the screen
 * closes, that the name appears in the personal info screen and that the server accepts a login by
 * that name. The other has a second member try a name already taken and checks that it is refused
 * and not stored.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Setting the user name (once, confirmed): it shows in the personal centre and logs in. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySetUserNameTest {

    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    /** The name typed in the screen the personal centre opens, saved and confirmed. */
    private ActivitySetUserName save(String name) throws Exception {
        ActivityPersonInfo info = TestServer.start(ActivityPersonInfo.class, new Intent(app, ActivityPersonInfo.class));
        info.findViewById(R.id.ll_user_name).performClick();
        ActivitySetUserName set = TestServer.next(info);
        ((EditText) set.findViewById(R.id.input_user_name)).setText(name);
        set.findViewById(R.id.btn_save).performClick();
        // Saving first shows a confirmation dialog; the assertion fails if the click helper
        // reports no button with that label.
        assertTrue(TestServer.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        return set;
    }

    @Test
    public void userNameShowsInThePersonalCentreAndLogsIn() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        // The name is built from the member's phone past its first five characters, so it varies
        // with the member.
        String name = "user" + m.phone.substring(5);
        ActivitySetUserName set = save(name);
        assertTrue(TestServer.await(() -> "用户名设置成功！".equals(ShadowToast.getTextOfLatestToast())));
        // The screen closes after a delay; advancing the looper by two seconds runs that delayed
        // finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(set.isFinishing());

        ActivityPersonInfo info = TestServer.start(ActivityPersonInfo.class, new Intent(app, ActivityPersonInfo.class));
        // The personal centre shows the name followed by two spaces.
        assertEquals(name + "  ", ((TextView) info.findViewById(R.id.user_name)).getText().toString());
        // Logging in with the new name in place of the phone must return the same member.
        assertEquals(m.phone, TestServer.post("mobile/mobile_login.htm", "m_username", name, "m_password", m.password)
                .getJSONObject("member").getString("phone"));
    }

    @Test
    public void aNameAnotherMemberHasIsRefused() throws Exception {
        TestServer.Member other = TestServer.loginNewMember();
        String name = "user" + other.phone.substring(5);
        save(name);
        // Waits until the first member's name is stored in preferences, so that the refusal below
        // is due to the name being taken.
        assertTrue(TestServer.await(() -> app.sp.getString("userName", "").equals(name)));
        // A second member is logged in; the empty stored name expected at the end shows the
        // refused name was not kept for them.
        TestServer.loginNewMember();
        ActivitySetUserName set = save(name);
        assertTrue(TestServer.await(() -> "用户名已被使用".equals(ShadowToast.getTextOfLatestToast())));
        // After a refusal the screen stays open for another try.
        assertFalse(set.isFinishing());
        assertEquals("", app.sp.getString("userName", ""));
    }
}
