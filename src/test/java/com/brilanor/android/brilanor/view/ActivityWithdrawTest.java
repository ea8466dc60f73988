/*
 * Runs one withdrawal through the real screens against the test server. Steps go from the balance
 * screen to the card list, the amount form, the pay-password confirmation, the success screen and
 * then the history and info screens. Each activity is built from the intent the previous one
 * started. TestServer.await waits for the asynchronous steps, and TestRouter.balance reads the
 * server balance after each one.
 */
package com.brilanor.android.brilanor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestRouter;
import com.brilanor.TestServer;
import com.brilanor.ui.ActivityBalance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Withdraw from the balance screen's withdraw button: card, amount (one over the balance first, which
 * is refused), pay password (a wrong one first, refused with a toast); the balance on the server falls
 * and the history lists the withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityWithdrawTest {

    @Test
    public void withdrawToBoundCard() throws Exception {
        // Sets up a member whose server balance is 500 and who has one bound card, as the card
        // list check below shows.
        TestRouter.fundedMember(500);

        ActivityBalance balance = Robolectric.buildActivity(ActivityBalance.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityBalance.class)).setup().get();
        balance.findViewById(R.id.btn_with_draw).performClick();
        ActivityWithdraw withdraw = Robolectric.buildActivity(ActivityWithdraw.class, shadowOf(balance).getNextStartedActivity()).setup().get();
        assertTrue(TestServer.await(() -> withdraw.bankCardListFragment.bankCards.size() == 1));
        ListView cards = (ListView) withdraw.bankCardListFragment.getView().findViewById(R.id.list_bank_list);
        // Picking the only card, at position 0, opens the amount form.
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        assertTrue(TestServer.await(() -> withdraw.withdrawFragment != null && withdraw.withdrawFragment.isVisible()));

        FragmentWithdraw form = withdraw.withdrawFragment;
        ((EditText) form.getView().findViewById(R.id.input_amount)).setText("600");
        form.getView().findViewById(R.id.btn_commit).performClick();
        assertTrue(form.tipPopup != null && withdraw.withdrawConfirmFragment == null);
        ((EditText) form.getView().findViewById(R.id.input_amount)).setText("200");
        form.getView().findViewById(R.id.btn_commit).performClick();
        assertTrue(TestServer.await(() -> withdraw.withdrawConfirmFragment != null && withdraw.withdrawConfirmFragment.isVisible()));
        // Reaching the confirm step moves no money; the balance still reads 500.
        assertEquals(500, TestRouter.balance(), 0.001);

        // A wrong pay password leaves the balance at 500; the test then waits for the error toast.
        withdraw.withdrawConfirmFragment.payPasswordInput.setText("654321");
        withdraw.withdrawConfirmFragment.commitButton.performClick();
        assertTrue(TestServer.await(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(500, TestRouter.balance(), 0.001);
        // 123456 is the password the server accepts for this member; the redeem test uses it too.
        withdraw.withdrawConfirmFragment.payPasswordInput.setText("123456");
        withdraw.withdrawConfirmFragment.commitButton.performClick();
        assertTrue(TestServer.await(() -> withdraw.withdrawSuccessFragment != null && withdraw.withdrawSuccessFragment.isVisible()));
        // 500 minus the 200 withdrawn gives 300.
        assertEquals(300, TestRouter.balance(), 0.001);

        withdraw.moreButton.performClick();
        ActivityWithdrawHistory history = Robolectric.buildActivity(ActivityWithdrawHistory.class,
                shadowOf(withdraw).getNextStartedActivity()).setup().get();
        ListView list = (ListView) history.findViewById(R.id.list_product_list);
        assertTrue(TestServer.await(() -> history.items.size() == 1 && list.getChildCount() > 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityWithdrawInfo info = Robolectric.buildActivity(ActivityWithdrawInfo.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // The amount is shown with two decimals and the 元 suffix.
        assertEquals("200.00元", ((TextView) info.findViewById(R.id.tv_withdraw_money)).getText().toString());
    }
}
