/*
 * Walks the bank-branch picker of ActivitySearchBankBranch through its steps. The first test seeds
 * AreaModel rows directly, then clicks a province and a city, checking the activity's provinceId,
 * cityId and title at each step, and that back returns to the city step. branchListOfTheCard
 * reaches the picker the way a member does, from a bound card's detail screen, after DBinitService
 * has filled the area table. The two save tests either pick a listed branch or type one in.
 * savedCard then hands the picker's result back to the card screen and reads the saved card from
 * the server.
 */
package com.brilanor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.view.FragmentSearchBankBranchForProvinceAndCityList;
import com.brilanor.android.brilanor.view.FragmentSearchBankBranchStepForCityList;
import com.brilanor.android.brilanor.service.DBinitService;
import com.brilanor.android.brilanor.view.myview.CityItem;
import com.brilanor.util.sortlist.SortModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.db.AreaModel;
import com.brilanor.TestServer;
import com.brilanor.server.Server;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The branch picker's first two steps are the other version's province and city lists over the
 * main version's area table: a province opens its cities, a city opens the branch list.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchBankBranchTest {

    /** The branch list, once shown, asks the server for the city's branches. */
    private static Server server;

    /**
     * Started once per class; the tests below reach the server through TestServer's static helpers
     * rather than this field.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        server = TestServer.get();
    }

    @After
    public void finishScreens() {
        TestServer.finishAll();
    }

    @Test
    public void provinceThenCityOpensBranchList() {
        // The fifth argument is the parent code: "0" marks the two provinces, and "320000" parents
        // two cities, so the province list and the first city list each get two rows from these
        // five.
        AreaModel.saveAreaModel("310000", "上海市", "上海市", "SH", "0", "1", "1");
        AreaModel.saveAreaModel("320000", "江苏省", "江苏省", "JS", "0", "1", "0");
        AreaModel.saveAreaModel("320100", "南京市", "江苏省南京市", "NJ", "320000", "2", "0");
        AreaModel.saveAreaModel("320200", "无锡市", "江苏省无锡市", "WX", "320000", "2", "0");
        AreaModel.saveAreaModel("310100", "上海市", "上海市", "SH", "310000", "2", "1");

        ActivitySearchBankBranch activity = Robolectric.buildActivity(ActivitySearchBankBranch.class,
                new Intent().putExtra("bankCardNo", "6222020000000000")).setup().get();

        ListView provinces = (ListView) fragment(activity, FragmentSearchBankBranchForProvinceAndCityList.class)
                .getView().findViewById(R.id.country_lvcountry);
        // Only the two rows whose parent is "0" are listed as provinces.
        assertEquals(2, provinces.getCount());
        // sorted by pinyin: 江苏省 (jiangsu) before 上海市 (shanghai)
        provinces.performItemClick(provinces, 0, 0);
        // Running the looper lets the posted step change happen before the title and the city
        // fragment are checked.
        ShadowLooper.idleMainLooper();
        // Row 0 is 320000 because of the pinyin order noted above.
        assertEquals("320000", activity.provinceId);
        assertEquals("选择开户行城市", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        ListView cities = (ListView) fragment(activity, FragmentSearchBankBranchStepForCityList.class)
                .getView().findViewById(R.id.country_lvcountry);
        // Both children of 320000 are shown; 310100 belongs to the other province and is left out.
        assertEquals(2, cities.getCount());
        cities.performItemClick(cities, 0, 0);
        ShadowLooper.idleMainLooper();
        // Row 0 here is 320100, the first of the two sorted cities.
        assertEquals("320100", activity.cityId);
        assertEquals("选择开户支行", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(fragment(activity, FragmentSearchBankBranchStepForBranchList.class).isVisible());

        // back from the branch list shows the same province's cities again
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("选择开户行城市", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The same ListView reference is read again, checking that going back keeps its two rows.
        assertEquals(2, cities.getCount());
    }

    /**
     * A member with an ICBC card (whose bank needs the branch); the area table filled by the service
     * the launcher starts; the card's branch row opens the search, which shows 北京市's branches.
     */
    private static ActivitySearchBankBranch branchListOfTheCard(ActivityBankCardInfo[] info, Intent[] search) throws Exception {
        // A logged-in member with one bound card; the card ending 7891 is looked up again below.
        TestServer.Member m = TestServer.loginNewMember();
        TestServer.verifyAndBindCard(m, "周九", "6222021234567891");
        ActivityMain main = TestServer.start(ActivityMain.class, new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class));
        Intent start = shadowOf(main).getNextStartedService();
        // Services that ActivityMain started are taken from the shadow in order until
        // DBinitService turns up; an intent without a component counts as a mismatch.
        while (!DBinitService.class.getName().equals(start.getComponent() == null ? null : start.getComponent().getClassName())) {
            start = shadowOf(main).getNextStartedService();
        }
        // Running handleIntent synchronously fills the area table before the picker reads it.
        Robolectric.buildIntentService(DBinitService.class, start).create().handleIntent();

        info[0] = BankCardTest.info(BankCardTest.myCards(), "7891");
        // The branch row must be visible for this card before its bank-info text is clicked.
        assertEquals(View.VISIBLE, info[0].findViewById(R.id.ll_bank_branch).getVisibility());
        info[0].findViewById(R.id.text_bankinfo).performClick();
        search[0] = shadowOf(info[0]).getNextStartedActivity();
        ActivitySearchBankBranch activity = TestServer.start(ActivitySearchBankBranch.class, search[0]);
        ListView provinces = (ListView) fragment(activity, FragmentSearchBankBranchForProvinceAndCityList.class)
                .getView().findViewById(R.id.country_lvcountry);
        // The 31 provinces come from the table that DBinitService filled, not from seeded rows.
        assertEquals(31, provinces.getCount());
        // The province and its city share the same name, so clickArea is given the same name on
        // both lists.
        clickArea(provinces, "北京市");
        clickArea((ListView) fragment(activity, FragmentSearchBankBranchStepForCityList.class).getView()
                .findViewById(R.id.country_lvcountry), "北京市");
        final ListAdapter branches = TestServer.rows((PullToRefreshListView) fragment(activity,
                FragmentSearchBankBranchStepForBranchList.class).getView().findViewById(R.id.country_lvcountry));
        // TestServer.rows returns the adapter behind the pull-to-refresh list; await waits for the
        // two branches that the test server returns for this city.
        assertTrue(TestServer.await(() -> branches.getCount() == 2));
        return activity;
    }

    /**
     * Finds a row by its CityItem name instead of by position, so the test does not depend on the
     * full table's sort order. It clicks the first match and runs the looper so that the next step
     * is shown.
     */
    private static void clickArea(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((CityItem) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.performItemClick(list, i, 0);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no row has the given name.
        throw new AssertionError(name + " not listed");
    }

    /** The search's answer handed back to the card screen, which saves it on the server. */
    private static JSONObject savedCard(ActivityBankCardInfo info, Intent search, ActivitySearchBankBranch activity) throws Exception {
        // The picker must finish itself once a branch has been chosen or typed.
        assertTrue(activity.isFinishing());
        // receiveResult delivers the picker's result code and intent to the card screen as
        // onActivityResult would, and that starts the card screen's save request.
        shadowOf(info).receiveResult(search, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // Waiting for the card screen's success toast ensures the save has reached the server
        // before the cards are read.
        assertTrue(TestServer.await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast())));
        // Index 0 is the card that branchListOfTheCard bound, which is the member's only card.
        return BankCardTest.cards().getJSONObject(0);
    }

    @Test
    public void aBranchChosenFromTheListIsSavedOnTheCard() throws Exception {
        // One-element arrays let branchListOfTheCard hand back the card screen and the search
        // intent alongside its return value.
        ActivityBankCardInfo[] info = new ActivityBankCardInfo[1];
        Intent[] search = new Intent[1];
        ActivitySearchBankBranch activity = branchListOfTheCard(info, search);
        PullToRefreshListView list = (PullToRefreshListView) fragment(activity, FragmentSearchBankBranchStepForBranchList.class)
                .getView().findViewById(R.id.country_lvcountry);
        // The loop calls TestServer.rows on each pass and does not stop at a match.
        for (int i = 0; i < TestServer.rows(list).getCount(); i++) {
            if (((SortModel) TestServer.rows(list).getItem(i)).getName().equals("中国工商银行北京海淀支行")) {
                // the list's first row is its pull-to-refresh header
                list.getRefreshableView().performItemClick(null, i + 1, 0);
            }
        }
        JSONObject card = savedCard(info[0], search[0], activity);
        assertEquals("中国工商银行北京海淀支行", card.getString("bankBranch"));
        // The branch id and the province and city codes travel with the chosen row into the saved
        // card.
        assertEquals("102100000125", card.getString("branchId"));
        assertEquals(110000, card.getInt("provinceId"));
        assertEquals(110100, card.getInt("cityId"));
        assertEquals(1, card.getInt("enable"));
    }

    @Test
    public void aBranchTypedInIsSavedOnTheCard() throws Exception {
        ActivityBankCardInfo[] info = new ActivityBankCardInfo[1];
        Intent[] search = new Intent[1];
        ActivitySearchBankBranch activity = branchListOfTheCard(info, search);
        // The button for a typed-in branch belongs to the picker itself and is visible once the
        // branch list step is reached.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_bank_branch).getVisibility());
        activity.findViewById(R.id.btn_bank_branch).performClick();
        Intent toCustom = shadowOf(activity).getNextStartedActivity();
        ActivityCustomBankBranch custom = TestServer.start(ActivityCustomBankBranch.class, toCustom);
        ((EditText) custom.findViewById(R.id.input_custom_branch)).setText("中国工商银行北京望京支行");
        custom.findViewById(R.id.btn_action_save).performClick();
        assertTrue(custom.isFinishing());
        // The custom screen's result goes back to the picker first, which must then finish with it
        // as its own result for savedCard to pass on.
        shadowOf(activity).receiveResult(toCustom, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        assertEquals("中国工商银行北京望京支行", savedCard(info[0], search[0], activity).getString("bankBranch"));
    }

    /**
     * Returns the first added fragment of the given class, so each step is found without knowing
     * its tag or id; fails the test if none has been added.
     */
    private static Fragment fragment(ActivitySearchBankBranch activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }
}
