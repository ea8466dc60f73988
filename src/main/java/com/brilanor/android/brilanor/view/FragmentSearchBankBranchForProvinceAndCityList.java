/*
 * onCreate loads area rows through ActiveAndroid, and onCreateView builds the screen from the
 * level-1 rows. Each row becomes a CityItem with an index letter from its pinyin. The items are
 * sorted with PinyinComparator and handed to CityAdapter. The side bar jumps the list to the first
 * item of the touched letter. sortedItems is also used to map a clicked position back to an area
 * id, which works because the adapter shows that same sorted list.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.brilanor.R;
import com.brilanor.db.AreaModel;
import com.brilanor.util.sortlist.CharacterParser;
import com.brilanor.util.sortlist.PinyinComparator;
import com.brilanor.android.brilanor.adapter.CityAdapter;
import com.brilanor.android.brilanor.view.myview.CityItem;
import com.brilanor.android.brilanor.view.myview.SideBar;
import com.brilanor.ui.ActivitySearchBankBranch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Lists level-1 areas sorted by pinyin, with a letter side bar. Choosing one stores it on
 * ActivitySearchBankBranch and opens the city list of that province.
 */
public class FragmentSearchBankBranchForProvinceAndCityList extends BaseFragment implements View.OnClickListener {

    private CharacterParser pinyinHelper;
    private SideBar sideBar;
    private TextView dialogText;
    private List<AreaModel> level1Areas;
    private List<AreaModel> provinceAndCityAreas;
    ListView countryListView;
    private List<CityItem> sortedItems;
    private PinyinComparator comparator;


    private HashMap letterToPosition = new HashMap();
    private HashMap positionToLetter = new HashMap();

    private String searchText = "";

    CityAdapter adapter;

    /**
     * This picks the branch taken in the item click listener; no code in this class changes it
     * from 1.
     */
    int currentLevel = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The query runs in onCreate, before onCreateView calls buildCityItems, which reads
        // level1Areas. Level is matched as the text "1".
        level1Areas = new Select()
                .from(AreaModel.class)
                .where("level = ?", "1")
                .execute();
        provinceAndCityAreas = new Select()
                .from(AreaModel.class)
                .where("level != ?", "3")
                .execute();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_search_bank_branch_for_province_and_city_list, container, false);

        pinyinHelper = CharacterParser.getInstance();
        comparator = new PinyinComparator();

        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means no item has that letter, so the list is left where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    countryListView.setSelection(position);
                }
            }
        });

        countryListView = (ListView) rootView.findViewById(R.id.country_lvcountry);
        countryListView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In either branch cityId is set, and the branch list sends it as kId. A province
                // opens the city list of that province; a city opens the branch list.
                if (currentLevel == 1) {
                    ((ActivitySearchBankBranch) getActivity()).provinceId = sortedItems.get(position).getId();
                    ((ActivitySearchBankBranch) getActivity()).cityId = sortedItems.get(position).getId();
                    ((ActivitySearchBankBranch) getActivity()).switchToFragmentSearchBankBranchStepForCityList();
                } else if (currentLevel == 2) {
                    ((ActivitySearchBankBranch) getActivity()).cityId = sortedItems.get(position).getId();
                    ((ActivitySearchBankBranch) getActivity()).switchToFragmentSearchBankBranchStepForBranchList();
                }
            }
        });

        sortedItems = buildCityItems();
        // The sort must happen before the adapter is built, so that positions, section lookups and
        // sortedItems.get(position) all use the same order.
        Collections.sort(sortedItems, comparator);
        adapter = new CityAdapter(getActivity(), sortedItems);
        countryListView.setAdapter(adapter);

        return rootView;
    }

    private List<CityItem> buildCityItems() {

        List<CityItem> items = new ArrayList<>();

        for (int i = 0; i < level1Areas.size(); i++) {
            CityItem item = new CityItem();
            item.setId(level1Areas.get(i).a_id);
            item.setName(level1Areas.get(i).name);
            String pinyin = "";
            // This name gets a fixed pinyin instead of the helper's conversion, so it always sorts
            // under "C".
            if (level1Areas.get(i).name.equals("重庆市")) {
                pinyin = "chongqingshi";
            } else {
                pinyin = pinyinHelper.getSelling(level1Areas.get(i).name);
            }
            // The letter comes from the first pinyin character. An empty pinyin string would make
            // substring throw.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // Anything outside A–Z, such as a digit or an unconverted character, is grouped under
            // "#".
            if (sortString.matches("[A-Z]")) {
                item.setLetter(sortString.toUpperCase());
            } else {
                item.setLetter("#");
            }
            items.add(item);
        }
        return items;
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


}
