/*
 * Checks the total-income screen's received and unpaid tabs against investments TestRouter makes
 * for one member. TestServer.rows reads each pull-to-refresh list's adapter, and a pull loads the
 * next page.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestRouter;
import com.brilanor.TestServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet's total income: received income of ended investments, unpaid income of running ones, page by page. */
@RunWith(RobolectricTestRunner.class)
public class TotalIncomeTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Test
    public void receivedAndUnpaidIncomeListPageByPage() throws Exception {
        TestServer.newEventBus();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TestServer.Member member = TestRouter.fundedMember(100);
        TestRouter.invest(member, 102, "1000");
        // 21 daily investments fill one 20-row page of unpaid income and leave one row for a
        // second page.
        for (int i = 0; i < 21; i++) {
            TestRouter.invest(member, 201, "100");
        }
        TestServer.get().age(member.phone, 100);
        main.findViewById(R.id.tab_content_me).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        TestServer.shown(main, FragmentMe.class).getView().findViewById(R.id.ll_income).performClick();
        ActivityTotalIncome income = TestServer.next(main);

        final ListAdapter received = TestServer.rows((PullToRefreshListView) TestServer.shown(income, FragmentPayIncome.class)
                .getView().findViewById(R.id.list_view));
        final PullToRefreshListView unpaidList = (PullToRefreshListView) TestServer.shown(income, FragmentUnPayIncome.class)
                .getView().findViewById(R.id.list_view);
        final ListAdapter unpaid = TestServer.rows(unpaidList);
        // Received income holds the single regular investment, and unpaid shows the first 20 of
        // the 21 daily rows.
        assertTrue(TestServer.await(() -> received.getCount() == 1 && unpaid.getCount() == 20));
        View row = received.getView(0, null, null);
        assertEquals("稳盈90天", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // 18.49 equals 1000 × 7.50% × 90 / 365 = 18.493, cut to cents, using the rate and term the
        // details test shows for this product.
        assertEquals("18.49", ((TextView) row.findViewById(R.id.pay)).getText().toString());

        TestServer.pull(unpaidList, true);
        // The pull loads the second page, whose one row makes 21; index 20 is that row.
        assertTrue(TestServer.await(() -> unpaid.getCount() == 21));
        assertEquals("天天盈", ((TextView) unpaid.getView(20, null, null).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void withoutInvestmentsBothTabsSayThereIsNoIncome() throws Exception {
        TestServer.loginNewMember();
        ActivityTotalIncome income = Robolectric.buildActivity(ActivityTotalIncome.class).setup().get();
        final View pay = TestServer.shown(income, FragmentPayIncome.class).getView();
        final View unpaid = TestServer.shown(income, FragmentUnPayIncome.class).getView();
        // With nothing to list, both tabs hide their lists, but only the received tab's empty text
        // is checked.
        assertTrue(TestServer.await(() -> pay.findViewById(R.id.list_view).getVisibility() == View.GONE
                && unpaid.findViewById(R.id.list_view).getVisibility() == View.GONE));
        assertTrue(ActivityMsgTest.texts(pay).contains("您还没有相关收益!"));
    }
}
