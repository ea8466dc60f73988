package com.brilanor.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.brilanor.R;

import com.brilanor.android.brilanor.vendor.kefu.ui.ChatFragment;
import com.brilanor.android.brilanor.vendor.kefu.ui.ShortCutMessageActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main version starts the chat screen with no extras: it chats with the app's customer-service
 * account, sends what is typed, and sends the phrase picked on the short-message screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityChatTest {

    @Test
    public void chatsWithCustomerService() {
        EMChatManager.getInstance().login("member-1", "pw", null);
        ActivityChat activity = Robolectric.buildActivity(ActivityChat.class).setup().get();
        String kefu = ((com.brilanor.app.MZApplication) activity.getApplication()).hxkefuId;

        ChatFragment fragment = (ChatFragment) activity.getSupportFragmentManager().getFragments().get(0);
        find(fragment.getView(), EditText.class).setText("你好");
        find(fragment.getView(), Button.class).performClick();
        ShadowLooper.idleMainLooper();

        List<EMMessage> sent = EMChatManager.getInstance().getConversation(kefu).getAllMessages();
        assertEquals(1, sent.size());
        assertEquals("你好", sent.get(0).getBody());

        // the extra menu's short-message item opens the phrase list; a picked phrase is sent
        Intent pick = new Intent(activity, ShortCutMessageActivity.class);
        fragment.onExtendMenuItemClick(15, null);
        assertEquals(pick.getComponent(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent());
        fragment.onActivityResult(27, Activity.RESULT_OK, new Intent().putExtra("content", "在吗"));
        assertEquals(2, EMChatManager.getInstance().getConversation(kefu).getAllMessages().size());

        ShortCutMessageActivity phrases = Robolectric.buildActivity(ShortCutMessageActivity.class).setup().get();
        ListView list = (ListView) phrases.findViewById(R.id.list);
        list.performItemClick(list, 0, 0);
        assertEquals(list.getItemAtPosition(0), Shadows.shadowOf(phrases).getResultIntent().getStringExtra("content"));
    }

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
