/*
 * Walks registration as it starts from the login screen. In step A the phone is typed and the
 * agreement ticked, step B takes the SMS code read back from the test server, and step C takes a
 * password. After that an automatic login screen and the gift-coupon dialog follow. It also covers
 * the three refusals. Each step moves on only after a server reply, so tests wait with await and
 * look steps up with shown. stepA is shared and starts a fresh login screen each call, so one test
 * can start registration several times.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.server.Server;
import com.brilanor.util.RegisterSuccessDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityRegisterTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    /** Opens registration from the login screen and types the phone into step A. */
    private static ActivityRegister stepA(ActivityMain main, String phone, boolean agree) throws Exception {
        // stepA returns right after next is pressed, before the server replies, so callers wait
        // for step B themselves.
        ActivityLogin login = TestServer.start(ActivityLogin.class, new Intent(main, ActivityLogin.class));
        login.findViewById(R.id.btn_regist).performClick();
        ActivityRegister register = TestServer.next(login);
        View a = TestServer.shown(register, FragmentRegisterStepA.class).getView();
        ((EditText) a.findViewById(R.id.input_regist_phone)).setText(phone);
        ((CheckBox) a.findViewById(R.id.checkbox_protocol)).setChecked(agree);
        a.findViewById(R.id.btn_next).performClick();
        return register;
    }

    private static String texts(View v) {
        // Joins texts depth-first, each followed by |, starting with the view's own text and
        // including hidden views.
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Returns the first shown RegisterSuccessDialog that is still showing, or null, so await can
     * poll for it.
     */
    private static Dialog gift() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RegisterSuccessDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void registerFromLoginLogsInAndOffersTheGiftCoupon() throws Exception {
        Server server = TestServer.get();
        ActivityMain main = TestServer.start(ActivityMain.class, null);
        // Pops the guide intent so it does not get in the way of later started-activity checks.
        shadowOf(main).getNextStartedActivity(); // the first-run guide
        String phone = TestServer.newPhone();
        final ActivityRegister register = stepA(main, phone, true);
        final TextView banner = (TextView) register.findViewById(R.id.text_register_descript);
        assertTrue(TestServer.await(() -> TestServer.shown(register, FragmentRegisterStepB.class) != null));
        // Step B's arrival also sets the registration banner text.
        assertEquals("注册即送50元金包", banner.getText().toString());

        // The SMS code typed here is the last one the server sent to this phone.
        View b = TestServer.shown(register, FragmentRegisterStepB.class).getView();
        ((EditText) b.findViewById(R.id.input_yzm)).setText(server.lastSmsCode(phone));
        b.findViewById(R.id.btn_next).performClick();
        assertTrue(TestServer.await(() -> TestServer.shown(register, FragmentRegisterStepC.class) != null));

        View c = TestServer.shown(register, FragmentRegisterStepC.class).getView();
        ((EditText) c.findViewById(R.id.input_login_pwd)).setText("abc123456");
        c.findViewById(R.id.btn_next).performClick();
        // After the password step, registration starts an automatic login; once that screen
        // finishes, the phone is stored.
        assertTrue(TestServer.await(() -> shadowOf(register).peekNextStartedActivity() != null));
        final ActivityLogin auto = TestServer.next(register);
        assertTrue(TestServer.await(auto::isFinishing));
        assertEquals(phone, main.app.sp.getString("phone", ""));

        // The gift dialog appears after the login, and its coupon button opens the coupon screen
        // from main.
        assertTrue(TestServer.await(() -> gift() != null));
        View gift = gift().getWindow().getDecorView();
        assertTrue(texts(gift).contains("50元"));
        assertTrue(TestServer.click(gift, "使用金包"));
        assertEquals(ActivityMyCoupon.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerRefusesATakenPhoneAWrongCodeAndNoAgreement() throws Exception {
        final Server server = TestServer.get();
        ActivityMain main = TestServer.start(ActivityMain.class, null);
        shadowOf(main).getNextStartedActivity();

        // With the agreement unticked, step A is refused with a toast.
        stepA(main, TestServer.newPhone(), false);
        assertEquals("请同意协议，否则无法注册！", ShadowToast.getTextOfLatestToast());

        final String taken = TestServer.registerMember(TestServer.newPhone(), "abc123456").phone;
        // A phone that is already registered gets a dialog that offers login, and the login intent
        // carries the phone as user_name.
        ActivityRegister register = stepA(main, taken, true);
        assertTrue(TestServer.await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("手机号码已被注册")));
        assertTrue(TestServer.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往登录"));
        Intent toLogin = shadowOf(register).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), toLogin.getComponent().getClassName());
        assertEquals(taken, toLogin.getStringExtra("user_name"));

        final String phone = TestServer.newPhone();
        final ActivityRegister again = stepA(main, phone, true);
        assertTrue(TestServer.await(() -> TestServer.shown(again, FragmentRegisterStepB.class) != null));
        View b = TestServer.shown(again, FragmentRegisterStepB.class).getView();
        // Picks a code sure to differ from the real one: if the real code is 000000 it sends
        // 000001, otherwise 000000.
        String wrong = server.lastSmsCode(phone).equals("000000") ? "000001" : "000000";
        ((EditText) b.findViewById(R.id.input_yzm)).setText(wrong);
        b.findViewById(R.id.btn_next).performClick();
        assertTrue(TestServer.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code leaves registration on step B; step C is never shown.
        assertNull(TestServer.shown(again, FragmentRegisterStepC.class));
    }
}
