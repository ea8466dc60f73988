package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.android.brilanor.view.FragmentMsgSystem;
import com.brilanor.android.brilanor.view.FragmentMsgUser;
import com.brilanor.TestServer;
import com.brilanor.server.Server;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Scanner;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message screen's tabs are the other version's notice and private-message lists: the notices
 * come from the server's router, the private list asks a logged-out user to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMsgTest {

    private static Server server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestServer.get();
    }

    @Test
    public void tabsShowNoticesAndLoginHint() throws Exception {
        ActivityMsg activity = Robolectric.buildActivity(ActivityMsg.class).setup().get();

        Fragment system = null, user = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMsgSystem) system = f;
            if (f instanceof FragmentMsgUser) user = f;
        }
        assertTrue(system != null && user != null);

        ListView notices = (ListView) system.getView().findViewById(R.id.msg_list_view_system);
        for (int i = 0; i < 500 && notices.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, notices.getAdapter().getCount());
        View first = notices.getAdapter().getView(0, null, notices);
        assertEquals("新版本上线", ((TextView) first.findViewById(R.id.text_title)).getText().toString());

        assertTrue(texts(user.getView()).contains("登录后才能查看私信消息"));
    }

    @Test
    public void privateTabListsTheMembersMessages() throws Exception {
        // a member registered and logged in on the server; the login reply's userId and token as
        // the main version's login stores them
        String phone = "13700000009";
        post("mobile/getSmsVerifiCode.htm", "phone=" + phone + "&type=28");
        String password = URLEncoder.encode(Base64.getEncoder().encodeToString("abc12345YOUR_KEY".getBytes("UTF-8")), "UTF-8");
        post("mobile/registrationMember.htm", "phone=" + phone + "&verificode=" + server.lastSmsCode(phone) + "&password=" + password);
        JSONObject member = new JSONObject(post("mobile/mobile_login.htm", "m_username=" + phone + "&m_password=" + password))
                .getJSONObject("member");
        ((MZApplication) RuntimeEnvironment.getApplication()).sp.edit().putInt("userId", member.getInt("userId"))
                .putString("token", member.getString("token")).commit();

        ActivityMsg activity = Robolectric.buildActivity(ActivityMsg.class).setup().get();
        Fragment user = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMsgUser) user = f;
        }
        ListView messages = (ListView) user.getView().findViewById(R.id.msg_list_view_user);
        for (int i = 0; i < 500 && messages.getAdapter().getCount() < 1; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, messages.getAdapter().getCount());
        View first = messages.getAdapter().getView(0, null, messages);
        assertEquals("注册礼包已到账", ((TextView) first.findViewById(R.id.text_title)).getText().toString());
    }

    /** A plain form POST to the server, its reply as text. */
    private static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        String reply = in.hasNext() ? in.next() : "";
        in.close();
        return reply;
    }

    private static String texts(View view) {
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
