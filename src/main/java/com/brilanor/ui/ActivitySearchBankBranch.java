/*
 * Drives a multi-step picker for a bank account's branch: a province and city list, a city list
 * and a branch list, with a city-area list that can be shown in between. Each switch method hides
 * every other fragment in fl_content. It creates its own fragment on first use and otherwise shows
 * the existing one, so each fragment is built at most once. mStringBuilder records a digit for
 * each step shown, and both back handlers read its tail to pick the previous step. A branch chosen
 * in ActivityCustomBankBranch comes back through onActivityResult and is returned to the caller
 * with provinceId and cityId.
 */
package com.brilanor.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.view.FragmentSearchBankBranchForProvinceAndCityList;
import com.brilanor.android.brilanor.view.FragmentSearchBankBranchStepForCityList;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择开户支行
 */
@SuppressLint("DefaultLocale")
public class ActivitySearchBankBranch extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Step history: "1", "2" or "3" is appended each time the province, city or branch step is
	 * shown, and the city-area step appends nothing. It is never trimmed, so it only grows, and
	 * only its last one or two characters are ever read.
	 */
	public StringBuilder mStringBuilder = new StringBuilder();
	private FragmentSearchBankBranchForProvinceAndCityList mFragmentSearchBankBranchForProvinceAndCityList;
	private FragmentSearchBankBranchStepForBranchList mFragmentSearchBankBranchStepForBranchList;
	private FragmentSearchBankBranchStepForCityAreaList mFragmentSearchBankBranchStepForCityAreaList;
	private FragmentSearchBankBranchStepForCityList mFragmentSearchBankBranchStepForCityList;

	private TextView btn_back;
	private TextView title;
	private TextView btn_bank_branch;
	
	public String bankCardNo = "";
	
	/**
	 * Public, and parsed as decimal integers in onActivityResult; each stays "0" unless something
	 * assigns it.
	 */
	public String provinceId="0",cityId="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the app object; onDestroy removes it again.
		app.addActivity(this);

		setContentView(R.layout.activity_search_bankbranch);

		// getStringExtra returns null when the caller set no "bankCardNo" extra, replacing the ""
		// default.
		bankCardNo = getIntent().getStringExtra("bankCardNo");
		initView();
		// Must run after initView, because every switch method writes to btn_bank_branch, btn_back
		// and title.
		switchToFragmentSearchBankBranchForProvinceAndCityList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	/**
	 * 初始化
	 */
	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText("取消");

		title = (TextView) findViewById(R.id.title);
		
		btn_bank_branch = (TextView) findViewById(R.id.btn_bank_branch);
		btn_bank_branch.setOnClickListener(this);
		

	}

	/**
	 * 选择省市
	 */
	public void switchToFragmentSearchBankBranchForProvinceAndCityList() {
		
		// The custom-branch button is hidden on every step except the branch list.
		btn_bank_branch.setVisibility(View.INVISIBLE);
		
		mStringBuilder.append("1");
		btn_back.setText("取消");
		title.setText("选择开户行");
		// The hide, add and show calls below all queue on this one inherited transaction and take
		// effect together at commit.
		ft = fm.beginTransaction();
		if (mFragmentSearchBankBranchForProvinceAndCityList == null) {
			mFragmentSearchBankBranchForProvinceAndCityList = new FragmentSearchBankBranchForProvinceAndCityList();
			ft.add(R.id.fl_content, mFragmentSearchBankBranchForProvinceAndCityList);
		} else {
			ft.show(mFragmentSearchBankBranchForProvinceAndCityList);
		}
		if (mFragmentSearchBankBranchStepForCityList != null) {
			ft.hide(mFragmentSearchBankBranchStepForCityList);
		}
		if (mFragmentSearchBankBranchStepForCityAreaList != null) {
			ft.hide(mFragmentSearchBankBranchStepForCityAreaList);
		}
		if (mFragmentSearchBankBranchStepForBranchList != null) {
			ft.hide(mFragmentSearchBankBranchStepForBranchList);
		}

		ft.commit();
	}

	/**
	 * 选择开户城市
	 */
	public void switchToFragmentSearchBankBranchStepForCityList() {
		
		btn_bank_branch.setVisibility(View.INVISIBLE);
		
		mStringBuilder.append("2");
		btn_back.setText("返回");
		title.setText("选择开户行城市");
		ft = fm.beginTransaction();
		if (mFragmentSearchBankBranchForProvinceAndCityList != null) {
			ft.hide(mFragmentSearchBankBranchForProvinceAndCityList);
		}
		if (mFragmentSearchBankBranchStepForCityList == null) {
			mFragmentSearchBankBranchStepForCityList = new FragmentSearchBankBranchStepForCityList();
			ft.add(R.id.fl_content, mFragmentSearchBankBranchStepForCityList);
		} else {
			ft.show(mFragmentSearchBankBranchStepForCityList);
			// refreashList runs only on a reused fragment, never on the one just created.
			mFragmentSearchBankBranchStepForCityList.refreashList();
		}
		if (mFragmentSearchBankBranchStepForCityAreaList != null) {
			ft.hide(mFragmentSearchBankBranchStepForCityAreaList);
		}
		if (mFragmentSearchBankBranchStepForBranchList != null) {
			ft.hide(mFragmentSearchBankBranchStepForBranchList);
		}

		ft.commit();
	}

	/**
	 * 城市区域
	 */
	public void switchToFragmentSearchBankBranchStepForCityAreaList() {
		
		// Unlike the other steps, this one leaves mStringBuilder, btn_back and title unchanged, so
		// the back handlers act as if the last recorded step were still showing.
		btn_bank_branch.setVisibility(View.INVISIBLE);
		
		ft = fm.beginTransaction();
		if (mFragmentSearchBankBranchForProvinceAndCityList != null) {
			ft.hide(mFragmentSearchBankBranchForProvinceAndCityList);
		}
		if (mFragmentSearchBankBranchStepForCityList != null) {
			ft.hide(mFragmentSearchBankBranchStepForCityList);
		}
		if (mFragmentSearchBankBranchStepForCityAreaList == null) {
			mFragmentSearchBankBranchStepForCityAreaList = new FragmentSearchBankBranchStepForCityAreaList();
			ft.add(R.id.fl_content, mFragmentSearchBankBranchStepForCityAreaList);
		} else {
			ft.show(mFragmentSearchBankBranchStepForCityAreaList);
		}
		if (mFragmentSearchBankBranchStepForBranchList != null) {
			ft.hide(mFragmentSearchBankBranchStepForBranchList);
		}

		ft.commit();
	}

	/**
	 * 选择开户支行
	 */
	public void switchToFragmentSearchBankBranchStepForBranchList() {
		
		btn_bank_branch.setVisibility(View.VISIBLE);
		
		mStringBuilder.append("3");
		btn_back.setText("返回");
		title.setText("选择开户支行");
		ft = fm.beginTransaction();
		if (mFragmentSearchBankBranchForProvinceAndCityList != null) {
			ft.hide(mFragmentSearchBankBranchForProvinceAndCityList);
		}
		if (mFragmentSearchBankBranchStepForCityList != null) {
			ft.hide(mFragmentSearchBankBranchStepForCityList);
		}
		if (mFragmentSearchBankBranchStepForCityAreaList != null) {
			ft.hide(mFragmentSearchBankBranchStepForCityAreaList);
		}
		if (mFragmentSearchBankBranchStepForBranchList == null) {
			mFragmentSearchBankBranchStepForBranchList = new FragmentSearchBankBranchStepForBranchList();
			ft.add(R.id.fl_content, mFragmentSearchBankBranchStepForBranchList);
		} else {
			ft.show(mFragmentSearchBankBranchStepForBranchList);
			// As with the city step, only a reused branch fragment gets refreash.
			mFragmentSearchBankBranchStepForBranchList.refreash();
		}

		ft.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd so the analytics can pair start and end.
		MobclickAgent.onPageStart("ActivitySearchBankBranch"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivitySearchBankBranch");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:

			// Back button: an empty history or a last step of 1 asks before leaving, and only "放弃"
			// finishes. Otherwise the last digit picks the step. For example, "12" returns to the
			// province list and the history becomes "121", while "123" returns to the city list
			// and the history becomes "1232".
			if (mStringBuilder.length() == 0 || mStringBuilder.toString().endsWith("1")) {
				showAlertDialog("提示", "你目前还没有成功设置银行支行信息，是否放弃？", "继续设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "放弃", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
			} else if (mStringBuilder.length() == 0 || mStringBuilder.toString().endsWith("2")) {
				switchToFragmentSearchBankBranchForProvinceAndCityList();
			} else if (mStringBuilder.length() == 0 || mStringBuilder.toString().endsWith("3")) {
				switchToFragmentSearchBankBranchStepForCityList();
			}
			break;
		case R.id.btn_bank_branch:
			
			Intent toActivityCustomBankBranch = new Intent(ActivitySearchBankBranch.this, ActivityCustomBankBranch.class);
			// 537 is the request code, but onActivityResult never checks it.
			startActivityForResult(toActivityCustomBankBranch, 537);
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {

		// The back key reads two characters where the button reads one. "13" (branch list reached
		// straight from the province step) returns to the province list, giving "131", while the
		// button sends "13" to the city list. "23" returns to the city list. A history ending in
		// "33" matches no branch.
		if (mStringBuilder.length() == 0 || mStringBuilder.toString().endsWith("1")) {
			showAlertDialog("提示", "你目前还没有成功设置银行支行信息，是否放弃？", "继续设置", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, "放弃", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		} else if (mStringBuilder.length() == 0 || mStringBuilder.toString().endsWith("2") || mStringBuilder.toString().endsWith("13")) {
			switchToFragmentSearchBankBranchForProvinceAndCityList();
		} else if (mStringBuilder.length() == 0 || mStringBuilder.toString().endsWith("23")) {
			switchToFragmentSearchBankBranchStepForCityList();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only resultCode is tested, so 201 from any started activity completes the selection.
		// data must be non-null in that case, because its extras are read.
		switch (resultCode) {
		case 201:
			Intent to = new Intent();
			to.putExtra("branchName", data.getStringExtra("branchName"));
			to.putExtra("branchId", data.getStringExtra("branchId"));
			// Integer.valueOf throws NumberFormatException unless provinceId and cityId hold
			// decimal integers; the default "0" becomes 0.
			to.putExtra("provinceId", Integer.valueOf(provinceId));
			to.putExtra("cityId", Integer.valueOf(cityId));
			// Hands the branch name, branch id and both ids to the caller under the inherited
			// result code, then closes this screen.
			setResult(activity_result_code_ActivitySearchBankBranch, to);
			finish();
			break;
		default:
			break;
		}
	}
}
