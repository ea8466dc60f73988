/*
 * Checks the message centre against the test server. Opened from the events tab's title button,
 * ActivityMsg shows the unread counts and fills the notice and private-message lists. A notice
 * opened there shows in ActivityMsgInfo and is then reported read by the server's router, and the
 * badge drops. Logged out, only the notices show, and the private tab points to login. The texts
 * helper collects only TextViews that are shown, so hidden views cannot match.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestRouter;
import com.brilanor.TestServer;
import com.brilanor.android.brilanor.view.FragmentMsgSystem;
import com.brilanor.android.brilanor.view.FragmentMsgUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The message centre: the activity tab's title button opens the notice and private-message tabs
 * (the other version's lists, from the server's router); a message opened shows the server's
 * content, becomes read there, and the unread badges follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMsgTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Test
    public void membersNoticeOpenedBecomesReadAndTheBadgeFollows() throws Exception {
        // A fresh event bus is set up before the main screen is built.
        TestServer.newEventBus();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TestServer.loginNewMember();
        main.findViewById(R.id.tab_content_msg).performClick();
        // Commits the tab switch at once, so FragmentEvents is shown when it is looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        // The events fragment's btn_share opens the message centre.
        TestServer.shown(main, FragmentEvents.class).getView().findViewById(R.id.btn_share).performClick();
        ActivityController<ActivityMsg> controller = Robolectric.buildActivity(ActivityMsg.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ActivityMsg msg = controller.get();
        final TextView systemCount = (TextView) msg.findViewById(R.id.titile_system_count);
        // Before anything is read, the badges show 2 unread notices and 1 unread private message.
        assertEquals("2", systemCount.getText().toString());
        assertEquals("1", ((TextView) msg.findViewById(R.id.titile_user_count)).getText().toString());

        final ListView notices = (ListView) TestServer.shown(msg, FragmentMsgSystem.class).getView().findViewById(R.id.msg_list_view_system);
        final ListView privates = (ListView) TestServer.shown(msg, FragmentMsgUser.class).getView().findViewById(R.id.msg_list_view_user);
        // the rows are laid out on screen, not only held by the adapters
        assertTrue(TestServer.await(() -> notices.getAdapter().getCount() == 2 && privates.getAdapter().getCount() == 1
                && notices.getChildCount() > 0 && privates.getChildCount() > 0));
        // The row view is built straight from the adapter to read the first private message's
        // title.
        View row = privates.getAdapter().getView(0, null, privates);
        assertEquals("注册礼包已到账", ((TextView) row.findViewById(R.id.text_title)).getText().toString());

        // the newest notice, opened from the list
        notices.performItemClick(notices.getAdapter().getView(0, null, notices), 0, 0);
        // Position 0 is the newest notice; pausing msg lets the resume below refresh the badge.
        controller.pause();
        ActivityMsgInfo info = TestServer.next(msg);
        final WebView content = (WebView) ((android.view.ViewGroup) info.findViewById(R.id.ll_webview)).getChildAt(0);
        // The content loads asynchronously; the test waits for loadDataWithBaseURL and then
        // compares its body.
        assertTrue(TestServer.await(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null));
        assertEquals("新版本优化了投资流程，欢迎更新体验。", shadowOf(content).getLastLoadDataWithBaseURL().data);
        // Asks the router directly for page 1 of up to 7 notices; index 0 is the notice just
        // opened, and its read flag must now be 1.
        JSONObject newest = TestRouter.call("mz.app.notice.message.list", "pageNo", "1", "pageSize", "7")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("新版本上线", newest.getString("title"));
        assertEquals(1, newest.getInt("read"));

        controller.resume();
        // After resume the notice badge drops from 2 unread to 1.
        assertEquals("1", systemCount.getText().toString());
    }

    @Test
    public void loggedOutTheNoticesShowAndThePrivateTabAsksForLogin() throws Exception {
        TestServer.get();
        // Built without an intent and without a logged-in member.
        ActivityMsg activity = Robolectric.buildActivity(ActivityMsg.class).setup().get();
        final ListView notices = (ListView) TestServer.shown(activity, FragmentMsgSystem.class).getView().findViewById(R.id.msg_list_view_system);
        assertTrue(TestServer.await(() -> notices.getAdapter().getCount() == 2 && notices.getChildCount() > 0));
        View first = notices.getAdapter().getView(0, null, notices);
        assertEquals("新版本上线", ((TextView) first.findViewById(R.id.text_title)).getText().toString());

        // The private tab shows a login prompt instead of a list, and the fab opens the login
        // screen.
        assertTrue(texts(TestServer.shown(activity, FragmentMsgUser.class).getView()).contains("登录后才能查看私信消息"));
        activity.findViewById(R.id.fab).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Joins the text of each shown TextView, depth-first, one per line.
     */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
