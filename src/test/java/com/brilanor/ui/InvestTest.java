/*
 * Exercises the purchase screens end to end against TestServer. Each test logs in a new member and
 * optionally sets up real-name verification, a bound card or a pay password on the server. It then
 * opens product details, taps buy, and drives the pay fragments of the screen that buy started.
 * Results are checked on both sides: the screen's texts, toasts and dialogs, and the server's
 * orders, coupons, product sold amount and account, queried with the member's token from the app's
 * preferences. The tests depend on the server's fixed products: product 102 takes plain amounts
 * and product 301 takes a 50 coupon.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;
import com.brilanor.db.PageStatisticsModle;
import com.brilanor.util.AppCommentDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Investing without a coupon (the pay SDK, the bank's SMS step) and with one, and the pay-success screen. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    /**
     * The Robolectric application; its sp preferences hold the token and profile values the
     * screens save.
     */
    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.finishAll();
    }

    private String token() {
        // Returns "" when nobody is logged in, so later server calls would go out with an empty
        // token.
        return app.sp.getString("token", "");
    }

    /** Sets the logged-in member's pay password on the server, as the pay-password screen does. */
    private void payPassword(TestServer.Member m) throws Exception {
        // Changes the pay password through the server with the login password, then logs in again
        // so the app holds the member's updated state.
        TestServer.postAs(token(), "mobile/member/changePayPassword.htm", "password", m.password, "payPassword", "123456");
        TestServer.logIn(m);
    }

    /** The details of product id, as the product list opens them, once loaded. */
    private static ActivityProductInfo details(int id) throws Exception {
        // The extras match what the product list sends: product id, sale status 0 and the back
        // button's title.
        ActivityProductInfo info = TestServer.start(ActivityProductInfo.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityProductInfo.class).putExtra("id", id).putExtra("sale_status", 0).putExtra("back", "产品列表"));
        final TextView buy = (TextView) info.findViewById(R.id.btn_product_buy);
        // The buy button is only enabled once the details have loaded, so waiting for it means the
        // product data is in place.
        assertTrue(TestServer.await(buy::isEnabled));
        return info;
    }

    /** Taps buy on the details: the server's sale status, then the screen it starts. */
    private static <T extends android.app.Activity> T buy(ActivityProductInfo info) throws Exception {
        info.findViewById(R.id.btn_product_buy).performClick();
        // peekNextStartedActivity leaves the intent in place, so TestServer.next can still take it
        // afterwards.
        assertTrue(TestServer.await(() -> shadowOf(info).peekNextStartedActivity() != null));
        return TestServer.next(info);
    }

    private static JSONObject product(int id) throws Exception {
        return TestServer.post("mobile/queryFinancialDetails.htm", "id", "" + id).getJSONObject("financial");
    }

    /** The member's orders of a kind (6 unpaid, 0 holding). */
    private JSONObject firstOrder(String type) throws Exception {
        // Throws a JSONException if the member has no order of that kind, because index 0 must
        // exist.
        return TestServer.postAs(token(), "mobile/member/getMyInvests.htm", "type", type).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
    }

    @Test
    public void withoutCardTheAmountGoesThroughRealNameToThePaySdkWhichAnswersUnpaid() throws Exception {
        TestServer.loginNewMember();
        // The member has no card and no real name, which decides the path the pay button takes
        // below.
        ActivityWantInvestment pay = buy(details(102));
        View step = pay.mFragmentWangtInvestmentStepForPay.getView();
        final TextView notice = (TextView) step.findViewById(R.id.text_bank_notice);
        // The bank notice is filled in from a server answer, so the fields are used only after it
        // appears.
        assertTrue(TestServer.await(() -> notice.getText().toString().startsWith("中国农业银行")));
        EditText money = (EditText) step.findViewById(R.id.input_money);
        // Focusing the amount field is what shows the available-amount line asserted next.
        money.requestFocus();
        assertTrue(((TextView) step.findViewById(R.id.msg_for_product)).getText().toString().startsWith("可投金额："));
        money.setText("2000");
        ((EditText) step.findViewById(R.id.input_discount_code)).setText("MZ88");
        final TextView discount = (TextView) step.findViewById(R.id.text_discount_code_discript);
        // The code takes 10 off, so 2000 becomes an actual payment of 1990.0 once the server has
        // priced it.
        assertTrue(TestServer.await(() -> discount.getText().toString().endsWith("实际支付1990.0")));
        step.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestServer.await(() -> shadowOf(pay).peekNextStartedActivity() != null));

        // Without a card, paying leads to the real-name and first-card screen rather than straight
        // to payment.
        UserAuthForFirstBindCardActivity auth = TestServer.next(pay);
        ((EditText) auth.findViewById(R.id.text_real_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.text_ident_num)).setText(TestServer.newIdentNum());
        ((EditText) auth.findViewById(R.id.input_card)).setText("6222020200112233");
        auth.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // Drains the main looper so that any screen started after the dialog closed would already
        // be recorded.
        ShadowLooper.idleMainLooper();
        // the pay stand-in answers unpaid: no success screen, the order waits unpaid
        assertNull(shadowOf(auth).peekNextStartedActivity());
        assertFalse(auth.isFinishing());
        // Type "6" lists unpaid orders. The order keeps the full amount of 2000.00, not the
        // discounted 1990.
        JSONObject order = firstOrder("6");
        assertEquals(pay.orderId, order.getString("partId"));
        assertEquals("2000.00", order.getString("investCount"));
    }

    @Test
    public void theBoundCardsSmsStepPaysTheOrderAndTheServerRecordsIt() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        TestServer.verifyAndBindCard(m, "张三", "6222020200112233");
        final com.brilanor.server.Server server = TestServer.get();
        // Read before buying, so the later difference isolates this purchase's 1000.
        double sold = product(102).getDouble("soldAmount");
        ActivityWantInvestment pay = buy(details(102));
        final View step = pay.mFragmentWangtInvestmentStepForPay.getView();
        final TextView card = (TextView) step.findViewById(R.id.text_bankcard_number);
        // The label shows the bank and the last four digits of the card number bound above,
        // 6222020200112233.
        assertTrue(TestServer.await(() -> "中国工商银行(2233)".equals(card.getText().toString())));
        assertEquals("该银行卡限额单笔5万 单日5.0万", ((TextView) step.findViewById(R.id.text_xesm)).getText().toString());
        ((EditText) step.findViewById(R.id.input_money)).setText("1000");
        step.findViewById(R.id.btn_pay).performClick();
        // Waits both for an order id and for the progress dialog to close, so the order exists
        // before the SMS step.
        assertTrue(TestServer.await(() -> !pay.orderId.isEmpty() && !ShadowDialog.getLatestDialog().isShowing()));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(pay).peekNextStartedActivity()); // the pay SDK answered unpaid

        // the bank's SMS step: only the old card-sign reply (code 48, which nothing sends now) opens it, so the test does
        pay.switchToFragmentWangtInvestmentStepForPayFinal();
        // Runs every main-looper task due in the next 61 seconds, so timers started by the step
        // switch have fired before the view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        View fin = pay.mFragmentWangtInvestmentStepForPayFinal.getView();
        assertEquals("验证码已发送至该银行卡预留手机" + m.phone, ((TextView) fin.findViewById(R.id.text_phone)).getText().toString());
        fin.findViewById(R.id.btn_send_sms_code).performClick();
        // The server keeps the last code it sent to each phone, which lets the test enter the
        // right one below.
        assertTrue(TestServer.await(() -> server.lastSmsCode(m.phone) != null));
        ((CheckBox) fin.findViewById(R.id.btn_check_pay)).setChecked(true);
        EditText code = (EditText) fin.findViewById(R.id.input_sms_code);
        code.setText("12345"); // a wrong code: refused, the order stays unpaid
        fin.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestServer.await(() -> ProductsTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("短信验证码错误")));
        // Status 0 means the wrong code left the unpaid order untouched.
        assertEquals(0, firstOrder("6").getInt("status"));
        code.setText(server.lastSmsCode(m.phone));
        fin.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestServer.await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        ActivtyPaySuccess ok = TestServer.next(pay);
        assertEquals("成功购买稳盈90天1000元", ((TextView) ok.findViewById(R.id.text_pay_succes)).getText().toString());
        // The product's sold amount rises by exactly the 1000 paid.
        assertEquals(1000, product(102).getDouble("soldAmount") - sold, 0);
        // After payment the order shows up under type "0", the holding orders, with status 2.
        assertEquals(2, firstOrder("0").getInt("status"));
        assertEquals("1000.00", TestServer.postAs(token(), "mobile/member/myAccount.htm").getJSONObject("account").getString("expectMoney"));
        // A new member starts at 0, so the stored wealth value equals this one payment.
        assertEquals(1000, app.sp.getInt("wealthValue", 0));
    }

    @Test
    public void amountsTheProductCannotTakeAreRefusedAndAVerifiedMemberWithoutCardAddsOne() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        ActivityWantInvestment pay = buy(details(102));
        View step = pay.mFragmentWangtInvestmentStepForPay.getView();
        EditText money = (EditText) step.findViewById(R.id.input_money);
        // With the amount left empty, the check happens before any request, so the toast can be
        // read at once.
        step.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入投资金额", ShadowToast.getTextOfLatestToast());
        money.setText("."); // no number yet: the amount watcher takes it as nothing
        money.setText("1050");
        step.findViewById(R.id.btn_pay).performClick();
        // 1050 is refused locally, without a wait, and the message names the step of 100.0 that
        // amounts must follow.
        assertEquals("投资金额错误：累加投资金额100.0!", ShadowToast.getTextOfLatestToast());
        money.setText("5000000"); // more than the product has left: the server refuses the order
        step.findViewById(R.id.btn_pay).performClick();
        // String.valueOf turns a missing toast into "null", so the check cannot throw while the
        // server's answer is pending.
        assertTrue(TestServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("剩余可投金额不足")));
        assertNull(shadowOf(pay).peekNextStartedActivity());

        // Real-name verified but with no card bound, which decides the path paying takes below.
        TestServer.postAs(token(), "mobile/member/realAuthentication.htm", "userName", "李四", "identNum", TestServer.newIdentNum());
        TestServer.logIn(m);
        ActivityWantInvestment second = buy(details(102));
        View step2 = second.mFragmentWangtInvestmentStepForPay.getView();
        final TextView card = (TextView) step2.findViewById(R.id.text_bankcard_number);
        assertTrue(TestServer.await(() -> "你还未绑定银行卡".equals(card.getText().toString())));
        ((EditText) step2.findViewById(R.id.input_money)).setText("1000");
        step2.findViewById(R.id.btn_pay).performClick();
        ShadowLooper.idleMainLooper();
        // With a verified name but no card, paying switches to the add-card fragment and its title
        // instead of starting a screen.
        assertTrue(second.mFragmentWangtInvestmentStepForAddBankCard.isVisible());
        assertEquals("添加银行卡", ((TextView) second.findViewById(R.id.title)).getText().toString());
    }

    /** The member's coupons of a kind (0 usable, 1 used or expired). */
    private int coupons(String type) throws Exception {
        // Counts only the first page the server returns for that kind.
        return TestServer.postAs(token(), "mobile/couponList.htm", "type", type).getJSONObject("data").getJSONArray("list").length();
    }

    @Test
    public void couponProductIsBoughtWithTheCouponWhichIsUsedUp() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        TestServer.verifyAndBindCard(m, "王五", "6228480010001234");
        // The member ends up with a card and a pay password, so buying goes straight to the coupon
        // pay step.
        payPassword(m);
        double sold = product(301).getDouble("soldAmount");
        ActivityWantInvestmentForCoupon pay = buy(details(301));
        final View step = pay.mFragmentWangtInvestmentStepForPayOfCoupon.getView();
        final TextView count = (TextView) step.findViewById(R.id.text_coupon_count);
        // One usable coupon must be loaded before the coupon row is tapped.
        assertTrue(TestServer.await(() -> "1张可用".equals(count.getText().toString())));
        step.findViewById(R.id.ll_coupon).performClick();
        // Executes the transaction the tap queued, so the selection fragment's list exists.
        pay.getSupportFragmentManager().executePendingTransactions();
        ListView choice = (ListView) pay.mFragmentWangtInvestmentStepForSelectCoupon.getView();
        assertTrue(((String) choice.getAdapter().getItem(0)).startsWith("50元 金包  有效期至"));
        // A null view is enough here, because the selection only uses the position, 0.
        choice.performItemClick(null, 0, 0);
        pay.getSupportFragmentManager().executePendingTransactions();
        assertEquals("50", ((TextView) step.findViewById(R.id.text_coupon)).getText().toString());
        ((EditText) step.findViewById(R.id.input_pay_pwd)).setText("123456");
        step.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestServer.await(() -> pay.mFragmentWangtInvestmentStepForPayFinalOfCoupon != null
                && pay.mFragmentWangtInvestmentStepForPayFinalOfCoupon.isVisible()));
        View fin = pay.mFragmentWangtInvestmentStepForPayFinalOfCoupon.getView();
        // The whole 50 is paid with the 50 coupon, which is why the product's sold amount later
        // rises by 50.
        assertEquals("使用50元金包购买金包专享30天50元", ((TextView) fin.findViewById(R.id.text_bank_money)).getText().toString());
        ((CheckBox) fin.findViewById(R.id.btn_check_pay)).setChecked(true);
        fin.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestServer.await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        ActivtyPaySuccess ok = TestServer.next(pay);
        assertEquals("成功购买金包专享30天50元", ((TextView) ok.findViewById(R.id.text_pay_succes)).getText().toString());
        // After success the coupon purchase screen finishes itself.
        assertTrue(pay.isFinishing());
        assertEquals(0, coupons("0"));
        // The coupon moves from usable (0) to used or expired (1).
        assertEquals(1, coupons("1"));
        assertEquals(50, product(301).getDouble("soldAmount") - sold, 0);
        assertEquals("50.00", firstOrder("0").getString("couponAmount"));
    }

    @Test
    public void couponBuyingNeedsRealNameAndPayPasswordAndTheRightPayPassword() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        ActivityProductInfo info = details(301);
        // A member with neither real name nor pay password is sent to the account security screen
        // instead of the purchase screen.
        assertEquals(ActivityAccountSecurityNew.class, buy(info).getClass());

        payPassword(m);
        TestServer.postAs(token(), "mobile/member/realAuthentication.htm", "userName", "赵六", "identNum", TestServer.newIdentNum());
        TestServer.logIn(m);
        ActivityWantInvestmentForCoupon pay = buy(details(301));
        final View step = pay.mFragmentWangtInvestmentStepForPayOfCoupon.getView();
        // Waits for the coupon list, so the pay button's checks run against a loaded screen.
        assertTrue(TestServer.await(() -> pay.couponList.size() == 1));
        step.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入交易密码！", ShadowToast.getTextOfLatestToast());
        ((EditText) step.findViewById(R.id.input_pay_pwd)).setText("654321");
        step.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestServer.await(() -> pay.mFragmentWangtInvestmentStepForPayFinalOfCoupon != null
                && pay.mFragmentWangtInvestmentStepForPayFinalOfCoupon.isVisible()));
        View fin = pay.mFragmentWangtInvestmentStepForPayFinalOfCoupon.getView();
        ((CheckBox) fin.findViewById(R.id.btn_check_pay)).setChecked(true);
        fin.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestServer.await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(pay).peekNextStartedActivity());
        // The refused payment leaves the coupon usable.
        assertEquals(1, coupons("0"));
    }

    @Test
    public void paySuccessOffersTheSharingAndBackOnTheMainScreenAsksForACommentOnce() throws Exception {
        TestServer.loginNewMember();
        // verified on the server while paying (as the pay SDK's first payment does): the app learns it on the success screen
        TestServer.postAs(token(), "mobile/member/realAuthentication.htm", "userName", "孙七", "identNum", TestServer.newIdentNum());
        ActivityMain main = TestServer.start(ActivityMain.class, null);
        // Consumes whatever the main screen started, so it cannot be mistaken for a later start.
        shadowOf(main).getNextStartedActivity();
        // as the coupon step starts it after paying
        ActivtyPaySuccess ok = TestServer.start(ActivtyPaySuccess.class, new Intent(app, ActivtyPaySuccess.class).putExtra("id", 301)
                .putExtra("productName", "金包专享30天").putExtra("inverst_money", 50).putExtra("modelId", 7)
                .putExtra("endTime", new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 2, 12, 0).getTimeInMillis()).putExtra("term", "30"));
        final TextView share = (TextView) ok.findViewById(R.id.btn_share);
        // Waits for both the share button's text and the verify status the success screen stores
        // in the preferences.
        assertTrue(TestServer.await(() -> "分享给好友".equals(share.getText().toString()) && app.sp.getInt("verifyStatus", 0) == 1));
        assertEquals("孙七", app.sp.getString("realName", ""));
        // One statistics row is expected for this screen's page mark.
        List<PageStatisticsModle> visit = new Select().from(PageStatisticsModle.class).where("pageMark = ?", "37").execute();
        assertEquals(1, visit.size());
        assertEquals(1, visit.get(0).actType); // the shown screen's visit has started
        // the raising ends in the new year: interest and repayment each read as a range of dates
        assertTrue(((TextView) ok.findViewById(R.id.text_money_time)).getText().toString().contains("~"));
        assertTrue(((TextView) ok.findViewById(R.id.text_income_time)).getText().toString().contains("~"));
        ok.findViewById(R.id.back_to_main).performClick();
        assertTrue(ok.isFinishing());
        // The condition never holds, so this waits out TestServer.await's whole limit and ignores
        // the false result.
        TestServer.await(() -> false); // both the screen's and the button's pay-success events have their answer
        List<Dialog> comments = new ArrayList<Dialog>();
        // Only comment dialogs are counted among all the dialogs shown, and exactly one of them
        // must still be showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AppCommentDialog) {
                comments.add(d);
            }
        }
        assertEquals(1, comments.size());
        assertTrue(comments.get(0).isShowing());
    }
}
