/*
 * Checks that the service started by the main screen's me tab stores the member's bank cards as
 * BankCardModel rows, and stores nothing while logged out. The platform does not run the service
 * here: runService takes the tab's recorded start intent and runs GetUserDataService with it by
 * hand. Between the two runs the member logs in and binds a card through the server. The screen is
 * then resumed so the tab starts the service again.
 */
package com.brilanor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.activeandroid.query.Select;
import com.brilanor.R;
import com.brilanor.TestServer;
import com.brilanor.db.BankCardModel;
import com.brilanor.ui.ActivityMain;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The "me" tab starts GetUserDataService (action InitUserDataService), which stores the member's cards locally. */
@RunWith(RobolectricTestRunner.class)
public class GetUserDataServiceTest {

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Test
    public void theMeTabStoresTheMembersCards() throws Exception {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        // logged out, the server refuses the list and nothing is stored
        main.findViewById(R.id.tab_content_me).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        runService();
        // The condition never holds, so this is only a wait that gives any reply time to arrive
        // before the table is checked for emptiness.
        TestServer.await(() -> false);
        assertTrue(new Select().from(BankCardModel.class).execute().isEmpty());

        // The pause and the later resume make the tab record a second start intent for runService
        // to find.
        controller.pause();
        TestServer.Member m = TestServer.loginNewMember();
        String token = main.app.sp.getString("token", ""), card = "6222021234567890123";
        // The identity number is a fixed prefix followed by the phone from its fourth digit on, so
        // it follows the member's phone.
        TestServer.postAs(token, "mobile/member/bindBankCardApp.htm", "realName", "张三", "identNum", "1101011990" + m.phone.substring(3),
                "bankCardNo", card, "phone", m.phone);
        // Binding is confirmed with the last SMS code the server issued to that phone; only after
        // this is there a card for the service to fetch.
        TestServer.postAs(token, "mobile/member/determineApp.htm", "bankCardNo", card, "phone", m.phone,
                "verifyCode", TestServer.get().lastSmsCode(m.phone));

        controller.resume();
        runService();
        final int userId = main.app.sp.getInt("userId", 0);
        // userId is read once the member is logged in. The wait passes when at least one row for
        // that user exists, and the lines below check there is exactly one, with the bound number,
        // bank and name.
        assertTrue(TestServer.await(() -> !new Select().from(BankCardModel.class).where("userId = ?", userId).execute().isEmpty()));
        List<BankCardModel> cards = new Select().from(BankCardModel.class).where("userId = ?", userId).execute();
        assertEquals(1, cards.size());
        assertEquals(card, cards.get(0).bankCardNo);
        assertEquals("中国工商银行", cards.get(0).bankName);
        assertEquals("张三", cards.get(0).userName);
    }

    /** Runs the service as the "me" tab started it (on showing, or when the screen comes back). */
    private static void runService() {
        Intent started;
        // Skips other services started in the meantime. The loop relies on the service's intent
        // having been recorded, because a null from getNextStartedService ends in an exception at
        // getAction.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"com.brilanor.service.InitUserDataService".equals(started.getAction()));
        // create followed by startCommand with flags 0 and start id 1 runs the service as a single
        // start.
        Robolectric.buildService(GetUserDataService.class, started).create().startCommand(0, 1);
    }
}
