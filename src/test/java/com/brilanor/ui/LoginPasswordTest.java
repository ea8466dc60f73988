/*
 * Drives the login-password screens end to end against the test server under Robolectric, then
 * checks each outcome by posting a login straight to the server. The forgot-password tests go from
 * the login screen to step A (phone), step B (SMS code, and for a verified member the ID tail) and
 * step C (new password). toStepB and typeCode carry a test through the first two steps and must
 * run in that order, since typeCode reads the step B fragment that toStepB waits for. The
 * change-password tests reach the reset screen from the personal centre through change.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;
import com.brilanor.server.Server;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Forgot login password (SMS code, new password) and change login password. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {

    /**
     * The Robolectric application; its shared preferences (sp) hold the token and member states
     * that the screens write and the tests read back.
     */
    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    /** Whether the server takes this password for the phone. */
    private static boolean logsIn(String phone, String password) throws Exception {
        // Posts the login form directly, without the UI, and counts only a "200" status code as
        // success, so any other code means the password was refused.
        return "200".equals(TestServer.post("mobile/mobile_login.htm", "m_username", phone, "m_password", password).getString("statusCode"));
    }

    /** From the login screen to step B of the forgot-password flow, the code sent to phone. */
    private ActivityForgetLoginPwd toStepB(String phone) throws Exception {
        // Each call starts a fresh login screen, so a test can enter the flow more than once.
        ActivityLogin login = TestServer.start(ActivityLogin.class, new Intent(app, ActivityLogin.class));
        login.findViewById(R.id.btn_forget_login_pwd).performClick();
        // next returns the screen that the click started, here the forgot-password activity.
        final ActivityForgetLoginPwd forget = TestServer.next(login);
        View a = TestServer.shown(forget, FragmentForgetLoginPwdSetpA.class).getView();
        ((EditText) a.findViewById(R.id.input_forget_phone_username_or_phone)).setText(phone);
        a.findViewById(R.id.btn_next).performClick();
        // Step B appears only after the server answers, so once this wait succeeds a test can read
        // the code sent to phone with lastSmsCode.
        assertTrue(TestServer.await(() -> TestServer.shown(forget, FragmentForgetLoginPwdSetpB.class) != null));
        return forget;
    }

    private static void typeCode(ActivityForgetLoginPwd forget, String code) {
        // Looks step B up afresh on each call, so a test can type into it again after a refusal,
        // as the wrong-code test does.
        View b = TestServer.shown(forget, FragmentForgetLoginPwdSetpB.class).getView();
        ((EditText) b.findViewById(R.id.input_yzm)).setText(code);
        b.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndOnlyTheNewOneLogsIn() throws Exception {
        Server server = TestServer.get();
        TestServer.Member m = TestServer.registerMember(TestServer.newPhone(), "abc123456");
        final ActivityForgetLoginPwd forget = toStepB(m.phone);
        // The code the server last sent to this phone, i.e. the one step B expects.
        typeCode(forget, server.lastSmsCode(m.phone));
        assertTrue(TestServer.await(() -> TestServer.shown(forget, FragmentForgetLoginPwdSetpC.class) != null));

        View c = TestServer.shown(forget, FragmentForgetLoginPwdSetpC.class).getView();
        ((EditText) c.findViewById(R.id.input_forget_user_pwd)).setText("new654321");
        c.findViewById(R.id.btn_next).performClick();
        // The success toast comes before the screen closes; idling the main looper for 3 seconds
        // lets the delayed finish run.
        assertTrue(TestServer.await(() -> "密码设置成功！".equals(ShadowToast.getTextOfLatestToast())));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(forget.isFinishing());

        // Logs in through the helper with the new password; the server must then refuse the old
        // one.
        TestServer.logIn(new TestServer.Member(m.phone, "new654321"));
        assertFalse(logsIn(m.phone, m.password));
    }

    @Test
    public void forgotPasswordRefusesAWrongCodeAndAnUnknownPhone() throws Exception {
        Server server = TestServer.get();
        TestServer.Member m = TestServer.loginNewMember();
        String ident = TestServer.newIdentNum();
        // Real-name verification with this ID number, posted with the stored token, which makes
        // step B ask for the ID's tail.
        TestServer.postAs(app.sp.getString("token", ""), "mobile/member/realAuthentication.htm", "userName", "张三", "identNum", ident);
        final ActivityForgetLoginPwd forget = toStepB(m.phone);
        TextView identTail = (TextView) TestServer.shown(forget, FragmentForgetLoginPwdSetpB.class).getView().findViewById(R.id.input_ident_num);
        identTail.setText(ident.substring(14)); // a verified member's ID needs its last 8: refused at once, the progress closed
        // No await here: the tail length is checked inside step B and refused before any request
        // is made.
        typeCode(forget, server.lastSmsCode(m.phone));
        assertEquals("请输入身份证末8位", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // For an 18-character ID, substring(10) keeps the last 8, so the tail check passes and
        // only the code can fail.
        identTail.setText(ident.substring(10));
        // Picks a code sure to differ from the one sent: if the real code is "000000" it types
        // "000001", otherwise "000000".
        typeCode(forget, server.lastSmsCode(m.phone).equals("000000") ? "000001" : "000000");
        assertTrue(TestServer.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(TestServer.shown(forget, FragmentForgetLoginPwdSetpC.class));
        // The refused attempt leaves the old password working.
        assertTrue(logsIn(m.phone, m.password));

        // A second, fresh pass through step A, now with a phone that no member has registered.
        ActivityLogin login = TestServer.start(ActivityLogin.class, new Intent(app, ActivityLogin.class));
        login.findViewById(R.id.btn_forget_login_pwd).performClick();
        ActivityForgetLoginPwd unknown = TestServer.next(login);
        View a = TestServer.shown(unknown, FragmentForgetLoginPwdSetpA.class).getView();
        ((EditText) a.findViewById(R.id.input_forget_phone_username_or_phone)).setText(TestServer.newPhone());
        a.findViewById(R.id.btn_next).performClick();
        assertTrue(TestServer.await(() -> "该手机号码未注册".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(TestServer.shown(unknown, FragmentForgetLoginPwdSetpB.class));
    }

    /** The change-password screen as the personal centre opens it, both passwords typed and sent. */
    private ActivityResetLoginPwd change(String old, String now) throws Exception {
        // The "back" extra sets the back button's label, which PersonInfoTest reads from btn_back.
        Intent intent = new Intent(app, ActivityPersonInfo.class).putExtra("back", "更多");
        ActivityPersonInfo info = TestServer.start(ActivityPersonInfo.class, intent);
        info.findViewById(R.id.ll_login_pwd).performClick();
        ActivityResetLoginPwd reset = TestServer.next(info);
        ((EditText) reset.findViewById(R.id.input_login_pwd)).setText(old);
        ((EditText) reset.findViewById(R.id.input_set_login_pwd)).setText(now);
        // Commits without waiting; callers await the server's answer themselves.
        reset.findViewById(R.id.btn_commit).performClick();
        return reset;
    }

    @Test
    public void changedPasswordSendsTheMemberToLogInWithTheNewOne() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        final ActivityResetLoginPwd reset = change(m.password, "new654321");
        // A successful change finishes the screen, clears the stored userId to 0 (the getInt
        // default) and starts the login screen.
        assertTrue(TestServer.await(reset::isFinishing));
        assertEquals(0, app.sp.getInt("userId", 0));
        assertEquals(ActivityLogin.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logsIn(m.phone, "new654321"));
        assertFalse(logsIn(m.phone, m.password));
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        // The old password typed here is not the member's, so the server refuses it, the screen
        // stays open and the real password still logs in.
        ActivityResetLoginPwd reset = change("abc12345", "new654321");
        assertTrue(TestServer.await(() -> "原登录密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(reset.isFinishing());
        assertTrue(logsIn(m.phone, m.password));
    }
}
