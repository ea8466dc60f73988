/*
 * Drives log in, automatic re-login, log out and a session the server has ended through real
 * screens against the test server. Each test then checks the app's stored preferences (token,
 * phone, userId, loginPassword) and, through live, whether the server still accepts the stored
 * token. Members come either from registerMember, which only creates the account, or from
 * loginNewMember, after which a token is already stored in app.sp before any screen starts. The
 * @After hook finishes every screen a test built.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Log in, log out, and a session the server has ended. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    /**
     * app.sp holds the state that both the screens write and these assertions read.
     */
    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @After
    public void finishScreens() {
        // Finishes the screens started during the test so none of them carries over into the next
        // test.
        TestServer.finishAll();
    }

    /** Whether token is a session the server knows. */
    static boolean live(String token) {
        try {
            // live posts the token to the account endpoint and counts it as a live session only
            // when messageCode is 42; any other code, such as for a logged-out token, gives false.
            return TestServer.postAs(token, "mobile/member/myAccount.htm").getInt("messageCode") == 42;
        } catch (Exception e) {
            // A failed request becomes an unchecked exception, so the test fails instead of live
            // quietly returning false.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void loginFromTheMoreTabStoresTheMemberAndTheTabShowsIt() throws Exception {
        TestServer.Member m = TestServer.registerMember(TestServer.newPhone(), "abc123456");
        ActivityController<ActivityMain> mc = TestServer.build(ActivityMain.class, null);
        ActivityMain main = mc.get();
        // Pops the intent the main screen started first, so the later lookup of the login screen
        // does not find the guide.
        shadowOf(main).getNextStartedActivity(); // the first-run guide
        main.findViewById(R.id.tab_content_more).performClick();
        // Runs the pending fragment work so the more tab's views exist before btn_user is read.
        ShadowLooper.idleMainLooper();
        TextView user = (TextView) main.findViewById(R.id.btn_user);
        assertEquals("未登录", user.getText().toString());
        main.findViewById(R.id.rl_user).performClick();
        // Main is paused while login is on top and resumed afterwards, so the tab refreshes from
        // the newly stored member.
        mc.pause();

        final ActivityLogin login = TestServer.next(main);
        ((EditText) login.findViewById(R.id.input_user_id)).setText(m.phone);
        ((EditText) login.findViewById(R.id.input_user_pwd)).setText(m.password);
        login.findViewById(R.id.btn_login).performClick();
        // The preferences are only checked after the login screen has finished itself.
        assertTrue(TestServer.await(login::isFinishing));
        mc.resume();

        assertTrue(live(app.sp.getString("token", "")));
        assertEquals(m.phone, app.sp.getString("phone", ""));
        assertNotEquals(0, app.sp.getInt("userId", 0));
        // The tab masks the middle of the phone: for 13912345678 it expects 139****5678.
        assertEquals(m.phone.substring(0, 3) + "****" + m.phone.substring(7), user.getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        TestServer.Member m = TestServer.registerMember(TestServer.newPhone(), "abc123456");
        ActivityLogin login = TestServer.start(ActivityLogin.class, new Intent(app, ActivityLogin.class));
        ((EditText) login.findViewById(R.id.input_user_id)).setText(m.phone);
        ((EditText) login.findViewById(R.id.input_user_pwd)).setText("abc12345");
        login.findViewById(R.id.btn_login).performClick();
        // The reply arrives asynchronously, so the test waits for the toast carrying the server's
        // refusal text.
        assertTrue(TestServer.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused login keeps the screen open and leaves no token stored.
        assertFalse(login.isFinishing());
        assertEquals("", app.sp.getString("token", ""));
    }

    @Test
    public void homeTabLogsInAgainWithTheStoredPasswordAndForgetsAMemberItCannot() throws Exception {
        TestServer.loginNewMember();
        final String first = app.sp.getString("token", "");
        TestServer.build(ActivityMain.class, null);
        // A new main screen logs in again with the stored password and gets a new token; using
        // first as the default keeps a missing token from counting as a change.
        assertTrue(TestServer.await(() -> !first.equals(app.sp.getString("token", first))));
        assertTrue(live(app.sp.getString("token", "")));

        // With a stored password the server will refuse, the next main screen is expected to drop
        // the member, which shows as userId falling back to 0.
        app.sp.edit().putString("loginPassword", "changed").commit();
        TestServer.build(ActivityMain.class, null);
        assertTrue(TestServer.await(() -> app.sp.getInt("userId", 0) == 0));
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndTheAppForgetsTheMember() throws Exception {
        TestServer.loginNewMember();
        final String token = app.sp.getString("token", "");
        Intent intent = new Intent(app, ActivityPersonInfo.class).putExtra("back", "更多");
        ActivityPersonInfo info = TestServer.start(ActivityPersonInfo.class, intent);
        info.findViewById(R.id.logout).performClick();
        // Confirms logout by clicking the dialog button that has that text.
        assertTrue(TestServer.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        assertTrue(TestServer.await(() -> app.sp.getInt("userId", 0) == 0));
        // After logout the old token no longer passes live.
        assertFalse(live(token));
        assertEquals(ActivityMain.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSessionTheServerHasEndedSendsTheMemberToLogin() throws Exception {
        TestServer.loginNewMember();
        // Ends the session on the server directly, without the app, so the stored token is stale
        // by the time the coupon screen asks for data.
        TestServer.postAs(app.sp.getString("token", ""), "mobile/member/mobilelLogout.htm");
        final ActivityMyCoupon coupons = TestServer.start(ActivityMyCoupon.class, new Intent(app, ActivityMyCoupon.class));
        // Waits until the coupon screen has started any screen, then checks that it is the login
        // screen.
        assertTrue(TestServer.await(() -> shadowOf(coupons).peekNextStartedActivity() != null));
        assertEquals(ActivityLogin.class.getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }
}
