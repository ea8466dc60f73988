/*
 * Checks two share entry points. The invite row on the more tab opens ActivityShareToFriends. An
 * ActivityAdInfo page built with share extras shows a share button, which opens a panel listing
 * the platforms. Each share reports its start or failure by toast, with code -101, and an
 * ActivityAdInfo built without share extras keeps its button hidden.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.brilanor.R;
import com.brilanor.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing: "recommend to friends" and a web page's share button hand the content to the share
 * service, whose completion the screen shows (no platform account is authorized here).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityShareToFriendsTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Test
    public void recommendToFriendsReportsTheShareToTheScreen() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.tab_content_more).performClick();
        // Runs the tab's fragment transaction at once, so the invite row exists before it is
        // clicked.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.rl_invite_friends).performClick();
        // The share screen is built from the intent that main started, as the system would start
        // it.
        ActivityShareToFriends share = Robolectric.buildActivity(ActivityShareToFriends.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        share.findViewById(R.id.btn_weixing).performClick();
        assertEquals("开始分享.", ShadowToast.getTextOfLatestToast());
        // The failure toast appears only after the looper runs, replacing the start toast as the
        // latest one.
        ShadowLooper.idleMainLooper();
        assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWebPageSharesOnlyWithShareData() throws Exception {
        // TestServer.get also starts the server that the page's URL points to.
        String page = TestServer.get().url() + "topic/app-activity.html";
        // as the home banner opens a page with a share block
        Intent banner = new Intent().putExtra("url", page).putExtra("title", "平台活动").putExtra("title_share", "平台活动")
                .putExtra("discript_share", "注册即送50元金包").putExtra("url_share", page).putExtra("imageUrl_share", "");
        ActivityAdInfo shared = Robolectric.buildActivity(ActivityAdInfo.class, banner).setup().get();
        shared.findViewById(R.id.btn_share).performClick();
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 of the panel's list is the platform clicked next.
        assertEquals("微信", panel.getListView().getAdapter().getItem(0).toString());
        shadowOf(panel).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("微信 分享失败[-101]", ShadowToast.getTextOfLatestToast());

        // Built with only url and title, without any share extras.
        ActivityAdInfo plain = Robolectric.buildActivity(ActivityAdInfo.class,
                new Intent().putExtra("url", page).putExtra("title", "平台活动")).setup().get();
        // The button is INVISIBLE rather than GONE, so it still takes its space in the layout.
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.btn_share).getVisibility());
    }
}
