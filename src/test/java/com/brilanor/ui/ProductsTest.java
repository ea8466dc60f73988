package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.bean.ProductBean;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The product list tab, the sold-out list, and the product details with what opens from them. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @After
    public void tearDown() {
        TestServer.finishAll();
    }

    /** The list tab of a fresh launcher, once its three sections have answered. */
    static View listTab(ActivityMain main) throws Exception {
        TestServer.get();
        shadowOf(main).getNextStartedActivity(); // the first-run guide
        main.findViewById(R.id.tab_content_list).performClick();
        ShadowLooper.idleMainLooper();
        View tab = TestServer.shown(main, FragmentProductsList.class).getView();
        final ListView sq = (ListView) tab.findViewById(R.id.list_sq);
        assertTrue(TestServer.await(() -> sq.getAdapter().getCount() > 0));
        return tab;
    }

    /** Taps the row of list that shows name. */
    static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.product_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void listTabShowsTheThreeSectionsAndSoldOutOnesPage() throws Exception {
        ActivityMain main = TestServer.start(ActivityMain.class, null);
        View tab = listTab(main);
        assertEquals("新手专享", ((TextView) tab.findViewById(R.id.text_title_xs)).getText().toString());
        assertEquals(1, ((ListView) tab.findViewById(R.id.list_xs)).getAdapter().getCount());
        assertEquals(4, ((ListView) tab.findViewById(R.id.list_rs)).getAdapter().getCount());
        assertEquals("售罄产品", ((TextView) tab.findViewById(R.id.text_title_sq)).getText().toString());

        tab.findViewById(R.id.btn_sq_more).performClick();
        ActivityProductListHistory history = TestServer.next(main);
        PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.list);
        final ListView list = pull.getRefreshableView();
        assertTrue(TestServer.await(() -> TestServer.rows(pull).getCount() == 1));
        TestServer.pullUp(pull); // the next page: there is none
        assertTrue(TestServer.await(() -> !pull.isRefreshing()));
        assertEquals(1, TestServer.rows(pull).getCount());
        list.performItemClick(list.getChildAt(1), 1, 1); // under the list's loading header
        Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals(104, details.getIntExtra("id", 0));
        TextView buy = (TextView) TestServer.start(ActivityProductInfo.class, details).findViewById(R.id.btn_product_buy);
        assertTrue(TestServer.await(() -> "售罄".equals(buy.getText().toString())));
    }

    /** A member who has put the registration coupon into product 301, through the requests the app sends. */
    static void couponInvestment() throws Exception {
        TestServer.Member m = TestServer.registerMember(TestServer.newPhone(), "abc123456");
        String token = TestServer.post("mobile/mobile_login.htm", "m_username", m.phone, "m_password", m.password)
                .getJSONObject("member").getString("token");
        TestServer.postAs(token, "mobile/member/changePayPassword.htm", "password", m.password, "payPassword", "123456");
        String coupon = TestServer.postAs(token, "mobile/getAbleCoupon.htm", "contentId", "301").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("couponId");
        String order = TestServer.postAs(token, "mobile/createCouponOrder.htm", "contentId", "301", "couponId", coupon).getString("noOrder");
        assertEquals("200", TestServer.postAs(token, "mobile/couponSignPrepay.htm", "couponId", coupon, "noOrder", order,
                "payPassword", "123456").getString("statusCode"));
    }

    @Test
    public void detailsShowRateTermProgressAndOpenMoreRecordsImagesAndTheDailyProduct() throws Exception {
        couponInvestment();
        ActivityMain main = TestServer.start(ActivityMain.class, null);
        ListView rs = (ListView) listTab(main).findViewById(R.id.list_rs);
        tap(rs, "稳盈90天");
        ActivityProductInfo info = TestServer.next(main);
        final TextView title = (TextView) info.findViewById(R.id.title);
        assertTrue(TestServer.await(() -> "稳盈90天".equals(title.getText().toString())));
        assertEquals("7.50", ((TextView) info.findViewById(R.id.text_product_yield)).getText().toString());
        assertEquals("90", ((TextView) info.findViewById(R.id.text_product_data)).getText().toString());
        assertEquals(42, ((NumberProgressBar) info.findViewById(R.id.pb_product_progress)).getProgress());
        assertEquals("1,000,000元", ((TextView) info.findViewById(R.id.text_product_limit)).getText().toString());

        // the coupon product's details: more → web pages and the investments made so far
        tap(rs, "金包专享30天");
        ActivityProductInfo coupon = TestServer.next(main);
        assertTrue(TestServer.await(() -> coupon.findViewById(R.id.ll_xmje).getVisibility() == View.GONE));
        coupon.findViewById(R.id.btn_product_more).performClick();
        ActivityProductInforMore more = TestServer.next(coupon);
        ((ViewPager) more.findViewById(R.id.pager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        final ListView records = ((PullToRefreshListView) TestServer.shown(more, FragmentProductInfoTransactionRecord.class)
                .getView().findViewById(R.id.list_view)).getRefreshableView();
        assertTrue(TestServer.await(() -> records.getAdapter().getCount() >= 3));
        String row = text(records.getAdapter().getView(1, null, records));
        assertTrue(row, row.matches("\\[1\\*+\\]\\[.*\\]\\[50.00\\]"));

        // the daily product (model 9): its own screen, and its investment records
        tap(rs, "天天盈");
        ActivityProductInforSeven seven = TestServer.next(main);
        final TextView count = (TextView) seven.findViewById(R.id.text_tab_product_transaction_record);
        assertTrue(TestServer.await(() -> count.getText().toString().startsWith("0笔")));
        assertEquals("4.50", ((TextView) seven.findViewById(R.id.text_product_yield)).getText().toString());
        count.performClick();
        ActivityProductInfoTransactionRecord record = TestServer.next(seven);
        assertTrue(TestServer.await(() -> text(record.getWindow().getDecorView()).contains("没有投资记录!")));
    }

    @Test
    public void productImagesOpenInTheImageViewerAtTheTappedOne() throws Exception {
        // the product info fragment that shows them is hosted by no screen: the test hosts it
        FragmentActivity host = TestServer.start(FragmentActivity.class, null);
        FragmentProductInfoInfo f = new FragmentProductInfoInfo();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ProductBean pb = new ProductBean();
        pb.setDescription("应收账款");
        pb.setLoanDesc("借款企业");
        pb.setGuaranteeDesc("");
        String url = TestServer.get().url() + "img/trust-";
        pb.setLoanImages(new ArrayList<String>(Arrays.asList(url + "bank.png", url + "pay.png")));
        f.setProductBean(pb);
        ViewPager pager = (ViewPager) f.getView().findViewById(R.id.viewpager_product_xdjg_rotator);
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        pager.findViewWithTag(url + "pay.png").performClick();
        ActivityImageViewer viewer = TestServer.next(host);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        assertEquals(url + "pay.png", ((ViewPager) viewer.findViewById(R.id.viewpager_image_switcher)).findViewWithTag(url + "pay.png").getTag());
    }

    @Test
    public void buyingAsksALoggedOutVisitorToLogInAndWaitsForAPresale() throws Exception {
        ActivityMain main = TestServer.start(ActivityMain.class, null);
        ListView rs = (ListView) listTab(main).findViewById(R.id.list_rs);
        tap(rs, "稳盈90天");
        ActivityProductInfo info = TestServer.next(main);
        final TextView buy = (TextView) info.findViewById(R.id.btn_product_buy);
        assertTrue(TestServer.await(buy::isEnabled));
        buy.performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        tap(rs, "稳盈180天");
        ActivityProductInfo presale = TestServer.next(main);
        final View countdown = presale.findViewById(R.id.ll_bookingcountdown);
        assertTrue(TestServer.await(() -> countdown.getVisibility() == View.VISIBLE));
        assertTrue(((TextView) presale.findViewById(R.id.text_bookingcountdown)).getText().toString().endsWith("秒"));
        assertFalse(presale.findViewById(R.id.btn_product_buy).isEnabled());
    }

    /** The texts that v shows, each in brackets. */
    static String text(View v) {
        if (v instanceof TextView) {
            return v.getVisibility() == View.VISIBLE ? "[" + ((TextView) v).getText() + "]" : "";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
