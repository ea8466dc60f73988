/*
 * Covers bank cards from adding through deletion, reading the server's state back through the
 * card-list request. cards, bind, myCards and info are package-level helpers that
 * ActivitySearchBankBranchTest also calls. Each helper that talks to the server takes the token
 * stored in the application's preferences, so a member must be logged in first. Adding a card goes
 * from the me tab to the add-card screen, then to a recheck dialog, then to an SMS dialog whose
 * code comes from the test server. The tests check that a right code binds the card and a wrong
 * one binds none, that a second card can become default so the first can be deleted, and that the
 * wrong-card screen formats its number and opens the branch search.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;
import com.brilanor.server.Server;
import com.brilanor.util.RecheckForAddBankCardDialog;
import com.brilanor.util.SMSCheckForAddBankCardDialog;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Bank cards: added from the me tab with an SMS code, listed, made default, deleted. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    /**
     * Asks the server for the logged-in member's cards; the positions that info and the asserts
     * use follow the order of the returned array.
     */
    static JSONArray cards() throws Exception {
        String token = ((MZApplication) RuntimeEnvironment.getApplication()).sp.getString("token", "");
        return TestServer.postAs(token, "mobile/member/myBankCard.htm", "type", "1").getJSONArray("bankCards");
    }

    /** Binds a second card on the server, as the add-card screen's requests do. */
    static void bind(TestServer.Member m, String cardNo) throws Exception {
        String token = ((MZApplication) RuntimeEnvironment.getApplication()).sp.getString("token", "");
        // Binding followed by determine, with the latest SMS code the test server recorded for the
        // phone, completes the binding without any screen.
        TestServer.postAs(token, "mobile/member/bindBankCard.htm", "bankCardNo", cardNo, "phone", m.phone);
        TestServer.postAs(token, "mobile/member/determine.htm", "bankCardNo", cardNo, "phone", m.phone,
                "verifyCode", TestServer.get().lastSmsCode(m.phone));
    }

    /** The card list as the me tab opens it. */
    static ActivityMyBankCard myCards() {
        // backTitle is the label the list screen puts on its back button, which the first test
        // checks.
        return TestServer.start(ActivityMyBankCard.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMyBankCard.class).putExtra("backTitle", "我的妙资"));
    }

    /** The detail screen of the listed card whose number ends in last. */
    static ActivityBankCardInfo info(ActivityMyBankCard my, String last) throws Exception {
        final ListView list = (ListView) my.findViewById(R.id.listview_bank_list);
        JSONArray cards = cards();
        // The list fills after a server reply; waiting until its row count matches the server's
        // keeps list positions aligned with the server's order.
        assertTrue(TestServer.await(() -> list.getCount() == cards.length()));
        // Each card whose number ends in last is clicked; the test data use distinct endings, so a
        // single detail screen is started and TestServer.next returns it.
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).getString("bankCardNo").endsWith(last)) {
                shadowOf(list).performItemClick(i);
            }
        }
        return TestServer.next(my);
    }

    /** A verified member without cards, on the me tab; its card row opens the add-card screen, the card typed and confirmed. */
    private ActivityAddBankCard addCard(TestServer.Member m, ActivityMain main) throws Exception {
        View me = TestServer.shown(main, FragmentMe.class).getView();
        me.findViewById(R.id.ll_bankcard).performClick();
        ActivityAddBankCard add = TestServer.next(main);
        // The message repeats the real name posted in verifiedOnTheMeTab, so it only matches after
        // that verification.
        assertEquals("实名信息已认证，请添加本人(钱七)的银行卡", ((TextView) add.findViewById(R.id.msg)).getText().toString());
        ((EditText) add.findViewById(R.id.input_card)).setText("6217001234567890");
        ((CheckBox) add.findViewById(R.id.select_all)).setChecked(true);
        add.findViewById(R.id.btn_commit).performClick();
        Dialog recheck = ShadowDialog.getLatestDialog();
        assertTrue(recheck instanceof RecheckForAddBankCardDialog);
        // The recheck dialog shows the first and last four digits with the middle groups masked.
        assertEquals("6217 **** **** 7890", ((TextView) recheck.findViewById(R.id.text_card_number)).getText().toString());
        recheck.findViewById(R.id.btn_confirm).performClick();
        // Confirming leads to the SMS dialog, which is awaited because it appears after a server
        // reply.
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SMSCheckForAddBankCardDialog));
        return add;
    }

    private static void typeCode(String code) {
        // Acts on whichever dialog is latest, so the SMS dialog must be the one showing.
        View sms = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sms.findViewById(R.id.input_yzm)).setText(code);
        sms.findViewById(R.id.btn_confirm).performClick();
    }

    private ActivityMain verifiedOnTheMeTab(TestServer.Member m) throws Exception {
        // Real-name verification is posted with an identity number from TestServer.newIdentNum
        // before the member logs in again.
        TestServer.postAs(app.sp.getString("token", ""), "mobile/member/realAuthentication.htm", "userName", "钱七",
                "identNum", TestServer.newIdentNum());
        TestServer.logIn(m);
        ActivityMain main = TestServer.start(ActivityMain.class, new Intent(app, ActivityMain.class));
        // Drains every activity that main has started, leaving the queue empty so that
        // TestServer.next later returns the screen opened from the me tab.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first start's guide
        }
        main.findViewById(R.id.tab_content_me).performClick();
        // Runs the tab switch so that FragmentMe is shown before its rows are used.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void cardAddedFromTheMeTabIsListedWithItsBank() throws Exception {
        Server server = TestServer.get();
        TestServer.Member m = TestServer.loginNewMember();
        ActivityMain main = verifiedOnTheMeTab(m);
        // The label is fetched before the card is added, so it can be watched as its count
        // changes.
        final TextView label = (TextView) TestServer.shown(main, FragmentMe.class).getView().findViewById(R.id.btn_bankcard);
        ActivityAddBankCard add = addCard(m, main);
        typeCode(server.lastSmsCode(m.phone));
        assertTrue(TestServer.await(() -> "银行卡校验成功！".equals(ShadowToast.getTextOfLatestToast())));
        // The add screen finishes after a delay, which advancing the looper by two seconds runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(add.isFinishing());
        assertEquals("6217001234567890", cards().getJSONObject(0).getString("bankCardNo"));
        assertTrue(TestServer.await(() -> "1张".equals(label.getText().toString())));

        TestServer.shown(main, FragmentMe.class).getView().findViewById(R.id.ll_bankcard).performClick();
        ActivityMyBankCard my = TestServer.next(main);
        // The back button shows the backTitle that the me tab passed.
        assertEquals("我的妙资", ((TextView) my.findViewById(R.id.btn_back)).getText().toString());
        ActivityBankCardInfo info = info(my, "7890");
        assertEquals("中国建设银行", ((TextView) info.findViewById(R.id.text_bank_card_name)).getText().toString());
        // The detail screen masks everything except the last four digits, unlike the recheck
        // dialog.
        assertEquals("**** **** **** 7890", ((TextView) info.findViewById(R.id.text_bank_card_num)).getText().toString());
        assertEquals(m.phone, ((TextView) info.findViewById(R.id.input_phone)).getText().toString());
    }

    @Test
    public void aWrongSmsCodeBindsNoCard() throws Exception {
        Server server = TestServer.get();
        TestServer.Member m = TestServer.loginNewMember();
        addCard(m, verifiedOnTheMeTab(m));
        Dialog sms = ShadowDialog.getLatestDialog();
        // Picks a six-digit code that is certain to differ from the one actually sent.
        typeCode(server.lastSmsCode(m.phone).equals("000000") ? "000001" : "000000");
        assertTrue(TestServer.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The dialog stays open on a wrong code, so the code can be typed again.
        assertTrue(sms.isShowing());
        assertEquals(0, cards().length());
    }

    /**
     * Joins the text of every TextView in the tree, depth first, each wrapped in brackets. This
     * lets a test find a dialog's message without knowing its view id, and the brackets stop a
     * match from spanning two views.
     */
    private static String texts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? "[" + ((TextView) v).getText() + "]" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void aSecondCardBecomesDefaultAndTheOtherIsDeleted() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        TestServer.verifyAndBindCard(m, "孙八", "6217001234567890");
        bind(m, "6222021234567891");

        ActivityBankCardInfo icbc = info(myCards(), "7891");
        assertTrue(icbc.findViewById(R.id.btn_set).isEnabled());
        icbc.findViewById(R.id.btn_set).performClick();
        assertTrue(TestServer.await(() -> "设置默认卡成功！".equals(ShadowToast.getTextOfLatestToast())));
        // isBinding marks the default card: after the change, the card bound second, at index 1,
        // is the default and the first is not.
        assertTrue(cards().getJSONObject(1).getInt("isBinding") == 1 && cards().getJSONObject(0).getInt("isBinding") == 0);
        // the default card is not deleted: the screen says so and asks nothing
        icbc.findViewById(R.id.btn_action).performClick();
        // The delete action is in a popup window opened by the action button, which is reached
        // through the application's shadow.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.action_delete).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[您无法删除快捷卡。]"));
        assertTrue(TestServer.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Confirming this message deletes nothing, so both cards remain.
        assertEquals(2, cards().length());

        // A fresh list screen is opened and its ListView kept, so the list can be checked for a
        // refresh after the delete.
        ActivityMyBankCard my = myCards();
        final ListView list = (ListView) my.findViewById(R.id.listview_bank_list);
        // The card ending 7890 is no longer the default, so deleting it is allowed and asks for
        // confirmation.
        ActivityBankCardInfo ccb = info(my, "7890");
        ccb.findViewById(R.id.btn_action).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.action_delete).performClick();
        assertTrue(TestServer.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(TestServer.await(() -> "您的银行卡已删除成功！".equals(ShadowToast.getTextOfLatestToast())));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ccb.isFinishing());
        assertEquals(1, cards().length());
        // The default card is the one left.
        assertEquals("6222021234567891", cards().getJSONObject(0).getString("bankCardNo"));
        // the list the person returns to shows the card that is left
        assertTrue(TestServer.await(() -> list.getCount() == 1));
    }

    @Test
    public void theWrongCardScreenTakesPhoneAndCardAndOpensTheBranchSearch() throws Exception {
        TestServer.loginNewMember();
        // Started with a card id and number as extras; the phone and card number are then typed
        // in.
        ActivityBankCardInfoForErro erro = TestServer.start(ActivityBankCardInfoForErro.class,
                new Intent(app, ActivityBankCardInfoForErro.class).putExtra("bankCardId", 1).putExtra("bankCardNo", "6222021234567891"));
        ((EditText) erro.findViewById(R.id.input_phone)).setText("13800000000");
        ((EditText) erro.findViewById(R.id.input_card)).setText("6222021234567891");
        // The typed card number is echoed in groups of four separated by spaces.
        assertEquals("6222 0212 3456 7891", ((TextView) erro.findViewById(R.id.text_card)).getText().toString());
        assertTrue(erro.findViewById(R.id.btn_commit).isEnabled());
        erro.findViewById(R.id.text_branch_info).performClick();
        // The branch-info row starts the search screen, which receives the card number as an
        // extra.
        Intent search = shadowOf(erro).getNextStartedActivity();
        assertEquals(ActivitySearchBankBranch.class.getName(), search.getComponent().getClassName());
        assertEquals("6222021234567891", search.getStringExtra("bankCardNo"));
    }
}
