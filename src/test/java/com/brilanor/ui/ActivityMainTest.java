package com.brilanor.ui;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void launcherShowsTheServersRecommendedProductOnTheHomeTab() throws Exception {
        TestServer.get();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final TextView name = (TextView) main.findViewById(R.id.product_name);
        assertTrue(TestServer.await(() -> "新手专享7天".equals(name.getText().toString())));
    }
}
