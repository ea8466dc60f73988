/*
 * Checks that page rows recorded for ActivityAbout are sent to the server and deleted only when
 * UM_UpdatePageStatistics is "1". The server's pageFlow list is measured first, so only rows added
 * by this test are compared. The service is run by hand twice, once with the switch off and once
 * with it on.
 */
package com.brilanor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.activeandroid.query.Select;
import com.brilanor.TestServer;
import com.brilanor.db.PageStatisticsModle;
import com.brilanor.server.Server;
import com.brilanor.ui.ActivityAbout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Page statistics: StatisticsUtils records a screen's start and end; UpdatePageStatisticsService
 * sends the stored rows (appPageFlow) when the app's switch is on and clears what was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePageStatisticsServiceTest {

    @Test
    public void storedPageStatisticsAreSentAndCleared() throws Exception {
        final Server server = TestServer.get();
        final int before = server.pageFlow().size();
        // Setting up and then pausing the about screen records two rows with pageMark "1", one for
        // its start and one for its end.
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().pause().get();
        assertEquals(2, new Select().from(PageStatisticsModle.class).where("pageMark = ?", "1").execute().size());

        // switched off (the default), nothing is sent
        Robolectric.buildService(UpdatePageStatisticsService.class).create().startCommand(0, 1);
        TestServer.await(() -> false);
        // Nothing new reached the server, measured against the count taken before the screen
        // opened.
        assertEquals(before, server.pageFlow().size());

        about.app.UM_UpdatePageStatistics = "1";
        Robolectric.buildService(UpdatePageStatisticsService.class).create().startCommand(0, 2);
        // The second run uses start id 2. The wait ends once the table is empty, meaning the sent
        // rows were cleared.
        assertTrue(TestServer.await(() -> new Select().from(PageStatisticsModle.class).execute().isEmpty()));
        List<String> sent = new ArrayList<String>();
        for (JSONObject row : server.pageFlow().subList(before, server.pageFlow().size())) {
            sent.add(row.getString("pageMark") + ":" + row.getInt("actType"));
        }
        // Each sent row is reduced to pageMark:actType, and both act types 1 and 2 must be present
        // for page 1; the message shows the list if the check fails.
        assertTrue(sent.toString(), sent.contains("1:1") && sent.contains("1:2"));
    }
}
