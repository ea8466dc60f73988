/*
 * Tests the member's states on the main screen's me tab, in the personal centre and on the account
 * security screen, and which screen each of their rows starts. opens clicks a row, and optionally
 * an item of the popup it shows, then takes the next started intent from the screen's shadow;
 * assertOpens compares that intent's class name. mainOnTab starts the main screen, drains its
 * queued starts and switches tab; the screens under test are reached from its fragments. The first
 * test sets up a verified member with a card and a pay password, and the second uses a fresh
 * member.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Personal info and account security: the member's states, and the screen each row opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen that clicking row starts (its item in the popup menu when menuItem is not 0). */
    private Intent opens(Activity a, int row, int menuItem) {
        // Each call takes one queued start, so consecutive calls on the same screen each see only
        // their own.
        a.findViewById(row).performClick();
        // A menuItem of 0 means the row starts a screen itself, with no popup.
        if (menuItem != 0) {
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(menuItem).performClick();
        }
        return shadowOf(a).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Activity a, int row, int menuItem) {
        assertEquals(screen.getName(), opens(a, row, menuItem).getComponent().getClassName());
    }

    private ActivityMain mainOnTab(int tab) {
        ActivityMain main = TestServer.start(ActivityMain.class, new Intent(app, ActivityMain.class));
        // Drains every start queued so far, so later reads see only the starts the test itself
        // causes.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first start's guide
        }
        main.findViewById(tab).performClick();
        // Runs the tab switch before the tab's fragment is read.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void meTabShowsTheMembersStatesAndEachRowOpensItsScreen() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        TestServer.verifyAndBindCard(m, "王小五", "6217001234567890");
        String token = app.sp.getString("token", "");
        // Sets the pay password on the server, sending the login password along with it.
        TestServer.postAs(token, "mobile/member/changePayPassword.htm", "password", m.password, "payPassword", "135790");
        // Logs in again after the server-side changes and before the main screen reads the states.
        TestServer.logIn(m);
        ActivityMain main = mainOnTab(R.id.tab_content_me);
        final View me = TestServer.shown(main, FragmentMe.class).getView();
        // The card count loads asynchronously; "1张" means one bound card.
        assertTrue(TestServer.await(() -> "1张".equals(((TextView) me.findViewById(R.id.btn_bankcard)).getText().toString())));
        // With verification, a card and a pay password, the level text contains "高"; the fresh
        // member in the next test gets "中".
        assertTrue(((TextView) me.findViewById(R.id.btn_account_security)).getText().toString().contains("高"));

        me.findViewById(R.id.ll_phone).performClick();
        final ActivityPersonInfo info = TestServer.next(main);
        // Opened from the me tab, the back button reads "钱包"; from the more tab it reads "更多", as
        // the end of this test checks.
        assertEquals("钱包", text(info, R.id.btn_back));
        assertTrue(TestServer.await(() -> "1张  ".equals(text(info, R.id.text_bank_card))));
        assertEquals("已认证  ", text(info, R.id.name));
        // For an 11-digit phone, the first 3 and last 4 digits stay and the middle 4 become stars.
        assertEquals(m.phone.substring(0, 3) + "****" + m.phone.substring(7) + "  ", text(info, R.id.phone));
        // Row values end with two spaces; the user name has not been set.
        assertEquals("未设置  ", text(info, R.id.user_name));
        assertEquals("已设置  ", text(info, R.id.pay_pwd));
        assertOpens(ActivityNameAuthenticationSuccess.class, info, R.id.ll_name, 0);
        assertOpens(ActivitySetUserName.class, info, R.id.ll_user_name, 0);
        assertOpens(ActivityResetLoginPwd.class, info, R.id.ll_login_pwd, 0);
        assertOpens(ActivityMyBankCard.class, info, R.id.ll_bank_card, 0);
        // The popup's update item starts the pay-password screen with SET_PWD_ACTION 2, while the
        // fresh member's first set uses 1.
        assertEquals(2, opens(info, R.id.ll_pay_pwd, R.id.update_pay_pwd).getIntExtra("SET_PWD_ACTION", 0));
        assertOpens(ActivityReSetPayPwd.class, info, R.id.ll_pay_pwd, R.id.forget_pay_pwd);
        assertOpens(ActivityChangeBindPhone.class, info, R.id.ll_phone, R.id.update_bind_phone);

        me.findViewById(R.id.ll_account_security).performClick();
        ActivityAccountSecurityNew security = TestServer.next(main);
        // The security screen keeps the first character of the real name and masks the rest.
        assertEquals("王**", text(security, R.id.name));
        assertEquals("已设置", text(security, R.id.pay_pwd));
        assertTrue(text(security, R.id.msg).contains("高"));
        assertOpens(ActivityNameAuthenticationSuccess.class, security, R.id.ll_name, 0);
        assertOpens(ActivityReSetPayPwd.class, security, R.id.ll_pay_pwd, R.id.forget_pay_pwd);
        assertOpens(ActivityChangeBindPhone.class, security, R.id.ll_phone, R.id.update_bind_phone);

        // the more tab's member row opens the same personal centre
        main.findViewById(R.id.tab_content_more).performClick();
        ShadowLooper.idleMainLooper();
        TestServer.shown(main, FragmentMore.class).getView().findViewById(R.id.rl_user).performClick();
        // The personal centre's start is read from the main screen, because the more tab's
        // fragment started it.
        assertEquals("更多", text(TestServer.next(main), R.id.btn_back));
    }

    @Test
    public void anUnverifiedMembersCardRowLeadsToVerificationAndSettingThePayPassword() throws Exception {
        TestServer.loginNewMember();
        ActivityMain main = mainOnTab(R.id.tab_content_me);
        View me = TestServer.shown(main, FragmentMe.class).getView();
        assertTrue(((TextView) me.findViewById(R.id.btn_account_security)).getText().toString().contains("中"));
        // For this member, the card row starts the account security screen.
        me.findViewById(R.id.ll_bankcard).performClick();
        ActivityAccountSecurityNew security = TestServer.next(main);
        assertEquals("未认证", text(security, R.id.name));
        assertEquals("未设置", text(security, R.id.pay_pwd));
        assertOpens(ActivityAddBankCardNameAuthentication.class, security, R.id.ll_name, 0);
        // With no pay password set, the row starts the set screen directly, with SET_PWD_ACTION 1.
        Intent set = opens(security, R.id.ll_pay_pwd, 0);
        assertEquals(ActivitySetPayPwd.class.getName(), set.getComponent().getClassName());
        assertEquals(1, set.getIntExtra("SET_PWD_ACTION", 0));
    }
}
