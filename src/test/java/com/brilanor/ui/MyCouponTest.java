/*
 * Checks the two tabs of the coupon screen, usable coupons and history, as a member sees them. The
 * first test reaches the screen through the main screen's me tab, clicks the new member's one
 * coupon and then the empty history's message. The second test spends a funded member's coupon
 * through direct server calls before it opens the screen. find locates a visible text in a view
 * tree, and started reads the next started screen while skipping guide starts.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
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

/** My coupons: the registration gift is usable and opens its product; once used it moves to the history. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Test
    public void theGiftCouponOpensItsProductAndTheEmptyHistoryTheAdPage() throws Exception {
        TestServer.newEventBus();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TestServer.loginNewMember();
        main.findViewById(R.id.tab_content_me).performClick();
        // Runs the tab switch's fragment transaction at once so that FragmentMe's view exists
        // before it is clicked.
        main.getSupportFragmentManager().executePendingTransactions();
        TestServer.shown(main, FragmentMe.class).getView().findViewById(R.id.ll_my_coupon).performClick();
        ActivityMyCoupon coupons = TestServer.next(main);
        final PullToRefreshListView list = (PullToRefreshListView) TestServer.shown(coupons, FragmentMyCouponUseful.class)
                .getView().findViewById(R.id.list_view);
        // rows returns the list's adapter; the await below polls its count.
        final ListAdapter usable = TestServer.rows(list);
        final View history = TestServer.shown(coupons, FragmentMyCouponUnuseful.class).getView();
        // Both tabs load asynchronously, so wait until the usable list holds exactly one coupon
        // and the history shows its empty message.
        assertTrue(TestServer.await(() -> usable.getCount() == 1 && find(history, "您还没有金包") != null));
        assertEquals("50元", InvestmentRecordTest.text(usable.getView(0, null, null), R.id.text_coupon_price));

        ListView rows = list.getRefreshableView();
        // Clicks the view for adapter row 0, passing list position 1 and id 0.
        rows.performItemClick(usable.getView(0, null, rows), 1, 0);
        Intent product = started(coupons);
        assertEquals(ActivityProductInfo.class.getName(), product.getComponent().getClassName());
        // The coupon's product screen is opened with isJBY set to true.
        assertTrue(product.getBooleanExtra("isJBY", false));

        // the empty history opens the ad page once the coupon screen knows its address: load it again after that
        assertTrue(TestServer.await(() -> !coupons.share_forwordUrl.equals("")));
        TestServer.pull((PullToRefreshListView) history.findViewById(R.id.list_view), false);
        // The message's parent gets its click listener only on that reload, so the wait needs both
        // the text and the listener.
        assertTrue(TestServer.await(() -> find(history, "您还没有金包") != null
                && ((View) find(history, "您还没有金包").getParent()).hasOnClickListeners()));
        ((View) find(history, "您还没有金包").getParent()).performClick();
        Intent ad = started(coupons);
        assertEquals(ActivityAdInfo.class.getName(), ad.getComponent().getClassName());
        // The ad address is the test server's base URL followed by topic/app-activity.html.
        assertEquals(TestServer.get().url() + "topic/app-activity.html", ad.getStringExtra("url"));
    }

    /** The shown text view under root with that text, or null. */
    static TextView find(View root, String text) {
        // A match must be a TextView that is shown (it and its ancestors visible) and whose text
        // equals text exactly.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Searches depth first with children in index order, and the first match wins; for a view
        // that is not a group the loop condition fails at once and the result is null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aUsedCouponMovesToTheHistoryAndTheCurrentTabSaysThereIsNone() throws Exception {
        TestRouter.fundedMember(100);
        String token = InvestmentRecordTest.token();
        // Reads the id of the first type-0 coupon on page 1 of the member's list.
        String couponId = TestServer.postAs(token, "mobile/couponList.htm", "type", "0", "pageNo", "1", "pageSize", "10")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("couponId");
        // Orders content 301 with that coupon and then pays with pay password 123456, which uses
        // the coupon up.
        String order = TestServer.postAs(token, "mobile/createCouponOrder.htm", "contentId", "301", "couponId", couponId).getString("noOrder");
        TestServer.postAs(token, "mobile/couponSignPrepay.htm", "noOrder", order, "payPassword", "123456", "couponId", couponId);

        ActivityMyCoupon coupons = Robolectric.buildActivity(ActivityMyCoupon.class).setup().get();
        final View current = TestServer.shown(coupons, FragmentMyCouponUseful.class).getView();
        final ListAdapter history = TestServer.rows((PullToRefreshListView) TestServer.shown(coupons, FragmentMyCouponUnuseful.class)
                .getView().findViewById(R.id.list_view));
        // Wait until the history holds the one used coupon and the current tab hides its list.
        assertTrue(TestServer.await(() -> history.getCount() == 1 && current.findViewById(R.id.list_view).getVisibility() == View.GONE));
        assertTrue(find(current, "您还没有金包") != null);
        ImageView badge = (ImageView) history.getView(0, null, null).findViewById(R.id.img_coupon_type);
        // The badge must have been created from the used-status drawable resource, which the
        // drawable's shadow reports.
        assertEquals(R.drawable.icon_coupon_status_used, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    /** The next start but the first-run guide, which the launcher starts when its cover ends. */
    private static Intent started(android.app.Activity from) {
        // Each call takes one queued start off the shadow; a guide start is skipped by recursing
        // to the next one.
        Intent next = shadowOf(from).getNextStartedActivity();
        return ActivityGuide.class.getName().equals(next.getComponent().getClassName()) ? started(from) : next;
    }
}
