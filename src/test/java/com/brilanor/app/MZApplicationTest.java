/*
 * Runs MZApplication's real setup under Robolectric and feeds its response listener encrypted
 * replies the way the server sends them. The test instance subscribes to UserEvent and MsgEvent on
 * the default EventBus in setUp and unsubscribes in tearDown, so each test sees only the events it
 * causes. Each reply's messageCode decides which listener set on the application is called. The
 * same reply also fills sp and publishes events.
 */
package com.brilanor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brilanor.aes.AES;
import com.brilanor.event.MsgEvent;
import com.brilanor.event.UserEvent;
import com.brilanor.http.RequestManager;
import com.brilanor.im.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MZApplicationTest {

    private MZApplication app;
    /**
     * Events are stored in arrival order. With EventBus's default posting thread mode they are
     * delivered during post, so they are present as soon as onResponse returns.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onUserEvent(UserEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onMsgEvent(MsgEvent e) {
        events.add(e);
    }

    @Before
    public void setUp() {
        app = (MZApplication) RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from receiving events raised by later tests.
        EventBus.getDefault().unregister(this);
    }

    /** The server's way of answering: the JSON reply, AES-encrypted. */
    private static String reply(JSONObject json) throws Exception {
        // Encrypts the JSON text as UTF-8 bytes with the shared AES instance, giving the string
        // onResponse expects.
        return AES.getInstance().encrypt(json.toString().getBytes("UTF-8"));
    }

    @Test
    public void onCreateRanThroughItsRealCode() {
        assertNotNull(app.sp);
        assertNotNull(app.sp_app);
        // A freshly created application has show_guide set.
        assertTrue(app.show_guide);
        assertSame(MZApplication.hxSDKHelper, HXSDKHelper.getInstance());
        assertNotNull(HXSDKHelper.getInstance().getNotifier());
        // Cancelling a tag with nothing queued must complete without throwing.
        RequestManager.cancelAll("nothing-queued");
    }

    @Test
    public void loginReplyReachesTheLoginListenerAndFillsSp() throws Exception {
        final List<String> calls = new ArrayList<>();
        app.setLoginListener(new MZApplication.LoginListener() {
            @Override
            public void onLoginListener(boolean isLogin, String responseMsg) {
                calls.add("login:" + isLogin + ":" + responseMsg);
            }
        });
        app.setGetSmsVerifiCodeListener(new MZApplication.GetSmsVerifiCodeListener() {
            @Override
            public void onGetSMSAuthenticationListener(boolean isSuccess, String responseMsg, String key, int remainderTime) {
                calls.add("sms:" + isSuccess + ":" + key + ":" + remainderTime);
            }
        });

        JSONObject member = new JSONObject().put("userId", 7).put("userName", "alice").put("token", "tok-1")
                .put("phone", "13800000000").put("unreadMsgCount", 3);
        // messageCode 1 routes to the login listener, which gets true and the statusMsg value as
        // its message.
        app.responseListener().onResponse(reply(new JSONObject().put("messageCode", 1)
                .put("statusCode", "200").put("statusMsg", "ok").put("member", member)));

        assertEquals("[login:true:ok]", calls.toString());
        assertEquals(7, app.sp.getInt("userId", 0));
        assertEquals("alice", app.sp.getString("userName", null));
        assertEquals("tok-1", app.sp.getString("token", null));
        // The reply's unreadMsgCount is stored under the messageCount key.
        assertEquals(3, app.sp.getInt("messageCount", 0));
        // Exactly two events arrive, the MsgEvent carrying the unread count first and the
        // UserEvent carrying the user name second.
        assertEquals(2, events.size());
        assertEquals(3, ((MsgEvent) events.get(0)).getTotalMsg());
        assertEquals("alice", ((UserEvent) events.get(1)).getUserName());

        calls.clear();
        // messageCode 3 routes to the SMS listener: verificode arrives as the key and verifyStatus
        // as the remaining time, 60 here.
        app.responseListener().onResponse(reply(new JSONObject().put("messageCode", 3)
                .put("statusCode", "200").put("verificode", "4711").put("verifyStatus", 60)));
        assertEquals("[sms:true:4711:60]", calls.toString());
    }
}
