/*
 * Drives the product screens in Robolectric against TestServer. The list tests open a fresh
 * launcher's list tab through listTab, pick rows by their shown name with tap, and follow the
 * screens each click starts through TestServer.next or the shadow's started-intent queue. Expected
 * figures are fixed strings, or are asked from the server with the app's own requests where
 * investments change them. dailyInvestment sets up a member and an investment before a launcher
 * starts. text flattens a row into bracketed strings for pattern checks.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The product list tab, the sold-out list, and the product details with what opens from them. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * Both annotations make finishAll run before and after each test, so no screen from an earlier
     * test is left when a test begins.
     */
    @Before
    @After
    public void tearDown() {
        TestServer.finishAll();
    }

    /** The list tab of a fresh launcher, once its three sections have answered. */
    static View listTab(ActivityMain main) throws Exception {
        TestServer.get();
        // Takes the intent the launcher started on its own out of the queue. The next
        // getNextStartedActivity or TestServer.next call then sees the screen the test's own click
        // opened.
        shadowOf(main).getNextStartedActivity(); // the first-run guide
        main.findViewById(R.id.tab_content_list).performClick();
        // Runs the work the tab click posted to the main looper, so the list fragment is shown
        // before TestServer.shown looks for it.
        ShadowLooper.idleMainLooper();
        View tab = TestServer.shown(main, FragmentProductsList.class).getView();
        final ListView sq = (ListView) tab.findViewById(R.id.list_sq);
        // Only the sold-out list is waited for. A false result from await fails the test here, not
        // later on an empty list.
        assertTrue(TestServer.await(() -> sq.getAdapter().getCount() > 0));
        return tab;
    }

    /** Taps the row of list that shows name. */
    static void tap(ListView list, String name) {
        // Rows are built through the adapter instead of read from the list's children, so a row
        // that is not laid out can still be matched. The first row whose name equals name wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.product_name)).getText().toString())) {
                // Position and id are both passed as i, the adapter index of the matched row.
                list.performItemClick(row, i, i);
                return;
            }
        }
        // A name no row shows fails the test with that name in the message, instead of clicking
        // nothing.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void listTabShowsTheThreeSectionsAndSoldOutOnesPage() throws Exception {
        ActivityMain main = TestServer.start(ActivityMain.class, null);
        View tab = listTab(main);
        assertEquals("新手专享", ((TextView) tab.findViewById(R.id.text_title_xs)).getText().toString());
        // The newcomer section holds one row and the regular section four, as the server answers
        // them.
        assertEquals(1, ((ListView) tab.findViewById(R.id.list_xs)).getAdapter().getCount());
        assertEquals(4, ((ListView) tab.findViewById(R.id.list_rs)).getAdapter().getCount());
        assertEquals("售罄产品", ((TextView) tab.findViewById(R.id.text_title_sq)).getText().toString());

        tab.findViewById(R.id.btn_sq_more).performClick();
        ActivityProductListHistory history = TestServer.next(main);
        PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.list);
        final ListView list = pull.getRefreshableView();
        assertTrue(TestServer.await(() -> TestServer.rows(pull).getCount() == 1));
        TestServer.pull(pull, true); // the next page: there is none
        // Counting only after the refresh has ended makes sure the empty page was applied. The
        // count staying at 1 shows that such a page adds and removes nothing.
        assertTrue(TestServer.await(() -> !pull.isRefreshing()));
        assertEquals(1, TestServer.rows(pull).getCount());
        list.performItemClick(list.getChildAt(1), 1, 1); // under the list's loading header
        Intent details = shadowOf(history).getNextStartedActivity();
        // The default 0 turns a missing id extra into a failed comparison instead of an exception.
        assertEquals(104, details.getIntExtra("id", 0));
        // The details screen is started from the captured intent, so it reads the same id 104 the
        // row put there.
        TextView buy = (TextView) TestServer.start(ActivityProductInfo.class, details).findViewById(R.id.btn_product_buy);
        // For a sold-out product, the buy button's text becomes the sold-out label once the
        // details have answered.
        assertTrue(TestServer.await(() -> "售罄".equals(buy.getText().toString())));
    }

    /** A logged-in member with a card who has put 100 into the daily product 201, through the requests the app sends. */
    static void dailyInvestment() throws Exception {
        // The token below is read from the app's shared preferences, where this login must have
        // left it.
        TestServer.Member m = TestServer.loginNewMember();
        TestServer.verifyAndBindCard(m, "周八", "6222020200115566");
        String token = ((MZApplication) RuntimeEnvironment.getApplication()).sp.getString("token", "");
        // The requests follow the app's purchase flow: an order for 100 on product 201, an SMS
        // code sent for its order number, then payverify with the latest code sent to the member's
        // phone.
        String order = TestServer.postAs(token, "mobile/member/createOrderNew.htm", "contentId", "201", "amount", "100").getString("noOrder");
        TestServer.postAs(token, "mobile/member/resendsms.htm", "noOrder", order);
        // statusCode is compared as the string "200", so an error answer fails the setup before
        // any screen starts.
        assertEquals("200", TestServer.postAs(token, "mobile/member/payverify.htm", "noOrder", order,
                "verifyCode", TestServer.get().lastSmsCode(m.phone)).getString("statusCode"));
    }

    @Test
    public void detailsShowRateTermProgressAndOpenMoreAndTheInvestmentsMadeSoFar() throws Exception {
        // The investment is made before the launcher starts, so the daily product's record count
        // and first record already include it.
        dailyInvestment();
        ActivityMain main = TestServer.start(ActivityMain.class, null);
        ListView rs = (ListView) listTab(main).findViewById(R.id.list_rs);
        tap(rs, "稳盈90天");
        ActivityProductInfo info = TestServer.next(main);
        final TextView title = (TextView) info.findViewById(R.id.title);
        assertTrue(TestServer.await(() -> "稳盈90天".equals(title.getText().toString())));
        assertEquals("7.50", ((TextView) info.findViewById(R.id.text_product_yield)).getText().toString());
        assertEquals("90", ((TextView) info.findViewById(R.id.text_product_data)).getText().toString());
        // The progress is not fixed: the test asks the server for product 102's current value and
        // compares the bar with it.
        assertEquals(TestServer.post("mobile/queryFinancialDetails.htm", "id", "102").getJSONObject("financial").getInt("progress"),
                ((NumberProgressBar) info.findViewById(R.id.pb_product_progress)).getProgress());
        // The limit is shown with thousands separators and the unit character after it.
        assertEquals("1,000,000元", ((TextView) info.findViewById(R.id.text_product_limit)).getText().toString());

        // the daily product (model 9): its own screen, its investments, and more details
        tap(rs, "天天盈");
        // The daily product opens its own details activity rather than ActivityProductInfo.
        ActivityProductInforSeven seven = TestServer.next(main);
        final int count = TestServer.post("mobile/surplusProductsEveryDay.htm", "id", "201").getJSONObject("data").getInt("buyCount");
        final TextView records = (TextView) seven.findViewById(R.id.text_tab_product_transaction_record);
        // The record tab's label is the server's buyCount, then the count word and two spaces. For
        // example, a buyCount of 3 reads "3笔  ".
        assertTrue(TestServer.await(() -> (count + "笔  ").equals(records.getText().toString())));
        assertEquals("4.50", ((TextView) seven.findViewById(R.id.text_product_yield)).getText().toString());
        records.performClick();
        ActivityProductInfoTransactionRecord record = TestServer.next(seven);
        final PullToRefreshListView list = (PullToRefreshListView) record.findViewById(R.id.list_view);
        // The record list shows at most 20 rows at first. A buyCount of 25 waits for 20 rows; a
        // buyCount of 3 waits for 3.
        assertTrue(TestServer.await(() -> TestServer.rows(list).getCount() == Math.min(count, 20)));
        String first = text(TestServer.rows(list).getView(0, null, list));
        // The flattened first row must hold a masked buyer of 1 and stars, any middle text, and
        // the 100.00 invested by dailyInvestment. The row text is the failure message.
        assertTrue(first, first.matches("\\[1\\*+\\]\\[.*\\]\\[100.00\\]"));

        seven.findViewById(R.id.btn_product_more).performClick();
        ActivityProductInforMore more = TestServer.next(seven);
        ViewPager pager = (ViewPager) more.findViewById(R.id.pager);
        // Idling lets the pager create its fragments before they are counted and listed.
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getAdapter().getCount());
        List<String> pages = new ArrayList<String>();
        // Only web fragments are read. Each one's web view is the first child of its root view,
        // and its last loaded URL is collected in fragment-manager order.
        for (Fragment f : more.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentProductInfoMoreForWeb) {
                pages.add(shadowOf((WebView) ((ViewGroup) f.getView()).getChildAt(0)).getLastLoadedUrl());
            }
        }
        String page = TestServer.get().url() + "product/201";
        // Exactly two web pages are expected, product 201's page and its risk page, so the third
        // pager page is the record list checked below.
        assertEquals(Arrays.asList(page + ".html", page + "-risk.html"), pages);
        // Moving to page 2 without animation, then idling, shows the record fragment so its list
        // can be found.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        final PullToRefreshListView tab = (PullToRefreshListView) TestServer.shown(more, FragmentProductInfoTransactionRecord.class)
                .getView().findViewById(R.id.list_view);
        // The record tab inside the more-details screen loads the same first page as the separate
        // record screen.
        assertTrue(TestServer.await(() -> TestServer.rows(tab).getCount() == Math.min(count, 20)));
    }

    @Test
    public void productImagesOpenInTheImageViewerAtTheTappedOne() throws Exception {
        // the product info fragment that shows them is hosted by no screen: the test hosts it
        FragmentActivity host = TestServer.start(FragmentActivity.class, null);
        FragmentProductInfoInfo f = new FragmentProductInfoInfo();
        // commitNow adds the fragment synchronously, so its view exists before setProductBean
        // fills it and getView reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ProductBean pb = new ProductBean();
        pb.setDescription("应收账款");
        pb.setLoanDesc("借款企业");
        pb.setGuaranteeDesc("");
        String url = TestServer.get().url() + "img/trust-";
        // There are two image URLs under the test server's address. The one tapped below is the
        // second, at pager index 1.
        pb.setLoanImages(new ArrayList<String>(Arrays.asList(url + "bank.png", url + "pay.png")));
        f.setProductBean(pb);
        ViewPager pager = (ViewPager) f.getView().findViewById(R.id.viewpager_product_xdjg_rotator);
        pager.setCurrentItem(1, false);
        // Idling lets the pager build the page for index 1, so the view tagged with its URL can be
        // found.
        ShadowLooper.idleMainLooper();
        pager.findViewWithTag(url + "pay.png").performClick();
        ActivityImageViewer viewer = TestServer.next(host);
        // The viewer's title is the one-based position over the count: index 1 of 2 images reads
        // 2/2.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        // A page tagged with the tapped URL must be present in the viewer's pager.
        assertEquals(url + "pay.png", ((ViewPager) viewer.findViewById(R.id.viewpager_image_switcher)).findViewWithTag(url + "pay.png").getTag());
    }

    @Test
    public void buyingAsksALoggedOutVisitorToLogInAndWaitsForAPresale() throws Exception {
        ActivityMain main = TestServer.start(ActivityMain.class, null);
        ListView rs = (ListView) listTab(main).findViewById(R.id.list_rs);
        tap(rs, "稳盈90天");
        // build returns the activity's controller rather than only the activity, so the test can
        // take it through pause, stop and destroy later.
        org.robolectric.android.controller.ActivityController<ActivityProductInfo> shown =
                TestServer.build(ActivityProductInfo.class, shadowOf(main).getNextStartedActivity());
        ActivityProductInfo info = shown.get();
        final TextView buy = (TextView) info.findViewById(R.id.btn_product_buy);
        final com.handmark.pulltorefresh.library.PullToRefreshScrollView page =
                (com.handmark.pulltorefresh.library.PullToRefreshScrollView) info.findViewById(R.id.mPullRefreshScrollView);
        // The click waits until the button is enabled and the page's refresh has ended, so it hits
        // the loaded state.
        assertTrue(TestServer.await(() -> buy.isEnabled() && !page.isRefreshing()));
        buy.performClick();
        // With no member logged in, the buy click starts the login screen instead of a purchase.
        assertEquals(ActivityLogin.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        shown.pause().stop().destroy(); // the visitor goes back: that cancels a load still on its way to the app's product listener

        tap(rs, "稳盈180天");
        ActivityProductInfo presale = TestServer.next(main);
        final TextView countdown = (TextView) presale.findViewById(R.id.text_bookingcountdown);
        final View row = presale.findViewById(R.id.ll_bookingcountdown);
        // The presale product shows its countdown row, with text ending in the seconds unit, and
        // keeps the buy button disabled.
        assertTrue(TestServer.await(() -> row.getVisibility() == View.VISIBLE && countdown.getText().toString().endsWith("秒")));
        assertFalse(presale.findViewById(R.id.btn_product_buy).isEnabled());
    }

    /** The texts that v shows, each in brackets. */
    static String text(View v) {
        // A TextView gives its text in brackets when visible, and nothing when hidden or gone.
        if (v instanceof TextView) {
            return v.getVisibility() == View.VISIBLE ? "[" + ((TextView) v).getText() + "]" : "";
        }
        StringBuilder b = new StringBuilder();
        // A group is walked only while visible, children in order, so hidden branches drop out. A
        // row with visible texts a and b and a hidden c gives [a][b]; any other view gives an
        // empty string.
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
