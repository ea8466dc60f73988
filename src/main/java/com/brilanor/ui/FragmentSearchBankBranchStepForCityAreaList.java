package com.brilanor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.brilanor.db.DistrictModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开户行城市的区域：列出所选城市（cityId）下的区县，点选后以该区县查找支行
 */
public class FragmentSearchBankBranchStepForCityAreaList extends BaseFragment {
	private final List<DistrictModel> districts = new ArrayList<DistrictModel>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ActivitySearchBankBranch activity = (ActivitySearchBankBranch) getActivity();
				activity.cityId = districts.get(position).district_id;
				activity.switchToFragmentSearchBankBranchStepForBranchList();
			}
		});
		refreshList();
		return list;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden)
			refreshList();
	}

	private void refreshList() {
		List<DistrictModel> models = new Select().from(DistrictModel.class)
				.where("parent_id = ?", ((ActivitySearchBankBranch) getActivity()).cityId).execute();
		districts.clear();
		districts.addAll(models);
		names.clear();
		for (DistrictModel district : districts) {
			names.add(district.district_name);
		}
		adapter.notifyDataSetChanged();
	}
}
