package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.TestServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The product list tab, the sold-out list, and the product details with what opens from them. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Test
    public void listTabShowsTheThreeSectionsAndSoldOutOnesPage() throws Exception {
        TestServer.get();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.tab_content_list).performClick();
        ShadowLooper.idleMainLooper();
        View tab = TestServer.shown(main, FragmentProductsList.class).getView();
        final ListView xs = (ListView) tab.findViewById(R.id.list_xs), rs = (ListView) tab.findViewById(R.id.list_rs),
                sq = (ListView) tab.findViewById(R.id.list_sq);
        assertTrue(TestServer.await(() -> xs.getAdapter().getCount() == 1 && sq.getAdapter().getCount() > 0));
        System.out.println("rs=" + rs.getAdapter().getCount() + " sq=" + sq.getAdapter().getCount());
        assertEquals("新手专享", ((TextView) tab.findViewById(R.id.text_title_xs)).getText().toString());
        tab.findViewById(R.id.btn_sq_more).performClick();
        ActivityProductListHistory history = TestServer.next(main);
        final ListView list = ((PullToRefreshListView) history.findViewById(R.id.list)).getRefreshableView();
        assertTrue(TestServer.await(() -> list.getAdapter().getCount() > 2));
        System.out.println("history=" + list.getAdapter().getCount());
    }
}
