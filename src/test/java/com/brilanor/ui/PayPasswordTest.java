/*
 * Tests the pay password: setting it from the personal centre, resetting it through the forgot
 * flow with an SMS code and the last 8 characters of the ID, and refusing entries that do not
 * match. accepts checks a pay password directly on the server, and NameAuthenticationTest uses it
 * too. set opens and submits the set screen. The reset path goes through the popup that the
 * pay-password row shows once a pay password exists.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pay password: set with two matching entries, reset by SMS code and the ID number's last digits. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    /** Whether the server takes payPassword as the logged-in member's pay password. */
    static boolean accepts(TestServer.Member m, String payPassword) throws Exception {
        // The method is static and called from other test classes, so it reads the token from the
        // application rather than from an instance field.
        String token = ((MZApplication) RuntimeEnvironment.getApplication()).sp.getString("token", "");
        // Changes the pay password to the same value, so a "200" answer means payPassword was
        // right and the stored password is left as it was.
        return "200".equals(TestServer.postAs(token, "mobile/member/changePayPassword.htm", "payPassword", payPassword,
                "newPayPassword", payPassword).getString("statusCode"));
    }

    /** The set screen as the personal centre opens it for a member without a pay password, both entries typed. */
    private ActivitySetPayPwd set(String pwd, String again) throws Exception {
        ActivityPersonInfo info = TestServer.start(ActivityPersonInfo.class, new Intent(app, ActivityPersonInfo.class));
        // With no pay password set, this row starts the set screen directly, without a popup.
        info.findViewById(R.id.ll_pay_pwd).performClick();
        ActivitySetPayPwd set = TestServer.next(info);
        ((EditText) set.findViewById(R.id.input_pay_pwd)).setText(pwd);
        ((EditText) set.findViewById(R.id.input_re_pay_pwd)).setText(again);
        set.findViewById(R.id.btn_commit).performClick();
        return set;
    }

    @Test
    public void payPasswordIsSetThenResetBySmsCodeAndIdNumber() throws Exception {
        Server server = TestServer.get();
        TestServer.Member m = TestServer.loginNewMember();
        // The member is verified with a bound card first; the returned ID number supplies the tail
        // that the reset asks for.
        String ident = TestServer.verifyAndBindCard(m, "赵六", "6217001234567890");
        ActivitySetPayPwd set = set("123456", "123456");
        // Success finishes the screen, and the toast is checked afterwards.
        assertTrue(TestServer.await(set::isFinishing));
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(accepts(m, "123456"));

        ActivityPersonInfo info = TestServer.start(ActivityPersonInfo.class, new Intent(app, ActivityPersonInfo.class));
        assertEquals("已设置  ", ((TextView) info.findViewById(R.id.pay_pwd)).getText().toString());
        // Now that a pay password exists, the row shows a popup, and its forgot item starts the
        // reset screen.
        info.findViewById(R.id.ll_pay_pwd).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.forget_pay_pwd).performClick();
        final ActivityReSetPayPwd reset = TestServer.next(info);
        View a = TestServer.shown(reset, FragmentReSetPwdRegisterSms.class).getView();
        a.findViewById(R.id.btn_get_yzm).performClick();
        // The code is sent asynchronously, so wait until the server holds one for the phone.
        assertTrue(TestServer.await(() -> server.lastSmsCode(m.phone) != null));
        ((EditText) a.findViewById(R.id.input_yzm)).setText(server.lastSmsCode(m.phone));
        ((EditText) a.findViewById(R.id.input_ident_num)).setText(ident.substring(10));
        // The ID tail typed above is substring(10), the last 8 characters of the 18-character
        // number.
        a.findViewById(R.id.btn_next).performClick();
        assertTrue(TestServer.await(() -> TestServer.shown(reset, FragmentReSetPwdNameAuthentication.class) != null));
        View b = TestServer.shown(reset, FragmentReSetPwdNameAuthentication.class).getView();
        ((EditText) b.findViewById(R.id.input_new_pay_pwd)).setText("111222");
        b.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestServer.await(reset::isFinishing));
        assertTrue(accepts(m, "111222"));
        // The old password is refused after the reset; the order of the checks does not matter,
        // since each accepts call leaves the password unchanged.
        assertFalse(accepts(m, "123456"));
    }

    @Test
    public void entriesThatDifferAreRefused() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        ActivitySetPayPwd set = set("123456", "123465");
        // The toast is there without waiting, because the two entries are compared on the device.
        assertEquals("前后密码输入不一致！", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // Nothing is stored locally, and the server has no pay password to accept.
        assertEquals(0, app.sp.getInt("isPayPassword", 0));
        assertFalse(accepts(m, "123456"));
    }
}
