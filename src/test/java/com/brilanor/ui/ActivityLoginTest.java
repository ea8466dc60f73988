package com.brilanor.ui;

import static org.junit.Assert.assertEquals;

import com.brilanor.TestServer;
import com.brilanor.app.MZApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    @Test
    public void probe() throws Exception {
        TestServer.Member m = TestServer.loginNewMember();
        MZApplication app = (MZApplication) RuntimeEnvironment.getApplication();
        assertEquals(m.phone, app.sp.getString("phone", ""));
    }
}
