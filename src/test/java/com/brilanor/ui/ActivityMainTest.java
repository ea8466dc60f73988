/*
 * Exercises the main screen against the test server: the first-run guide, the start-ad cover,
 * switching between the five tab fragments, and the home tab's banners, product, trust rows and
 * pull-to-refresh. It also covers the logged-in home tab, the events tab's web page with its chat
 * login, and the version check with its download dialog and the about screen. Every test calls
 * TestServer.get or loginNewMember before it builds any screen. The helpers at the end find a
 * fragment by type and a banner page by its image tag, and they collect texts from or click views
 * by walking the view tree recursively.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.server.Server;
import com.brilanor.service.ApkDownLoadService;
import com.brilanor.util.AlertDialogWithDownload;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Test
    public void firstStartShowsTheGuideLaterStartsTheServersStartAdThenFiveTabs() throws Exception {
        TestServer.get();
        MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();
        // On a first start the cover stays hidden and the main screen starts the guide instead.
        ActivityMain first = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(View.GONE, first.findViewById(R.id.ll_app_conver).getVisibility());
        ActivityGuide guide = TestServer.next(first);
        ((ViewPager) guide.findViewById(R.id.viewpager_guide_rotator)).setCurrentItem(3, false);
        // The pager is first moved to page index 3, without animation, and btn_open is clicked
        // there.
        guide.findViewById(R.id.btn_open).performClick();
        assertTrue(guide.isFinishing());

        // the next main screen, in the same process (after log out, say), shows no guide again
        assertEquals(false, app.sp_app.getBoolean("show_guide", true));
        // A second main screen skips the guide and shows the cover with the server's start ad.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final ImageView cover = (ImageView) main.findViewById(R.id.cover_main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_app_conver).getVisibility());
        // The ad image loads asynchronously; its source is read back from the cover's tag.
        assertTrue(TestServer.await(() -> cover.getDrawable() instanceof BitmapDrawable));
        assertTrue(String.valueOf(cover.getTag()).endsWith("img/start-ad.png"));
        // Advancing the main looper clock four seconds lets the timed cover hide run; no guide may
        // be started afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(main.findViewById(R.id.ll_app_conver).getVisibility() != View.VISIBLE);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // tabs and fragments are parallel arrays: clicking tabs[i] must select it and make
        // fragments[i] visible, e.g. tab_content_more with FragmentMore.
        int[] tabs = {R.id.tab_content_list, R.id.tab_content_msg, R.id.tab_content_me, R.id.tab_content_more, R.id.tab_content_recommend};
        Class<?>[] fragments = {FragmentProductsList.class, FragmentEvents.class, FragmentMe.class, FragmentMore.class, FragmentRecommend.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling runs the fragment transaction so visibility is settled before the asserts.
            ShadowLooper.idleMainLooper();
            assertTrue(main.findViewById(tabs[i]).isSelected());
            assertTrue(fragment(main, fragments[i]).isVisible());
        }
    }

    @Test
    public void homeTabShowsBannersProductAndTrustRefreshesAndOpensThem() throws Exception {
        TestServer.get();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        View home = fragment(main, FragmentRecommend.class).getView();
        final ViewPager banners = (ViewPager) home.findViewById(R.id.bannerPager);
        final LinearLayout trust = (LinearLayout) home.findViewById(R.id.security_info_layout);
        final TextView name = (TextView) home.findViewById(R.id.product_name);
        // The home data arrives asynchronously; the test waits for 3 banners, 3 trust rows and the
        // product name together.
        assertTrue(TestServer.await(() -> banners.getAdapter().getCount() == 3 && trust.getChildCount() == 3
                && "新手专享7天".equals(name.getText().toString())));

        // pull to refresh (the spinner's own animation then calls the fragment): asks the server again
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe_container);
        // The refresh counts as done once the fragment turns the spinner off again.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(main, FragmentRecommend.class)).onRefresh();
        assertTrue(TestServer.await(() -> !swipe.isRefreshing()));

        // the recommended product (model 7) and the banners: a product of model 9, a web page
        home.findViewById(R.id.invest_bn).performClick();
        // The recommended product button opens the product screen with id 101.
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityProductInfo.class.getName(), product.getComponent().getClassName());
        assertEquals(101, product.getIntExtra("id", 0));
        // Building the product screen from that same intent checks that the id leads to the
        // product the home tab showed.
        final TextView title = (TextView) Robolectric.buildActivity(ActivityProductInfo.class, product).setup().get().findViewById(R.id.title);
        assertTrue(TestServer.await(() -> "新手专享7天".equals(title.getText().toString())));

        // ViewPager by default keeps only the pages next to the current one as children, and
        // banner searches children, so paging to index 2 makes banner-2 and banner-3 findable.
        banners.setCurrentItem(2, false);
        banner(banners, "banner-2.png").performClick();
        Intent seven = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityProductInforSeven.class.getName(), seven.getComponent().getClassName());
        assertEquals(201, seven.getIntExtra("id", 0));
        banner(banners, "banner-3.png").performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityAdInfo.class.getName(), ad.getComponent().getClassName());
        ActivityAdInfo adInfo = Robolectric.buildActivity(ActivityAdInfo.class, ad).setup().get();
        // The web banner opens the ad screen on HUODONG_URL.
        assertEquals(MZApplication.HUODONG_URL, shadowOf(adInfo.webViewGlobal.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void homeTabOfAMemberShowsItsLevelInfoAndKeepsItLoggedIn() throws Exception {
        TestServer.loginNewMember();
        final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();
        final int userId = app.sp.getInt("userId", 0);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final TextView name = (TextView) main.findViewById(R.id.product_name);
        // With a member logged in, the home requests also store the level income; the test waits
        // for it and the product name together.
        assertTrue(TestServer.await(() -> "新手专享7天".equals(name.getText().toString()) && !app.sp.getString("totalLevelIncom", "").isEmpty()));
        // An unchanged userId shows the home tab kept the member logged in.
        assertEquals(userId, app.sp.getInt("userId", 0));
    }

    @Test
    public void eventsTabShowsTheActivitiesPageAndFetchesTheChatAccountAtLogin() throws Exception {
        TestServer.get();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.tab_content_msg).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup page = (ViewGroup) fragment(main, FragmentEvents.class).getView().findViewById(R.id.ll_webview);
        // The events page's WebView is the first child of ll_webview.
        assertEquals(MZApplication.HUODONG_URL, shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());

        TestServer.loginNewMember();
        final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();
        // Logging in while the main screen exists makes the app fetch a chat account named mz plus
        // userId, e.g. userId 57 gives mz57.
        assertTrue(TestServer.await(() -> app.sp.getString("hx_userId", "").equals("mz" + app.sp.getInt("userId", 0))
                && MZHXSDKHelper.getInstance().isLogined()));
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
        final Server server = TestServer.get();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Three seconds of main looper time lets the delayed version check run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogWithDownload));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("新版本号：9.0.0"));
        click(offer.getWindow().getDecorView(), "立即升级");
        assertFalse(offer.isShowing());
        // Upgrading may start more than one service; the loop skips intents until the download
        // service's action.
        Intent download = shadowOf(main).getNextStartedService();
        while (!"com.brilanor.service.ApkDownLoadService".equals(download.getAction())) {
            download = shadowOf(main).getNextStartedService();
        }
        // The download count is compared with its value before this run, so earlier downloads do
        // not matter.
        final int before = server.apkDownloads();
        // Robolectric does not run started services itself, so the service is built and given its
        // start command here.
        Robolectric.buildService(ApkDownLoadService.class, download).create().startCommand(0, 1);
        final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();
        // Done when the server saw one more download and the app no longer reports a download in
        // progress.
        assertTrue(TestServer.await(() -> server.apkDownloads() == before + 1 && !app.getIsDownload()));

        // the about screen, from the more tab, offers it too
        main.findViewById(R.id.tab_content_more).performClick();
        ShadowLooper.idleMainLooper();
        fragment(main, FragmentMore.class).getView().findViewById(R.id.rl_about).performClick();
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final TextView state = (TextView) about.findViewById(R.id.text_check_update);
        // The about screen runs its own check and reports the newer version.
        assertTrue(TestServer.await(() -> state.getText().toString().startsWith("发现新版本")));
        about.findViewById(R.id.rl_check_update).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版本号：9.0.0"));
    }

    @Test
    public void theSameVersionAsTheServersIsOfferedNothing() throws Exception {
        TestServer.get();
        MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();
        // Sets the installed version name to the server's 9.0.0 so the check finds nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.0.0";
        Robolectric.buildActivity(ActivityMain.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // assertFalse on await means the download dialog never appeared within the wait.
        assertFalse(TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialogWithDownload));
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        final TextView state = (TextView) about.findViewById(R.id.text_check_update);
        assertTrue(TestServer.await(() -> state.getText().toString().startsWith("已经是最新版本")));
    }

    /**
     * Returns the first fragment of the given type in the main screen's support manager, or null
     * if none has been added.
     */
    static Fragment fragment(ActivityMain main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /**
     * Finds a banner page whose tag ends with the image name; only pages attached as children are
     * searched, and a missing one fails the test.
     */
    private static View banner(ViewPager pager, String image) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (String.valueOf(pager.getChildAt(i).getTag()).endsWith(image)) return pager.getChildAt(i);
        }
        throw new AssertionError("no banner " + image);
    }

    /**
     * Joins the text of every TextView depth-first, one per line, including hidden views.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Clicks the first TextView, depth-first, whose text equals text exactly, and returns
     * performClick's result; false if none matches.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
