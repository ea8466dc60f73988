package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.view.FragmentSearchBankBranchForProvinceAndCityList;
import com.brilanor.android.brilanor.view.FragmentSearchBankBranchStepForCityList;
import com.brilanor.db.AreaModel;
import com.brilanor.TestServer;
import com.brilanor.server.Server;

import java.io.IOException;

import org.junit.BeforeClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The branch picker's first two steps are the other version's province and city lists over the
 * main version's area table: a province opens its cities, a city opens the branch list.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchBankBranchTest {

    /** The branch list, once shown, asks the server for the city's branches. */
    private static Server server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestServer.get();
    }

    @Test
    public void provinceThenCityOpensBranchList() {
        AreaModel.saveAreaModel("310000", "上海市", "上海市", "SH", "0", "1", "1");
        AreaModel.saveAreaModel("320000", "江苏省", "江苏省", "JS", "0", "1", "0");
        AreaModel.saveAreaModel("320100", "南京市", "江苏省南京市", "NJ", "320000", "2", "0");
        AreaModel.saveAreaModel("320200", "无锡市", "江苏省无锡市", "WX", "320000", "2", "0");
        AreaModel.saveAreaModel("310100", "上海市", "上海市", "SH", "310000", "2", "1");

        ActivitySearchBankBranch activity = Robolectric.buildActivity(ActivitySearchBankBranch.class,
                new Intent().putExtra("bankCardNo", "6222020000000000")).setup().get();

        ListView provinces = (ListView) fragment(activity, FragmentSearchBankBranchForProvinceAndCityList.class)
                .getView().findViewById(R.id.country_lvcountry);
        assertEquals(2, provinces.getCount());
        // sorted by pinyin: 江苏省 (jiangsu) before 上海市 (shanghai)
        provinces.performItemClick(provinces, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("320000", activity.provinceId);
        assertEquals("选择开户行城市", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        ListView cities = (ListView) fragment(activity, FragmentSearchBankBranchStepForCityList.class)
                .getView().findViewById(R.id.country_lvcountry);
        assertEquals(2, cities.getCount());
        cities.performItemClick(cities, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("320100", activity.cityId);
        assertEquals("选择开户支行", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(fragment(activity, FragmentSearchBankBranchStepForBranchList.class).isVisible());

        // back from the branch list shows the same province's cities again
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("选择开户行城市", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(2, cities.getCount());
    }

    private static Fragment fragment(ActivitySearchBankBranch activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }
}
