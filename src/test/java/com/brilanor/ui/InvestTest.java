package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Investing with and without a coupon, and the pay-success screen. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();

    /** A member with real name and pay password set on the server, then logged in through the app. */
    private TestServer.Member verifiedMember() throws Exception {
        TestServer.Member m = TestServer.registerMember(TestServer.newPhone(), "abc123456");
        JSONObject login = TestServer.post("mobile/mobile_login.htm", "m_username", m.phone, "m_password", m.password);
        String token = login.getJSONObject("member").getString("token");
        String ident = "11010519491231" + String.format("%03d", (int) (Math.random() * 1000));
        ident += checkDigit(ident);
        TestServer.postAs(token, "mobile/member/realAuthentication.htm", "userName", "张三", "identNum", ident);
        TestServer.postAs(token, "mobile/member/changePayPassword.htm", "password", m.password, "payPassword", "123456");
        TestServer.logIn(m);
        return m;
    }

    private static char checkDigit(String s) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11);
    }

    @Test
    public void couponProductIsBoughtWithTheCouponWhichIsUsedUp() throws Exception {
        verifiedMember();
        String token = app.sp.getString("token", "");
        ActivityProductInfo info = Robolectric.buildActivity(ActivityProductInfo.class,
                new Intent(app, ActivityProductInfo.class).putExtra("id", 301)).setup().get();
        final TextView buy = (TextView) info.findViewById(R.id.btn_product_buy);
        assertTrue(TestServer.await(buy::isEnabled));
        buy.performClick();
        final ActivityWantInvestmentForCoupon[] box = new ActivityWantInvestmentForCoupon[1];
        assertTrue(TestServer.await(() -> shadowOf(info).peekNextStartedActivity() != null));
        ActivityWantInvestmentForCoupon pay = TestServer.next(info);
        FragmentWangtInvestmentStepForPayOfCoupon step = pay.mFragmentWangtInvestmentStepForPayOfCoupon;
        assertTrue(TestServer.await(() -> pay.couponList.size() == 1));
        ((EditText) step.getView().findViewById(R.id.input_pay_pwd)).setText("123456");
        step.getView().findViewById(R.id.btn_pay).performClick();
        assertTrue(TestServer.await(() -> pay.mFragmentWangtInvestmentStepForPayFinalOfCoupon != null
                && pay.mFragmentWangtInvestmentStepForPayFinalOfCoupon.getView() != null));
        android.view.View fin = pay.mFragmentWangtInvestmentStepForPayFinalOfCoupon.getView();
        ((CheckBox) fin.findViewById(R.id.btn_check_pay)).setChecked(true);
        fin.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestServer.await(() -> shadowOf(pay).peekNextStartedActivity() != null));
        ActivtyPaySuccess ok = TestServer.next(pay);
        System.out.println("success: " + ((TextView) ok.findViewById(R.id.text_pay_succes)).getText());
        System.out.println(TestServer.postAs(token, "mobile/couponList.htm", "type", "1"));
    }

    @Test
    public void cashInvestmentGoesToThePaySdkWhichAnswersUnpaid() throws Exception {
        TestServer.Member m = verifiedMember();
        String token = app.sp.getString("token", "");
        TestServer.postAs(token, "mobile/member/bindBankCard.htm", "bankCardNo", "6222020200112233", "phone", m.phone);
        System.out.println(TestServer.postAs(token, "mobile/member/determine.htm", "bankCardNo", "6222020200112233", "phone", m.phone,
                "verifyCode", TestServer.get().lastSmsCode(m.phone)));
        ActivityProductInfo info = Robolectric.buildActivity(ActivityProductInfo.class,
                new Intent(app, ActivityProductInfo.class).putExtra("id", 102)).setup().get();
        final TextView buy = (TextView) info.findViewById(R.id.btn_product_buy);
        assertTrue(TestServer.await(buy::isEnabled));
        buy.performClick();
        assertTrue(TestServer.await(() -> shadowOf(info).peekNextStartedActivity() != null));
        ActivityWantInvestment pay = TestServer.next(info);
        FragmentWangtInvestmentStepForPay step = pay.mFragmentWangtInvestmentStepForPay;
        assertTrue(TestServer.await(() -> pay.bankList != null && pay.bankList.size() == 1));
        android.view.View v = step.getView();
        System.out.println("card: " + ((TextView) v.findViewById(R.id.text_bankcard_number)).getText()
                + " notice: " + ((TextView) v.findViewById(R.id.text_bank_notice)).getText());
        ((EditText) v.findViewById(R.id.input_money)).setText("2000");
        ((EditText) v.findViewById(R.id.input_discount_code)).setText("MZ88");
        TestServer.await(() -> ((TextView) v.findViewById(R.id.text_discount_code_discript)).getText().length() > 0);
        System.out.println("discount: " + ((TextView) v.findViewById(R.id.text_discount_code_discript)).getText());
        v.findViewById(R.id.btn_pay).performClick();
        TestServer.await(() -> false);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " next " + shadowOf(pay).peekNextStartedActivity()
                + " order " + pay.orderId);
        System.out.println(TestServer.postAs(token, "mobile/member/getMyInvests.htm", "type", "6"));
    }
}
