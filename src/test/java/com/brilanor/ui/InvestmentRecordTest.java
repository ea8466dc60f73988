/*
 * Checks the investment record screen, opened from the "me" tab, against TestServer data created
 * through TestRouter and the server. One member ends up with three investments: a paid one aged
 * into the ended tab, a recent paid one in the running tab, and an unpaid order. The test waits
 * for each tab to hold one row, deletes the unpaid order with a long press and confirms on the
 * server that it is gone, then opens the ended row's details. A second test opens the details
 * screen with an order id that is not the member's. The static helpers read a tab's list adapter
 * and a view's text.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestRouter;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My investments by state (unpaid, running, ended); an unpaid order deleted with a long press is
 * closed on the server; an ended investment's details come from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class InvestmentRecordTest {

    @After
    public void finishScreens() {
        // Closes every screen TestServer started, so none leak into the next test.
        TestServer.finishAll();
    }

    @Test
    public void recordsByStateDeleteAnOrderAndShowDetails() throws Exception {
        TestServer.newEventBus();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TestServer.Member member = TestRouter.fundedMember(100);
        TestRouter.invest(member, 102, "1000");
        // Aging the member between the two purchases is what is expected to put product 102 in the
        // ended tab and product 201 in the running tab.
        TestServer.get().age(member.phone, 100);
        TestRouter.invest(member, 201, "200");
        // Creating an order without paying it gives the single row of the unpaid tab.
        TestServer.postAs(token(), "mobile/member/createOrderNew.htm", "contentId", "102", "amount", "2000");
        main.findViewById(R.id.tab_content_me).performClick();
        // Runs the pending tab switch now, so FragmentMe is shown before its row is clicked.
        main.getSupportFragmentManager().executePendingTransactions();
        TestServer.shown(main, FragmentMe.class).getView().findViewById(R.id.ll_investment_statements).performClick();
        ActivityInvestmentRecord records = TestServer.next(main);
        final ListAdapter unpaid = rows(records, FragmentInvestmentRecord.class), running = rows(records, FragmentInvestmentRecordTzz.class),
                ended = rows(records, FragmentInvestmentRecordYhk.class);
        // All three tabs load from the server, so the test waits until each holds exactly one row.
        assertTrue(TestServer.await(() -> unpaid.getCount() == 1 && running.getCount() == 1 && ended.getCount() == 1));
        assertEquals("天天盈", text(running.getView(0, null, null), R.id.product_name));
        assertEquals("可赎回", text(running.getView(0, null, null), R.id.product_investment_tty_status));
        assertEquals("计息天数:0天", text(running.getView(0, null, null), R.id.product_investment_date_count)); // bought today

        unpaid.getView(0, null, null).performLongClick();
        // The long press opens a confirmation dialog; its confirm button is what sends the delete.
        TestServer.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(TestServer.await(() -> unpaid.getCount() == 0));
        // The server must no longer list the order under unpaid (type "6"), even on a 50-row page.
        assertEquals(0, TestServer.postAs(token(), "mobile/member/getMyInvests.htm", "type", "6", "pageNo", "1", "pageSize", "50")
                .getJSONObject("data").getJSONArray("list").length());

        // The ended row opens the details screen, which loads the 1000 investment in product 102
        // from the server.
        ended.getView(0, null, null).performClick();
        ActivityInvestmentInfo info = TestServer.next(records);
        final TextView name = (TextView) info.findViewById(R.id.content_name);
        assertTrue(TestServer.await(() -> "稳盈90天".equals(name.getText().toString())));
        assertEquals("1000.00", text(info.getWindow().getDecorView(), R.id.invest_count));
        assertEquals("18.49", text(info.getWindow().getDecorView(), R.id.unpaid_interest));
        assertEquals("投资结束", text(info.getWindow().getDecorView(), R.id.status));
    }

    @Test
    public void detailsOfAnOrderThatIsNotTheMembersShowTheServersMessage() throws Exception {
        TestServer.loginNewMember();
        // "MZ0" is not one of the new member's orders, so the server answers with an error
        // message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityInvestmentInfo.class).putExtra("partId", "MZ0");
        ActivityInvestmentInfo info = Robolectric.buildActivity(ActivityInvestmentInfo.class, intent).setup().get();
        final View product = info.findViewById(R.id.btn_product);
        // The product button stays disabled and the name stays empty, because no order data was
        // shown.
        assertTrue(TestServer.await(() -> !product.isEnabled()));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(info.getWindow().getDecorView(), R.id.content_name));
    }

    static String token() {
        // Returns "" when nobody is logged in.
        return ((MZApplication) RuntimeEnvironment.getApplication()).sp.getString("token", "");
    }

    static ListAdapter rows(ActivityInvestmentRecord records, Class<? extends android.support.v4.app.Fragment> tab) {
        // Reads the list adapter of the given tab's pull-to-refresh list, which must currently be
        // shown.
        return TestServer.rows((PullToRefreshListView) TestServer.shown(records, tab).getView().findViewById(R.id.list));
    }

    static String text(View root, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
