/*
 * Drives the push receiver end to end. Starting the main screen must leave a client id in sp_app
 * that the server holds as this device's token. Each payload then goes through PushManager and
 * must post exactly one notification, and tapping it starts the screen its type names. Type 2
 * opens the ad page, type 1 a product screen that depends on modelId, and type 5 the main screen.
 * Types 3 and 4 raise the unread counts and show the main screen's badge. The push and tap helpers
 * share the notification manager field and are called in that order.
 */
package com.brilanor.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;
import com.brilanor.server.Server;
import com.brilanor.ui.ActivityAdInfo;
import com.brilanor.ui.ActivityMain;
import com.brilanor.ui.ActivityProductInforSeven;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Pushes reach the manifest's receiver through the push SDK stand-in, as the SDK's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class GexinSdkMsgReceiverTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    private final MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void clientIdReachesTheServerAndEachPushTypeOpensItsScreen() throws Exception {
        final Server server = TestServer.get();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final String cid = app.sp_app.getString("cid", "");
        // The client id is read once, before the wait, so the wait can only pass if the id was
        // already stored when setup finished and the server later matches it to getDeviceId_2.
        assertTrue(TestServer.await(() -> !cid.isEmpty() && cid.equals(server.deviceToken(app.getDeviceId_2()))));

        String url = MZApplication.HUODONG_URL;
        assertEquals(ActivityAdInfo.class, tap(push("{\"title\":\"活动\",\"text\":\"新活动\",\"type\":2,\"value\":\"" + url + "\"}")).getClass());
        // For type 1 the string value becomes the started screen's int id extra: "101" gives 101.
        assertEquals(101, tap(push("{\"title\":\"新品\",\"type\":1,\"value\":\"101\",\"modelId\":7}")).getIntent().getIntExtra("id", 0));
        // The same type with another modelId starts a different product screen class.
        assertEquals(ActivityProductInforSeven.class, tap(push("{\"title\":\"活期\",\"type\":1,\"value\":\"201\",\"modelId\":9}")).getClass());
        assertEquals(ActivityMain.class, tap(push("{\"title\":\"首页\",\"type\":5}")).getClass());

        // a private message and a notice raise the unread counts the main screen's badge reads
        Notification personal = push("{\"title\":\"私信\",\"type\":3,\"messageId\":\"1\",\"value\":\"您好\"}");
        push("{\"title\":\"公告\",\"type\":4,\"messageId\":\"2\",\"value\":\"升级\"}");
        // Runs any main-looper work the two deliveries left queued before the counts and the badge
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, app.sp.getInt("unreadUserMsgCount", 0));
        assertEquals(1, app.sp.getInt("unreadSystemMsgCount", 0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_msg_state).getVisibility());
        // the earlier notification still opens its message, which then counts as read
        assertEquals(3, tap(personal).getIntent().getIntExtra("messageType", 0));
        // Opening the type 3 message brings the user count from 1 to 0.
        assertEquals(0, app.sp.getInt("unreadUserMsgCount", 0));
    }

    @Test
    public void aPayloadThatIsNotJsonMakesNoNotification() {
        Robolectric.buildActivity(ActivityMain.class).setup();
        // Bytes that do not parse as JSON must post nothing; idling first makes sure a posted
        // notification would already be visible.
        PushManager.getInstance().deliverPayload("not json".getBytes());
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /** A push arriving for this device; its notification (the others are cleared first). */
    private Notification push(String payload) {
        // Cancelling first lets the size check below expect exactly one notification and return it
        // at index 0; otherwise earlier pushes would pile up.
        notifications.cancelAll();
        PushManager.getInstance().deliverPayload(payload.getBytes());
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    /** Taps the notification and builds the screen it starts. */
    private Activity tap(Notification notification) throws Exception {
        // Sending the PendingIntent only records a start, so the started intent is read back and
        // the named class is built with it, keeping its extras.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }
}
