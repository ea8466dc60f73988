/*
 * Drives the recharge screens against the test server. Fields are set directly on fragment
 * widgets, and after each step TestServer.await waits for the next fragment or dialog to show.
 * Server state is read through TestRouter.balance, and SMS codes through server.lastSmsCode. The
 * first ActivityRecharge, opened with a balance extra, shows the name and bank form. The second,
 * opened without the extra once a card is bound, shows the amount form. The history and info
 * screens are built from the intents the previous activity started.
 */
package com.brilanor.android.brilanor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestRouter;
import com.brilanor.TestServer;
import com.brilanor.server.Server;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Recharge: a member without a card recharges with a new card and real-name data (a wrong SMS code
 * first), then with the bound card; the balance on the server grows and the history lists both.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityRechargeTest {

    @Test
    public void rechargeWithNewCardThenBoundCard() throws Exception {
        Server server = TestServer.get();
        TestServer.Member member = TestServer.loginNewMember();

        // No amount is typed on the name and bank form, and the server balance goes from 0 to 100
        // after this flow, which matches the 100.0 passed here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRecharge.class).putExtra("balance", 100.0);
        ActivityRecharge first = Robolectric.buildActivity(ActivityRecharge.class, intent).setup().get();
        assertTrue(TestServer.await(() -> first.nameBankFragment != null && first.nameBankFragment.isVisible()));
        FragmentRechargeNameBank form = first.nameBankFragment;
        ((CheckBox) form.getView().findViewById(R.id.checkbox_protocol)).setChecked(true);
        form.realNameEdit.setText("张三");
        // 10 fixed digits, 7 zero-padded random digits and a final "1" make 18 characters; for
        // example, nextInt returning 42 gives "1101011990" + "0000042" + "1". The number differs
        // between runs.
        form.identNumEdit.setText("1101011990" + String.format("%07d", new Random().nextInt(10000000)) + "1");
        form.cardNumEdit.setText("6222021234567890123");
        // The member's own phone, so lastSmsCode(member.phone) finds the code sent for this form.
        form.phoneEdit.setText(member.phone);
        form.commitButton.performClick();
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = server.lastSmsCode(member.phone);
        ((EditText) dialog.findViewById(R.id.input_yzm)).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        dialog.findViewById(R.id.btn_confirm).performClick();
        // A tip popup on the form marks the refusal, and the server balance stays 0.
        assertTrue(TestServer.await(() -> form.tipPopup != null));
        assertEquals(0, TestRouter.balance(), 0.001);
        ((EditText) dialog.findViewById(R.id.input_yzm)).setText(code);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestServer.await(() -> first.successFragment != null && first.successFragment.isVisible()));
        assertEquals(100, TestRouter.balance(), 0.001);

        ActivityRecharge second = Robolectric.buildActivity(ActivityRecharge.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityRecharge.class)).setup().get();
        assertTrue(TestServer.await(() -> second.rechargeFragment != null && second.rechargeFragment.isVisible()));
        // The bank limits are shown with two decimals for both the single and the daily limit.
        assertEquals("限额单笔50000.00元  单日50000.00元",
                ((TextView) second.rechargeFragment.getView().findViewById(R.id.text_bank_limit)).getText().toString());
        second.rechargeFragment.amountInput.setText("."); // no number: refused, the form stays
        second.rechargeFragment.commitBtn.performClick();
        // Checked right after the click, with no wait.
        assertTrue(second.rechargeFragment.isVisible());
        second.rechargeFragment.amountInput.setText("50");
        second.rechargeFragment.commitBtn.performClick();
        assertTrue(TestServer.await(() -> second.confirmFragment != null && second.confirmFragment.isVisible()));
        ((EditText) second.confirmFragment.getView().findViewById(R.id.input_yzm)).setText(server.lastSmsCode(member.phone));
        second.confirmFragment.getView().findViewById(R.id.btn_commit).performClick();
        assertTrue(TestServer.await(() -> second.successFragment != null && second.successFragment.isVisible()));
        // 100 from the first recharge plus 50 gives 150.
        assertEquals(150, TestRouter.balance(), 0.001);

        second.moreButton.performClick();
        ActivityRechargeHistory history = Robolectric.buildActivity(ActivityRechargeHistory.class,
                shadowOf(second).getNextStartedActivity()).setup().get();
        ListView list = (ListView) history.findViewById(R.id.list_view_recharge_history);
        // Two records, the 100 and the 50, and the wait also covers the list rendering its rows.
        assertTrue(TestServer.await(() -> history.records.size() == 2 && list.getChildCount() > 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityRechargeInfo info = Robolectric.buildActivity(ActivityRechargeInfo.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        // Row 0 shows 50.00, the later recharge, so the newest record is listed first.
        assertEquals("50.00元", ((TextView) info.findViewById(R.id.tv_recharge_money)).getText().toString());
    }
}
