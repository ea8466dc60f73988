/*
 * Checks that ActivityFeedBack refuses text made only of spaces, and sends a typed entry, trimmed,
 * with the type of the checked button. The server's feedback list is measured first, so only this
 * test's entry is read.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.server.Server;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Feedback (a registered screen nothing starts): an empty text is refused, a typed one reaches the server with its type. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedBackTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Test
    public void emptyTextIsRefusedATypedOneIsSent() throws Exception {
        Server server = TestServer.get();
        int before = server.feedback().size();
        ActivityFeedBack feedback = Robolectric.buildActivity(ActivityFeedBack.class).setup().get();

        ((EditText) feedback.findViewById(R.id.tv_feedback)).setText("   ");
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        assertEquals("输入框不能为空！", ShadowToast.getTextOfLatestToast());

        feedback.findViewById(R.id.rb_chucuo).performClick();
        ((EditText) feedback.findViewById(R.id.tv_feedback)).setText("  赎回到账时间能否提示？ ");
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        assertTrue(TestServer.await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, server.feedback().size());
        JSONObject sent = server.feedback().get(before);
        assertEquals("赎回到账时间能否提示？", sent.getString("content"));
        // The leading and trailing spaces were removed, and the rb_chucuo choice was sent as type
        // "3".
        assertEquals("3", sent.getString("type"));
    }
}
