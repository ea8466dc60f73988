/*
 * Checks that BroadcastReceiverForScreen passes screen-off and screen-on broadcasts to its
 * listener as false and true, but only after registerAction has registered it for those actions. A
 * broadcast sent before that leaves the list empty.
 */
package com.brilanor.broadcastreceiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverForScreenTest {

    @Test
    public void screenOnAndOffReachTheListenerOnlyAfterRegistering() {
        Application app = RuntimeEnvironment.getApplication();
        // Collects each state the listener reports, in arrival order; it is final so the anonymous
        // listener can append to it.
        final List<Boolean> seen = new ArrayList<>();
        BroadcastReceiverForScreen receiver = new BroadcastReceiverForScreen(app);
        receiver.setScreenStateListener(new BroadcastReceiverForScreen.ScreenStateListener() {
            @Override
            public void onScreenStateListener(boolean isScreenOn) {
                seen.add(isScreenOn);
            }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so it must be idled before counting;
        // otherwise the list is empty either way and this check proves nothing.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, seen.size());

        receiver.registerAction(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(2, seen.size());
        assertEquals(Boolean.FALSE, seen.get(0));
        assertEquals(Boolean.TRUE, seen.get(1));
    }
}
