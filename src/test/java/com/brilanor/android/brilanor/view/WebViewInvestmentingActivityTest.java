/*
 * Sets up an invested order by posting to the test server as the member, then opens the investment
 * page with the extras its caller would pass. The page's redeem dialog is driven twice: a refused
 * password leaves the order's status unchanged, and an accepted one finishes the activity and
 * starts the success screen. The order's status is read after each attempt through
 * TestRouter.call. input finds the dialog's password field by walking its view tree.
 */
package com.brilanor.android.brilanor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestRouter;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * An investment's page with redemption (nothing in the main version starts it: built as the host
 * would): a wrong pay password first, then the redemption is accepted and the success screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewInvestmentingActivityTest {

    @Test
    public void redeemInvestment() throws Exception {
        TestServer.Member member = TestRouter.fundedMember(500);
        // The token the funded member's login stored in sp; it authorises the raw posts below.
        String token = ((MZApplication) RuntimeEnvironment.getApplication()).sp.getString("token", "");
        // Creates an order of 100 for content 201. The returned noOrder is used as the partId from
        // here on.
        String partId = TestServer.postAs(token, "mobile/member/createOrderNew.htm", "contentId", "201", "amount", "100").getString("noOrder");
        // resendsms must come before lastSmsCode, so the code read for payverify is the one sent
        // for this order.
        TestServer.postAs(token, "mobile/member/resendsms.htm", "noOrder", partId);
        TestServer.postAs(token, "mobile/member/payverify.htm", "noOrder", partId, "payPassword", "123456",
                "verifyCode", TestServer.get().lastSmsCode(member.phone));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewInvestmentingActivity.class)
                .putExtra("title", "天天盈").putExtra("url", TestServer.get().url() + "apphelp/7n.html")
                .putExtra("partId", partId).putExtra("totalPrincipal", "100").putExtra("interest", "0");
        WebViewInvestmentingActivity activity = Robolectric.buildActivity(WebViewInvestmentingActivity.class, intent).setup().get();
        assertEquals("天天盈", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The redeem button only appears after an asynchronous load, so the test waits for it.
        assertTrue(TestServer.await(() -> activity.redeemButton.getVisibility() == View.VISIBLE));

        activity.redeemButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        input(dialog.getWindow().getDecorView()).setText("654321");
        TestServer.click(dialog.getWindow().getDecorView(), "确认");
        // The condition is never true, so this only waits out await's full time to let the refused
        // reply arrive; the result is ignored.
        TestServer.await(() -> false);
        assertFalse(activity.isFinishing());
        // After the refused password the activity stays open and the status is 2; after the
        // accepted one below it becomes 6.
        assertEquals(2, TestRouter.call("mz.app.myinvest.detail", "partId", partId).getJSONObject("data").getInt("status"));

        activity.redeemButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        input(dialog.getWindow().getDecorView()).setText("123456");
        TestServer.click(dialog.getWindow().getDecorView(), "确认");
        assertTrue(TestServer.await(activity::isFinishing));
        assertEquals(6, TestRouter.call("mz.app.myinvest.detail", "partId", partId).getJSONObject("data").getInt("status"));

        RedeemSuccessActivity success = Robolectric.buildActivity(RedeemSuccessActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("赎回成功", ((TextView) success.findViewById(R.id.title)).getText().toString());
        success.findViewById(R.id.btn_next).performClick();
        // The next button finishes the success screen.
        assertTrue(success.isFinishing());
    }

    /**
     * Depth-first search in child order that returns the first EditText found. A view that is
     * neither an EditText nor a ViewGroup skips the loop and returns null, as does a tree with no
     * EditText.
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
