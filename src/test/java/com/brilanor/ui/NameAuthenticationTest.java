/*
 * Tests real-name verification on two screens against the test server, checking first the UI and
 * then the server's records. typed opens the card verification screen from the personal centre and
 * fills it in. It keeps the personal centre's controller in the info field, so that the test can
 * later pause and resume that screen and see the updated states. verification reads the member's
 * verification record with the stored token. The combined-screen test moves from the name fragment
 * to the pay-password fragment and confirms the new pay password through PayPasswordTest.accepts.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;
import com.brilanor.server.Server;
import com.brilanor.util.SMSCheckForAddBankCardDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Real-name verification: with a card and its SMS code, or on its own before setting the pay password. */
@RunWith(RobolectricTestRunner.class)
public class NameAuthenticationTest {

    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    /**
     * Text of a TextView, or a subclass such as EditText, on the screen, as a plain string for
     * comparison.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JSONObject verification() throws Exception {
        // Posts establish.htm as the logged-in member; the tests read verifyStatus 1 as verified
        // and 0 as not.
        return TestServer.postAs(app.sp.getString("token", ""), "mobile/member/establish.htm");
    }

    /**
     * Set by typed and null until it runs, so only tests that call typed can use it.
     */
    private ActivityController<ActivityPersonInfo> info;

    /** The verification screen as the personal centre's name row opens it, name, ID and card typed. */
    private ActivityAddBankCardNameAuthentication typed(String ident) throws Exception {
        // build, unlike start, returns the controller, which later lets the test drive this
        // screen's lifecycle.
        info = TestServer.build(ActivityPersonInfo.class, new Intent(app, ActivityPersonInfo.class).putExtra("back", "钱包"));
        info.get().findViewById(R.id.ll_name).performClick();
        ActivityAddBankCardNameAuthentication a = TestServer.next(info.get());
        ((EditText) a.findViewById(R.id.text_real_name)).setText("张三");
        ((EditText) a.findViewById(R.id.text_ident_num)).setText(ident);
        ((EditText) a.findViewById(R.id.input_card)).setText("6222021234567890123");
        ((CheckBox) a.findViewById(R.id.select_all)).setChecked(true);
        return a;
    }

    @Test
    public void verificationWithACardAndItsSmsCodeShowsAsVerified() throws Exception {
        Server server = TestServer.get();
        TestServer.Member m = TestServer.loginNewMember();
        String ident = TestServer.newIdentNum();
        final ActivityAddBankCardNameAuthentication a = typed(ident);
        // The phone field is already filled with the logged-in member's phone.
        assertEquals(m.phone, text(a, R.id.input_phone));
        // Clicking this row makes the screen look up the card's bank; wait for the bank name, then
        // check its limits text.
        a.findViewById(R.id.ll_xesm).performClick();
        assertTrue(TestServer.await(() -> "中国工商银行".equals(text(a, R.id.text_bank_name))));
        assertEquals("单笔限额5万元，单日限额5万元", text(a, R.id.text_bank_xesm));

        a.findViewById(R.id.btn_commit).performClick();
        // Commit opens the SMS dialog; its code field and confirm button are found through the
        // dialog's decor view.
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SMSCheckForAddBankCardDialog));
        View sms = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sms.findViewById(R.id.input_yzm)).setText(server.lastSmsCode(m.phone));
        sms.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestServer.await(() -> "实名认证校验成功！".equals(ShadowToast.getTextOfLatestToast())));
        // The screen finishes some time after the success toast; idling the looper for 2 seconds
        // runs that delayed finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
        JSONObject v = verification();
        // The server now records status 1 with the typed name and ID, and the typed card as the
        // first bound card.
        assertEquals(1, v.getInt("verifyStatus"));
        assertEquals("张三", v.getString("realName"));
        assertEquals(ident, v.getString("identNum"));
        assertEquals("6222021234567890123", TestServer.postAs(app.sp.getString("token", ""), "mobile/member/myBankCard.htm")
                .getJSONArray("bankCards").getJSONObject(0).getString("bankCardNo"));

        // back in the personal centre: verified, with the card; its name row opens the result
        final ActivityPersonInfo back = info.pause().resume().get();
        // Row values end with two spaces.
        assertEquals("已认证  ", text(back, R.id.name));
        assertTrue(TestServer.await(() -> "1张  ".equals(text(back, R.id.text_bank_card))));
        back.findViewById(R.id.ll_name).performClick();
        final ActivityNameAuthenticationSuccess success = TestServer.next(back);
        assertTrue(TestServer.await(() -> "您已实名认证！".equals(text(success, R.id.msg))));
        // The name keeps its first character and masks the rest, so "张三" is shown as "张*".
        assertEquals("张*", text(success, R.id.user_name));
        // The ID keeps its first 4 and last 4 characters with 10 stars between them, 18 characters
        // in all.
        assertEquals(ident.substring(0, 4) + "**********" + ident.substring(14), text(success, R.id.sfz_code));
        // the registered application page, from the host: the date the application was made
        final ActivityNameAuthenticationInfo applied = TestServer.start(ActivityNameAuthenticationInfo.class,
                new Intent(app, ActivityNameAuthenticationInfo.class));
        // The expected value is the day the test runs, in the same yyyy-MM-dd form the page shows.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(TestServer.await(() -> today.equals(text(applied, R.id.text_applytime))));
    }

    @Test
    public void verificationThenPayPasswordInOneScreen() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        final ActivityNameAuthenticationAndSetPayPwd a = TestServer.start(ActivityNameAuthenticationAndSetPayPwd.class,
                new Intent(app, ActivityNameAuthenticationAndSetPayPwd.class));
        View stepA = TestServer.shown(a, FragmentNameAuthentication.class).getView();
        ((EditText) stepA.findViewById(R.id.input_real_name)).setText("李四");
        ((EditText) stepA.findViewById(R.id.input_sfz_code)).setText(TestServer.newIdentNum());
        stepA.findViewById(R.id.btn_commit).performClick();
        // The commit verifies the member on the server, and the screen then switches to the
        // pay-password fragment.
        assertTrue(TestServer.await(() -> TestServer.shown(a, FragmentSetPayPwd.class) != null));
        assertEquals(1, verification().getInt("verifyStatus"));
        // The app also stores verifyStatus 1 in its shared preferences.
        assertEquals(1, app.sp.getInt("verifyStatus", 0));

        View stepB = TestServer.shown(a, FragmentSetPayPwd.class).getView();
        ((EditText) stepB.findViewById(R.id.input_set_pay_pwd)).setText("654321");
        ((EditText) stepB.findViewById(R.id.input_reset_pay_pwd)).setText("654321");
        stepB.findViewById(R.id.btn_commit).performClick();
        // Success shows as the stored isPayPassword flag becoming 1; the screen finishes after a
        // delay, which the 3-second idle covers.
        assertTrue(TestServer.await(() -> app.sp.getInt("isPayPassword", 0) == 1));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
        // accepts changes the pay password to the same value, so this check leaves it as it is.
        assertTrue(PayPasswordTest.accepts(m, "654321"));
    }

    @Test
    public void aMalformedIdNumberIsRefused() throws Exception {
        Server server = TestServer.get();
        TestServer.Member m = TestServer.loginNewMember();
        String ident = TestServer.newIdentNum();
        // Replaces the 18th and last character with '1', or with '2' when it already is '1', so
        // the number always changes and must be refused.
        char last = ident.charAt(17);
        ActivityAddBankCardNameAuthentication a = typed(ident.substring(0, 17) + (last == '1' ? '2' : '1'));
        a.findViewById(R.id.btn_commit).performClick();
        // Asserted without waiting, because the ID is checked on the device before any request.
        assertEquals("身份证无效，不是合法的身份证号码。", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // Even after pending work has run, no SMS code was sent, no SMS dialog opened and the
        // member is still unverified.
        assertNull(server.lastSmsCode(m.phone));
        assertFalse(ShadowDialog.getLatestDialog() instanceof SMSCheckForAddBankCardDialog);
        assertEquals(0, verification().getInt("verifyStatus"));
    }
}
