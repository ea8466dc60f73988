/*
 * Follows redemptions through the app's screens against TestServer. TestRouter creates a funded
 * member and an investment, and the records screen opens the redemption flow from the running row.
 * After the steps, record reads the server's investDetails answer to check the stored status and
 * card. redeem drives the pay-password dialog through the input helper. The second test first
 * sends direct requests that leave a failed payout, then walks the retry, card-signing and
 * card-picking screens.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestRouter;
import com.brilanor.TestServer;
import com.brilanor.util.SMSCheckForAddBankCardDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Redemption of a day-to-day investment from the records, to the card it was paid with; a payout
 * failed because that card was deleted is retried to a new card signed on the way. The server
 * records it and the progress shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RedemptionTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Test
    public void redeemFromTheRecordsAndSeeTheProgress() throws Exception {
        TestServer.newEventBus();
        // setup takes the launcher through creation and resume, so the me tab can be clicked at
        // once.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TestServer.Member member = TestRouter.fundedMember(100);
        String partId = TestRouter.invest(member, 201, "500");
        main.findViewById(R.id.tab_content_me).performClick();
        // Running the pending transactions gives the me fragment a view before shown looks for it.
        main.getSupportFragmentManager().executePendingTransactions();
        TestServer.shown(main, FragmentMe.class).getView().findViewById(R.id.ll_investment_statements).performClick();
        ActivityInvestmentRecord records = TestServer.next(main);
        final ListAdapter running = InvestmentRecordTest.rows(records, FragmentInvestmentRecordTzz.class);
        assertTrue(TestServer.await(() -> running.getCount() == 1));
        // The row is built from the adapter with no parent, and a click on its redeem button
        // starts the redemption screen.
        running.getView(0, null, null).findViewById(R.id.btn_Redemption).performClick();
        ActivityRedemption redemption = TestServer.next(records);
        final TextView card = (TextView) redemption.findViewById(R.id.text_card_name_number);
        // The card label ends with a space, and the comparison includes it.
        assertTrue(TestServer.await(() -> "中国建设银行(尾号0123) ".equals(card.getText().toString())));
        assertEquals("中国建设银行北京分行 ", ((TextView) redemption.findViewById(R.id.text_bankinfo)).getText().toString());
        // Waiting until the screen's card list holds one card keeps redeem from clicking before
        // that list has loaded.
        assertTrue(TestServer.await(() -> redemption.mBankCardBean.size() == 1));

        redeem(redemption, "123456");
        ActivityRedemptionInfo info = TestServer.next(redemption);
        final TextView progress = (TextView) info.findViewById(R.id.tv_money_redemption_success);
        assertTrue(TestServer.await(() -> "申请赎回500.00元成功".equals(progress.getText().toString())));
        // Status 6 is the value expected after a successful request; the retry test checks the
        // same value at its end.
        assertEquals(6, record(partId).getInt("status"));
    }

    @Test
    public void payoutFailedForADeletedCardIsRetriedToANewlySignedCard() throws Exception {
        TestServer.Member member = TestRouter.fundedMember(100);
        String partId = TestRouter.invest(member, 201, "300");
        String token = InvestmentRecordTest.token();
        // The card id is taken from the first card in the server's type-1 card list.
        String cardId = TestServer.postAs(token, "mobile/member/myBankCard.htm", "type", "1")
                .getJSONArray("bankCards").getJSONObject(0).getString("bankCardId");
        // The redemption names the card before the card is deleted; this order is what leaves the
        // payout failed.
        TestServer.postAs(token, "mobile/member/redemption.htm", "partId", partId, "payPassword", "123456", "bankCardId", cardId);
        TestServer.postAs(token, "mobile/member/deleteBankCard.htm", "bankId", cardId);
        TestServer.get().age(member.phone, 3);

        ActivityInvestmentRecord records = Robolectric.buildActivity(ActivityInvestmentRecord.class).setup().get();
        final ListAdapter running = InvestmentRecordTest.rows(records, FragmentInvestmentRecordTzz.class);
        assertTrue(TestServer.await(() -> running.getCount() == 1));
        running.getView(0, null, null).findViewById(R.id.btn_Redemption).performClick();
        // For this investment, the row's redeem button opens the redemption progress screen, not
        // ActivityRedemption.
        ActivityRedemptionInfo failed = TestServer.next(records);
        final View retry = failed.findViewById(R.id.btn_redemption_erro);
        assertTrue(TestServer.await(() -> retry.getVisibility() == View.VISIBLE));
        retry.performClick();
        ActivityRedemption redemption = TestServer.next(failed);
        // The redemption screen opened by retry first shows the card-signing step.
        assertTrue(TestServer.await(() -> TestServer.shown(redemption, FragmentRedemptionStepForSignBankCard.class) != null));
        View sign = TestServer.shown(redemption, FragmentRedemptionStepForSignBankCard.class).getView();
        ((EditText) sign.findViewById(R.id.input_card)).setText("6217009876543210987");
        ((CheckBox) sign.findViewById(R.id.select_all)).setChecked(true);
        // The checkbox is ticked before commit, and commit brings up the SMS dialog that adds the
        // card.
        sign.findViewById(R.id.btn_commit).performClick();
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SMSCheckForAddBankCardDialog));
        Dialog sms = ShadowDialog.getLatestDialog();
        // The code typed is the last SMS the server sent to the member's phone.
        input(sms.getWindow().getDecorView()).setText(TestServer.get().lastSmsCode(member.phone));
        TestServer.click(sms.getWindow().getDecorView(), "确定");
        // The redemption step replaces the signing step once the card is added.
        assertTrue(TestServer.await(() -> TestServer.shown(redemption, FragmentRedemptionStepForRedemption.class) != null));

        // the new card, picked from the card list
        redemption.findViewById(R.id.text_card_name_number).performClick();
        // The card tap starts the card list for a result. The test builds that activity from the
        // same intent and hands its result back itself.
        ShadowActivity.IntentForResult pick = shadowOf(redemption).getNextStartedActivityForResult();
        ActivityMyBankCard cards = Robolectric.buildActivity(ActivityMyBankCard.class, pick.intent).setup().get();
        final ListView list = (ListView) cards.findViewById(R.id.listview_bank_list);
        // Only the newly signed card is listed, because the old one was deleted.
        assertTrue(TestServer.await(() -> list.getAdapter().getCount() == 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(redemption).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // The label now ends in 0987, the last four digits of the signed number.
        assertEquals("中国建设银行(尾号0987) ", ((TextView) redemption.findViewById(R.id.text_card_name_number)).getText().toString());

        // A four-character password skips redeem's finishing wait. The screen rejects it with a
        // toast, the record keeps status 8, and the dialog stays open, so it is dismissed before
        // the real attempt.
        redeem(redemption, "1234");
        assertEquals("请输入正确的支付密码！", ShadowToast.getTextOfLatestToast());
        assertEquals(8, record(partId).getInt("status"));
        ShadowDialog.getLatestDialog().dismiss();
        redeem(redemption, "123456");
        final TextView flow = (TextView) TestServer.next(redemption).findViewById(R.id.tv_money_redemption_success);
        assertTrue(TestServer.await(() -> "您的赎回申请已成功提交，请等待工作人员处理...".equals(flow.getText().toString())));
        assertEquals(6, record(partId).getInt("status"));
        // The record now names the new card's number.
        assertEquals("6217009876543210987", record(partId).getString("bankCardNo"));
    }

    /** Redeem clicked, the pay password typed and confirmed; a password the screen accepts ends it. */
    private static void redeem(ActivityRedemption redemption, String password) throws Exception {
        redemption.findViewById(R.id.btn_redemption).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        input(dialog.getWindow().getDecorView()).setText(password);
        TestServer.click(dialog.getWindow().getDecorView(), "确定");
        // Only a password longer than four characters waits for the screen to finish. A shorter
        // one returns right after confirm and leaves the screen and dialog up for the caller.
        if (password.length() > 4) {
            assertTrue(TestServer.await(redemption::isFinishing));
        }
    }

    private static JSONObject record(String partId) throws Exception {
        // Reads the investment's record with InvestmentRecordTest's token and returns its invests
        // object.
        return TestServer.postAs(InvestmentRecordTest.token(), "mobile/member/investDetails.htm", "partId", partId).getJSONObject("invests");
    }

    /**
     * Searches depth-first for the first EditText under view. It returns null when there is none,
     * and the caller's setText then throws a NullPointerException.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
