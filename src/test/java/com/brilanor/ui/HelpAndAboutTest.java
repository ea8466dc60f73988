/*
 * Drives the "more" tab's help and about entries, plus several web and info screens started
 * directly with intent extras, against TestServer. The first test follows clicks from the main
 * screen to each started screen, taken with TestServer.next, and checks titles, the URL each
 * WebView loaded, the served page content, the update check dialog and the dial intent. The second
 * test builds each screen from an intent and checks that it shows its extras. Both tests share the
 * helpers at the bottom: loadedUrl reads the URL from a WebView that was added into a container at
 * runtime, and fetch downloads a page over HTTP.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Help, about and the web pages: "more" opens the help centre and the about screen (version,
 * update check, phone, links); the registered pages nothing starts open with their content.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndAboutTest {

    @After
    public void finishScreens() {
        // Closes every screen TestServer started, so none leak into the next test.
        TestServer.finishAll();
    }

    @Test
    public void moreOpensTheHelpCentreAndAbout() throws Exception {
        String server = TestServer.get().url();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.tab_content_more).performClick();
        // Runs the pending tab switch now, so the "more" fragment's rows exist before they are
        // clicked.
        main.getSupportFragmentManager().executePendingTransactions();

        main.findViewById(R.id.rl_help).performClick();
        ActivityWebView help = TestServer.next(main);
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.title)).getText().toString());
        // The help WebView is added into ll_webview rather than declared in the layout, so its URL
        // is read through loadedUrl.
        assertEquals(server + "helpapp/", loadedUrl(help, R.id.ll_webview));
        // Besides the URL, checks that the server really serves the page with the expected text.
        assertTrue(fetch(server + "helpapp/").contains("如何注册？"));

        main.findViewById(R.id.rl_about).performClick();
        ActivityAbout about = TestServer.next(main);
        assertEquals("V" + about.app.getAppVersionName(), ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        final TextView update = (TextView) about.findViewById(R.id.text_check_update);
        // The update label is filled in after a server answer, so the test waits for its "new
        // version" text.
        assertTrue(TestServer.await(() -> update.getText().toString().startsWith("发现新版本")));
        about.findViewById(R.id.rl_check_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        about.findViewById(R.id.rl_service_phone).performClick();
        // getNextStartedActivity consumes the recorded intent, unlike peekNextStartedActivity.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the tel: URI with the service number shown on the about screen.
        assertEquals("tel:4000001234", dial.getDataString());
        about.findViewById(R.id.rl_money_safe).performClick();
        ActivityWebView safe = TestServer.next(about);
        assertEquals(server + "apphelp/safe.html", loadedUrl(safe, R.id.ll_webview));
        assertTrue(fetch(server + "apphelp/safe.html").contains("资金由银行存管"));
    }

    @Test
    public void registeredPagesOpenWithTheirContent() throws Exception {
        String server = TestServer.get().url();
        ActivityHelpCenter center = Robolectric.buildActivity(ActivityHelpCenter.class, new Intent()
                .putExtra("title", "帮助中心").putExtra("back_title", "更多").putExtra("url", server + "helpapp/")).setup().get();
        assertEquals("帮助中心", ((TextView) center.findViewById(R.id.title)).getText().toString());
        // On this screen the WebView is part of the layout, so its getUrl is read directly instead
        // of through loadedUrl.
        assertEquals(server + "helpapp/", ((WebView) center.findViewById(R.id.webview_adinfo)).getUrl());
        center.findViewById(R.id.btn_back).performClick();
        // The back button is expected to finish the screen.
        assertTrue(center.isFinishing());

        ActivityHelpCenterInfo info = Robolectric.buildActivity(ActivityHelpCenterInfo.class, new Intent()
                .putExtra("title", "如何赎回？").putExtra("content", "<p>资金T+1日到账</p>")).setup().get();
        assertEquals("如何赎回？", ((TextView) info.findViewById(R.id.textview_title)).getText().toString());
        // This screen loads HTML from the "content" extra with loadDataWithBaseURL, so the test
        // compares the data last passed to it.
        assertEquals("<p>资金T+1日到账</p>", shadowOf((WebView) info.findViewById(R.id.webview_msg_content)).getLastLoadDataWithBaseURL().data);

        ActivityServiceInfo service = Robolectric.buildActivity(ActivityServiceInfo.class, new Intent()
                .putExtra("title", "提现说明").putExtra("url", server + "apphelp/cash.html")).setup().get();
        assertEquals("提现说明", ((TextView) service.findViewById(R.id.title)).getText().toString());
        assertEquals(server + "apphelp/cash.html", ((WebView) service.findViewById(R.id.webview_adinfo)).getUrl());

        ActivityAdInfo ad = Robolectric.buildActivity(ActivityAdInfo.class, new Intent()
                .putExtra("title", "平台活动").putExtra("url", server + "topic/app-activity.html")).setup().get();
        assertEquals(server + "topic/app-activity.html", loadedUrl(ad, R.id.ll_webview));

        ActivityWithdrawList withdrawals = Robolectric.buildActivity(ActivityWithdrawList.class).setup().get();
        assertEquals("提现记录", ((TextView) withdrawals.findViewById(R.id.title)).getText().toString());
        // Started with no extras at all, the transaction screen is still expected to stay open.
        assertFalse(Robolectric.buildActivity(ActivityTransactionInfo.class).setup().get().isFinishing());
    }

    private static String loadedUrl(Activity activity, int container) {
        // Assumes the WebView is the container's first child; any other view there makes the cast
        // fail.
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(container)).getChildAt(0)).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        // The "\\A" delimiter makes Scanner return the whole stream as one token. An empty body
        // would make next() throw, and try-with-resources closes both the scanner and the stream.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }
}
