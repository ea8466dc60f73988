/*
 * Covers the customer-service chat reached from the More tab. Once the app login finishes, the
 * chat SDK must be logged in. Typed text and replies go through EMChatManager conversations, and
 * the message screen counts unread replies. Phrases picked in ShortCutMessageActivity are sent
 * back through the chat fragment's result. The second test checks that the row sends a logged-out
 * user to ActivityLogin, and that after the chat session is lost it logs in again as the same user
 * before opening the chat. Each test gets a new event bus before it starts and finishes its
 * screens afterwards.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.android.brilanor.vendor.kefu.ui.ChatFragment;
import com.brilanor.android.brilanor.vendor.kefu.ui.ShortCutMessageActivity;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.util.MD5Util;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.List;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Customer-service chat: after the app's login the launcher logs in to chat with the account the
 * server gives; "more" opens the chat with the app's customer-service account, a text typed is
 * sent and shown, a reply counts as unread on the message screen until the chat shows it, and a
 * phrase picked on the short-message screen is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityChatTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Before
    public void newEventBus() throws Exception {
        // Each test gets its own bus, set up before any screen is built.
        TestServer.newEventBus();
    }

    @Test
    public void memberChatsWithCustomerServiceFromMore() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TestServer.loginNewMember();
        String hxUser = awaitChatLogin(main);
        // The stored chat id carries an "mz" prefix; awaitChatLogin compares its hash with the
        // SDK's current user.
        assertTrue(main.app.sp.getString("hx_userId", "").startsWith("mz"));

        main.findViewById(R.id.tab_content_more).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.rl_feedback).performClick();
        // The chat screen is built from the intent the feedback row recorded, so it opens with the
        // extras the row set.
        ActivityController<ActivityChat> chat = Robolectric.buildActivity(ActivityChat.class, shadowOf(main).getNextStartedActivity()).setup();
        String kefu = main.app.hxkefuId;
        // The chat content is the first fragment. Its input field and send button are found by
        // type, as the test uses no ids for them.
        ChatFragment fragment = (ChatFragment) chat.get().getSupportFragmentManager().getFragments().get(0);
        find(fragment.getView(), EditText.class).setText("你好");
        find(fragment.getView(), Button.class).performClick();
        ShadowLooper.idleMainLooper();
        List<EMMessage> sent = EMChatManager.getInstance().getConversation(kefu).getAllMessages();
        assertEquals(1, sent.size());
        assertEquals("你好", sent.get(0).getBody());
        // The list shows one item, the sent text.
        assertEquals(1, find(fragment.getView(), ListView.class).getAdapter().getCount());
        // The chat is stopped so that it is not shown when the next reply arrives.
        chat.pause().stop();

        // customer service answers while the chat is not shown: the message screen counts it
        ActivityMsg msg = Robolectric.buildActivity(ActivityMsg.class).setup().get();
        // Built as an outgoing message to the member's chat user, with the sender then set to the
        // service account, to play the service's reply.
        EMMessage reply = com.hyphenate.chat.EMMessage.createSendMessage(com.hyphenate.chat.EMMessage.Type.TXT, "您好，请问有什么可以帮您？", hxUser);
        reply.setFrom(kefu);
        EMChatManager.getInstance().sendMessage(reply, null);
        ShadowLooper.idleMainLooper();
        TextView kefuCount = (TextView) msg.findViewById(R.id.titile_kefu_count);
        assertEquals(View.VISIBLE, kefuCount.getVisibility());
        // The service badge shows a count of one unread reply.
        assertEquals("1", kefuCount.getText().toString());
        chat.start().resume();
        // Showing the chat again marks the reply read, so the unread count drops to zero.
        assertEquals(0, EMChatManager.getInstance().getConversation(kefu).getUnreadMsgCount());

        // the extra menu's short-message item opens the phrase list; a picked phrase is sent
        fragment.onExtendMenuItemClick(15, null);
        assertEquals(ShortCutMessageActivity.class.getName(), shadowOf(chat.get()).getNextStartedActivity().getComponent().getClassName());
        // The phrase screen is built fresh, without the recorded intent, since only its list and
        // result are checked.
        ShortCutMessageActivity phrases = Robolectric.buildActivity(ShortCutMessageActivity.class).setup().get();
        ListView list = (ListView) phrases.findViewById(R.id.list);
        // Clicking row 0 sets the activity result to that row's text under the content extra.
        list.performItemClick(list, 0, 0);
        Intent picked = shadowOf(phrases).getResultIntent();
        assertEquals(list.getItemAtPosition(0), picked.getStringExtra("content"));
        // The result is handed to the fragment directly with request code 27 and RESULT_OK. The
        // conversation then holds three messages: the typed text, the reply and the phrase.
        fragment.onActivityResult(27, Activity.RESULT_OK, picked);
        assertEquals(3, EMChatManager.getInstance().getConversation(kefu).getAllMessages().size());
    }

    @Test
    public void chatAsksForTheAppLoginFirstAndLogsInAgainWithTheStoredAccount() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.tab_content_more).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.rl_feedback).performClick();
        // While logged out, the feedback row starts the login screen instead of the chat.
        assertEquals(ActivityLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // logged in, with the chat session lost: "more" logs in to chat again with the stored account
        TestServer.loginNewMember();
        String hxUser = awaitChatLogin(main);
        // Logs out of the chat SDK only, keeping the app login and the stored chat account.
        MZHXSDKHelper.getInstance().logout(null);
        main.findViewById(R.id.rl_feedback).performClick();
        // The login to chat has already completed by the time performClick returns, using the same
        // user as before.
        assertEquals(hxUser, EMChatManager.getInstance().getCurrentUser());
        Intent next;
        // Other screens may have been started first, so intents are read until the chat one is
        // found or none is left.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().equals(ActivityChat.class.getName()));
        assertTrue(next != null);
    }

    /** Waits for the chat login with the account the server gave; the chat user name. */
    private static String awaitChatLogin(final ActivityMain main) throws InterruptedException {
        // hx_userId is hashed with hashKeyForDisk before the comparison, so the SDK user must
        // equal that hash; isLogined must also hold.
        assertTrue(TestServer.await(() -> MD5Util.hashKeyForDisk(main.app.sp.getString("hx_userId", ""))
                .equals(EMChatManager.getInstance().getCurrentUser()) && MZHXSDKHelper.getInstance().isLogined()));
        return EMChatManager.getInstance().getCurrentUser();
    }

    /**
     * Depth-first search in child order, including the root itself; returns the first view of the
     * type, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
