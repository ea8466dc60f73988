/*
 * Checks the member's money figures on the screens that show them. A member funded through
 * TestRouter invests in product 201, and the figures are then read from FragmentMe,
 * ActivityAssetsStatistics, ActivityBalance and ActivityMyAccount after each loads them from the
 * test server. The figures agree: a balance of 500.00 plus a principal of 300.00 gives a total of
 * 800.00. Logged out, the wallet tab shows zeros, disables the assets row and sends its login
 * button to ActivityLogin.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestRouter;
import com.brilanor.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallet tab shows the member's figures from the server; the assets and balance screens it
 * opens show them; the account screen (nothing starts it: built as the host would) fetches them.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Test
    public void walletTabShowsTheServersFiguresAndOpensAssetsAndBalance() throws Exception {
        TestServer.newEventBus();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The member is created after main has been built, so the figures arrive through the tab's
        // own request and must be awaited.
        TestServer.Member member = TestRouter.fundedMember(500);
        TestRouter.invest(member, 201, "300");
        main.findViewById(R.id.tab_content_me).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        final android.view.View me = TestServer.shown(main, FragmentMe.class).getView();
        final TextView total = (TextView) me.findViewById(R.id.total_assets);
        // 800.00 is the 500.00 balance plus the 300.00 just invested, formatted to two decimals.
        assertTrue(TestServer.await(() -> "800.00".equals(total.getText().toString())));
        assertEquals("500.00", ((TextView) me.findViewById(R.id.balance)).getText().toString());

        me.findViewById(R.id.ll_total_assets).performClick();
        ActivityAssetsStatistics assets = TestServer.next(main);
        // The assets screen opened from the total row shows principal and total with the same
        // values, read here without waiting.
        assertEquals("300.00", ((TextView) assets.findViewById(R.id.principal)).getText().toString());
        assertEquals("800.00", ((TextView) assets.findViewById(R.id.total)).getText().toString());

        me.findViewById(R.id.ll_balance).performClick();
        ActivityBalance balance = TestServer.next(main);
        assertEquals("500.00", ((TextView) balance.findViewById(R.id.balance)).getText().toString());
    }

    @Test
    public void loggedOutTheWalletShowsNoFiguresAndAsksForLogin() throws Exception {
        // Starts the server without logging anyone in.
        TestServer.get();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.tab_content_me).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        android.view.View me = TestServer.shown(main, FragmentMe.class).getView();
        // The zero is formatted to two decimals, like the real figures.
        assertEquals("0.00", ((TextView) me.findViewById(R.id.btn_total_income)).getText().toString());
        assertFalse(me.findViewById(R.id.ll_total_assets).isEnabled());
        me.findViewById(R.id.btn_login).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myAccountFetchesTheFigures() throws Exception {
        TestServer.Member member = TestRouter.fundedMember(200);
        TestRouter.invest(member, 201, "100");
        ActivityMyAccount account = Robolectric.buildActivity(ActivityMyAccount.class).setup().get();
        final TextView principal = (TextView) account.findViewById(R.id.text_dsbj);
        // Each label joins its caption and amount with a newline; 100.00 is the amount invested,
        // and 200.00 remains as available balance.
        assertTrue(TestServer.await(() -> principal.getText().toString().equals("待收本金\n100.00")));
        assertEquals("可用余额\n200.00", ((TextView) account.findViewById(R.id.text_kyye)).getText().toString());
    }
}
