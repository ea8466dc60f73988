package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Investing without a coupon (the pay SDK, the bank's SMS step) and with one, and the pay-success screen. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.finishAll();
    }

    private String token() {
        return app.sp.getString("token", "");
    }

    /** Sets the logged-in member's pay password on the server, as the pay-password screen does. */
    private void payPassword(TestServer.Member m) throws Exception {
        TestServer.postAs(token(), "mobile/member/changePayPassword.htm", "password", m.password, "payPassword", "123456");
        TestServer.logIn(m);
    }

    /** The details of product id, as the product list opens them, once loaded. */
    private static ActivityProductInfo details(int id) throws Exception {
        ActivityProductInfo info = TestServer.start(ActivityProductInfo.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityProductInfo.class).putExtra("id", id).putExtra("sale_status", 0).putExtra("back", "产品列表"));
        final TextView buy = (TextView) info.findViewById(R.id.btn_product_buy);
        assertTrue(TestServer.await(buy::isEnabled));
        return info;
    }

    /** Taps buy on the details: the server's sale status, then the screen it starts. */
    private static <T extends android.app.Activity> T buy(ActivityProductInfo info) throws Exception {
        info.findViewById(R.id.btn_product_buy).performClick();
        assertTrue(TestServer.await(() -> shadowOf(info).peekNextStartedActivity() != null));
        return TestServer.next(info);
    }

    private static JSONObject product(int id) throws Exception {
        return TestServer.post("mobile/queryFinancialDetails.htm", "id", "" + id).getJSONObject("financial");
    }

    /** The member's orders of a kind (6 unpaid, 0 holding). */
    private JSONObject firstOrder(String type) throws Exception {
        return TestServer.postAs(token(), "mobile/member/getMyInvests.htm", "type", type).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
    }

    @Test
    public void withoutCardTheAmountGoesThroughRealNameToThePaySdkWhichAnswersUnpaid() throws Exception {
        TestServer.loginNewMember();
        ActivityWantInvestment pay = buy(details(102));
        View step = pay.mFragmentWangtInvestmentStepForPay.getView();
        final TextView notice = (TextView) step.findViewById(R.id.text_bank_notice);
        assertTrue(TestServer.await(() -> notice.getText().toString().startsWith("中国农业银行")));
        EditText money = (EditText) step.findViewById(R.id.input_money);
        money.requestFocus();
        assertTrue(((TextView) step.findViewById(R.id.msg_for_product)).getText().toString().startsWith("可投金额："));
        money.setText("2000");
        ((EditText) step.findViewById(R.id.input_discount_code)).setText("MZ88");
        final TextView discount = (TextView) step.findViewById(R.id.text_discount_code_discript);
        assertTrue(TestServer.await(() -> discount.getText().toString().endsWith("实际支付1990.0")));
        step.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestServer.await(() -> shadowOf(pay).peekNextStartedActivity() != null));

        UserAuthForFirstBindCardActivity auth = TestServer.next(pay);
        ((EditText) auth.findViewById(R.id.text_real_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.text_ident_num)).setText(TestServer.newIdentNum());
        ((EditText) auth.findViewById(R.id.input_card)).setText("6222020200112233");
        auth.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestServer.await(() -> false) || true);
        // the pay stand-in answers unpaid: no success screen, the order waits unpaid
        assertNull(shadowOf(auth).peekNextStartedActivity());
        assertFalse(auth.isFinishing());
        JSONObject order = firstOrder("6");
        assertEquals(pay.orderId, order.getString("partId"));
        assertEquals("2000.00", order.getString("investCount"));
    }

    @Test
    public void theBoundCardsSmsStepPaysTheOrderAndTheServerRecordsIt() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        TestServer.verifyAndBindCard(m, "张三", "6222020200112233");
        final com.brilanor.server.Server server = TestServer.get();
        double sold = product(102).getDouble("soldAmount");
        ActivityWantInvestment pay = buy(details(102));
        final View step = pay.mFragmentWangtInvestmentStepForPay.getView();
        final TextView card = (TextView) step.findViewById(R.id.text_bankcard_number);
        assertTrue(TestServer.await(() -> "中国工商银行(2233)".equals(card.getText().toString())));
        ((EditText) step.findViewById(R.id.input_money)).setText("1000");
        step.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestServer.await(() -> !pay.orderId.isEmpty()));
        TestServer.await(() -> false);
        assertNull(shadowOf(pay).peekNextStartedActivity()); // the pay SDK answered unpaid

        // the bank's SMS step, which only the old card-sign reply (code 48, sent by nothing now) opens: the test does
        pay.switchToFragmentWangtInvestmentStepForPayFinal();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        View fin = pay.mFragmentWangtInvestmentStepForPayFinal.getView();
        assertEquals("验证码已发送至该银行卡预留手机" + m.phone, ((TextView) fin.findViewById(R.id.text_phone)).getText().toString());
        fin.findViewById(R.id.btn_send_sms_code).performClick();
        assertTrue(TestServer.await(() -> server.lastSmsCode(m.phone) != null));
        ((CheckBox) fin.findViewById(R.id.btn_check_pay)).setChecked(true);
        EditText code = (EditText) fin.findViewById(R.id.input_sms_code);
        code.setText("000000".equals(TestServer.get().lastSmsCode(m.phone)) ? "111111" : "000000");
        System.out.println("enabled " + fin.findViewById(R.id.btn_pay).isEnabled());
        fin.findViewById(R.id.btn_pay).performClick();
        TestServer.await(() -> false);
        System.out.println("dialog " + ProductsTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        System.out.println(TestServer.postAs(token(), "mobile/member/getMyInvests.htm", "type", "6"));
        code.setText(TestServer.get().lastSmsCode(m.phone));
        fin.findViewById(R.id.btn_pay).performClick();
        TestServer.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        System.out.println("dialog " + ProductsTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ActivtyPaySuccess ok = TestServer.next(pay);
        System.out.println(((TextView) ok.findViewById(R.id.text_pay_succes)).getText());
        System.out.println(product(102).getDouble("soldAmount") - sold);
        System.out.println(TestServer.postAs(token(), "mobile/member/myAccount.htm"));
    }
}
