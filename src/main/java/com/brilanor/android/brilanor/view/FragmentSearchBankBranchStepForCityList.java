/*
 * Loads the child areas of the host ActivitySearchBankBranch's provinceId from the local AreaModel
 * table and turns each one into a CityItem grouped by the first letter of its pinyin. The items
 * are shown sorted through CityAdapter. onCreateView builds the adapter over sortedCityItems
 * before the first load, and every later load refills that same list and then notifies the
 * adapter. The side bar scrolls to the first row of the touched letter, and a row tap hands the
 * city id back to the activity. refreashList and onHiddenChanged run the same load again to pick
 * up a new province.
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
import com.brilanor.android.brilanor.adapter.CityAdapter;
import com.brilanor.db.AreaModel;
import com.brilanor.util.sortlist.CharacterParser;
import com.brilanor.util.sortlist.PinyinComparator;
import com.brilanor.android.brilanor.view.myview.CityItem;
import com.brilanor.android.brilanor.view.myview.SideBar;
import com.brilanor.ui.ActivitySearchBankBranch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the cities under the province whose id the host activity holds in provinceId, sorted by
 * pinyin, with a letter side bar for jumping. Tapping a city stores its id as the activity's cityId
 * and opens the branch list.
 */
public class FragmentSearchBankBranchStepForCityList extends BaseFragment implements View.OnClickListener {
    CityAdapter cityAdapter;
    ListView cityListView;
    private SideBar sideBar;
    private TextView letterDialogText;
    //汉字转换成拼音的类
    private CharacterParser characterParser;

    //根据拼音来排列sortedCityItems中的数据
    private PinyinComparator pinyinComparator;

    private List<CityItem> cityItems = new ArrayList<CityItem>();

    /**
     * Backs both the adapter and the item-click lookup, and is only ever cleared and refilled, so
     * an adapter position and get(position) refer to the same row.
     */
    List<CityItem> sortedCityItems = new ArrayList<>();

    /**
     * Holds the last query result, rebuilt in full on every load.
     */
    private List<AreaModel> areas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_search_bank_branch_for_city_list, container, false);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        letterDialogText = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(letterDialogText);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String letter) {
                //该字母首次出现的位置
                int position = cityAdapter.getPositionForSection(letter.charAt(0));
                // getPositionForSection gives -1 when no row has that letter, and then the list
                // stays where it is. Otherwise the list jumps to the first row of the letter,
                // which relies on the rows being sorted.
                if (position != -1) {
                    cityListView.setSelection(position);
                }

            }
        });

        cityListView = (ListView) rootView.findViewById(R.id.country_lvcountry);
        // cityId is written before the switch, so the activity already holds the tapped city when
        // the branch list step starts.
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((ActivitySearchBankBranch) getActivity()).cityId = sortedCityItems.get(position).getId();
                ((ActivitySearchBankBranch) getActivity()).switchToFragmentSearchBankBranchStepForBranchList();
            }
        });
        // The adapter has to exist before loadAreas runs, because loadAreas ends with
        // notifyDataSetChanged on it.
        cityAdapter = new CityAdapter(getActivity(), sortedCityItems);
        cityListView.setAdapter(cityAdapter);

        loadAreas();

        return rootView;
    }

    private void loadAreas() {
        // Matches AreaModel rows whose parent_id equals the activity's current provinceId, so a
        // province with no children gives an empty list.
        List<AreaModel> models = new Select().from(AreaModel.class).where("parent_id = ?", ((ActivitySearchBankBranch) getActivity()).provinceId).execute();
        areas.clear();
        areas.addAll(models);

        List<CityItem> tempItems = buildCityItems();

        sortedCityItems.clear();
        sortedCityItems.addAll(tempItems);
        // buildCityItems returns the items in query order, so the pinyin order comes only from
        // this sort.
        Collections.sort(sortedCityItems, pinyinComparator);
        cityAdapter.notifyDataSetChanged();
    }

    /** Reloads the cities of the province the activity now holds. */
    public void refreashList() {
        loadAreas();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads from the activity's current provinceId whenever getUserVisibleHint() is false at
        // the moment the hidden state changes.
        if (!getUserVisibleHint()) {
            loadAreas();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    private List<CityItem> buildCityItems() {
        List<CityItem> cities = new ArrayList<>();

        for (int i = 0; i < areas.size(); i++) {
            CityItem city = new CityItem();
            city.setId(areas.get(i).a_id);
            city.setName(areas.get(i).name);

            //汉字转换成拼音
            String pinyin = characterParser.getSelling(areas.get(i).name);
            // Only the first pinyin character decides the group: a name whose pinyin starts with
            // "b" is grouped under "B", and one whose first character is a digit or a symbol is
            // grouped under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                city.setSortLetters(sortString.toUpperCase());
            } else {
                city.setSortLetters("#");
            }

            cities.add(city);
        }

        return cities;

    }

}
