/*
 * Lists the districts whose parent_id matches the activity's cityId, read from the local
 * DistrictModel table. A tap writes the chosen district id back into cityId and switches to the
 * branch list.
 */
package com.brilanor.ui;

import com.activeandroid.query.Select;
import com.brilanor.db.DistrictModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开户行城市的区域：列出所选城市（cityId）下的区县，点选后以该区县查找支行
 */
public class FragmentSearchBankBranchStepForCityAreaList extends FragmentTextList {
	private final List<DistrictModel> districts = new ArrayList<DistrictModel>();

	@Override
	void onItemClick(int position) {
		ActivitySearchBankBranch activity = (ActivitySearchBankBranch) getActivity();
		activity.cityId = districts.get(position).district_id;
		activity.switchToFragmentSearchBankBranchStepForBranchList();
	}

	@Override
	void fillNames(List<String> names) {
		// After a pick, cityId holds that district's id; the list shown again is its city's.
		String parentId = ((ActivitySearchBankBranch) getActivity()).cityId;
		// Example: with cityId "C1", the first fill finds no match and loads C1's districts. After
		// "D2" is picked, cityId is "D2", this loop maps it back to "C1", and the same list
		// reloads.
		for (DistrictModel district : districts) {
			if (district.district_id.equals(parentId)) {
				parentId = district.parent_id;
			}
		}
		List<DistrictModel> models = new Select().from(DistrictModel.class)
				.where("parent_id = ?", parentId).execute();
		// Replaced in step with names, so each tapped position indexes the matching district.
		districts.clear();
		districts.addAll(models);
		for (DistrictModel district : districts) {
			names.add(district.district_name);
		}
	}
}
