/*
 * Drives a three-step bank branch picker: province list, city list, then branch list, all sharing
 * the container R.id.fl_bank_ontent. Each show method swaps the visible fragment, updates the back
 * button and title, and records the fragment in fragmentStack. goBack and the system back key pop
 * fragmentStack one step at a time, and finish the activity once only the first step remains. The
 * btn_share button opens ActivityUserDefinedBank with request code 201. A result code of 201 from
 * it is relayed to this activity's caller, and then this activity finishes.
 */
package com.brilanor.android.brilanor.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.npackage.frame.base.BaseFragmentActivity;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class ActivitySearchBankBranch extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView btnBack;
	private TextView titleView;

	public TextView btnShare;

	private FragmentSearchBankBranchForProvinceAndCityList provinceFragment;
	private FragmentSearchBankBranchStepForCityList cityFragment;
	private FragmentSearchBankBranchStepForBranchList branchFragment;

	/**
	 * Holds the steps in the order they were first pushed, with no duplicates; the last entry is
	 * the visible step. onCreate always pushes the province fragment, so back handling sees at
	 * least one entry.
	 */
	private ArrayList<Fragment> fragmentStack = new ArrayList<Fragment>(3);

	public int bankCardId = 0;
	public String provinceId = null;
	public String cityId = null;
	public String bankId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_bankbranch);
		Intent intent = getIntent();
		// bankCardId falls back to 0 when the Intent has no such extra; bankId is null in that
		// case.
		bankCardId = intent.getIntExtra("bankCardId", 0);
		bankId = intent.getStringExtra("bankId");
		// Must run before hasTitleView, because it binds btnBack and titleView, which hasTitleView
		// writes to at once.
		updateButtons();

		hasTitleView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Despite its name, this binds the toolbar views and wires the clicks. btnShare is set to GONE
	 * but still gets a right-hand drawable. setBounds is needed because setCompoundDrawables draws
	 * with the drawable's existing bounds, and without them it would have no size.
	 */
	public void updateButtons() {
		btnBack = (TextView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnBack.setText("取消");
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("选择开户行");
		btnShare = (TextView) findViewById(R.id.btn_share);
		btnShare.setVisibility(View.GONE);
		Drawable deleteDrawable = this.app.getResources().getDrawable(
				R.drawable.more_delete_selector);
		deleteDrawable
				.setBounds(0, 0, deleteDrawable.getMinimumWidth(),
						deleteDrawable.getMinimumHeight());
		btnShare.setCompoundDrawables(null, null, deleteDrawable, null);
		btnShare.setOnClickListener(this);
	}

	/**
	 * Despite its name, this shows the province step. It hides the city and branch fragments if
	 * they exist, then pushes the province fragment.
	 */
	public void hasTitleView() {
		btnBack.setText("取消");
		titleView.setText("选择开户行");

		fragmentTransaction = fragmentManager.beginTransaction();
		if (provinceFragment == null) {
			provinceFragment = new FragmentSearchBankBranchForProvinceAndCityList();
			fragmentTransaction.add(R.id.fl_bank_ontent, provinceFragment);
		} else {
			fragmentTransaction.show(provinceFragment);
		}

		if (cityFragment != null) {
			fragmentTransaction.hide(cityFragment);
		}

		if (branchFragment != null) {
			fragmentTransaction.hide(branchFragment);
		}

		fragmentTransaction.commit();

		pushBackStack(provinceFragment);
	}

	/**
	 * Skips null and any fragment already on the stack. For example, showing the city step twice
	 * still leaves [province, city].
	 */
	private void pushBackStack(Fragment fragment) {
		if (fragment != null && !fragmentStack.contains(fragment)) {
			fragmentStack.add(fragment);
		}
	}

	/**
	 * Shows the city step. Because goBack removes popped fragments from the stack, returning here
	 * later pushes the city fragment again.
	 */
	public void showCityStep() {
		btnBack.setText("返回");
		titleView.setText("选择开户行城市");

		fragmentTransaction = fragmentManager.beginTransaction();

		if (provinceFragment != null) {
			fragmentTransaction.hide(provinceFragment);
		}

		if (branchFragment != null) {
			fragmentTransaction.hide(branchFragment);
		}

		if (cityFragment == null) {
			cityFragment = new FragmentSearchBankBranchStepForCityList();
			fragmentTransaction.add(R.id.fl_bank_ontent, cityFragment);
		}

		fragmentTransaction.show(cityFragment).commit();

		pushBackStack(cityFragment);
	}

	public void showBranchStep() {
		btnBack.setText("返回");
		titleView.setText("选择开户支行");

		fragmentTransaction = fragmentManager.beginTransaction();

		if (provinceFragment != null) {
			fragmentTransaction.hide(provinceFragment);
		}

		if (cityFragment != null) {
			fragmentTransaction.hide(cityFragment);
		}

		if (branchFragment == null) {
			branchFragment = new FragmentSearchBankBranchStepForBranchList();
			fragmentTransaction.add(R.id.fl_bank_ontent, branchFragment);
		}

		fragmentTransaction.show(branchFragment).commit();

		pushBackStack(branchFragment);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * With one entry left, the activity finishes. Otherwise it hides the top fragment, shows the
	 * one below, flips their user-visible hints, and removes the top. For example, [province,
	 * city, branch] becomes [province, city] with the city list showing. The title and back button
	 * text are then chosen by matching the now-visible fragment's class name against the three
	 * step classes.
	 */
	private void goBack() {
		if (fragmentStack.size() == 1) {
			finish();
		} else {
			int currentIndex = fragmentStack.size() - 1;
			Fragment beHideFragment = fragmentStack
					.get(currentIndex);
			Fragment beShowFragment = fragmentStack.get(currentIndex - 1);

			beHideFragment.setUserVisibleHint(false);
			beShowFragment.setUserVisibleHint(true);

			fragmentManager.beginTransaction().hide(beHideFragment)
					.show(beShowFragment).commit();

			fragmentStack.remove(beHideFragment);
			String name = beShowFragment.getClass().getName();

			if (FragmentSearchBankBranchStepForBranchList.class.getName()
					.equals(name)) {
				titleView.setText("选择开户支行");
				btnBack.setText("返回");
			} else {
				if (FragmentSearchBankBranchStepForCityList.class.getName()
						.equals(name)) {
					titleView.setText("选择开户城市");
					btnBack.setText("返回");
				} else {
					if (FragmentSearchBankBranchForProvinceAndCityList.class
							.getName().equals(name)) {
						titleView.setText("选择开户行城市");
						btnBack.setText("取消");
					}
				}
			}
		}
	}

	/**
	 * The share button opens the custom branch screen in two cases. The first is when both
	 * provinceId and cityId are non-empty. The second is when they are not both set but cityId
	 * matches isMunicipality. For example, provinceId null with cityId "310000" still proceeds,
	 * while cityId null shows a toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			goBack();
			break;

		case R.id.btn_share:
			if (provinceId == null || cityId == null || provinceId.equals("")
					|| cityId.equals("")) {
				if (!isMunicipality()) {
					showInfoToast("请先选择支行所在省份和城市");
				} else {
					Intent intent = new Intent(ActivitySearchBankBranch.this,
							ActivityUserDefinedBank.class);

					intent.putExtra("bankCardId", bankCardId);
					intent.putExtra("provinceId", provinceId);
					intent.putExtra("cityId", cityId);
					startActivityForResult(intent, 201);

				}
			} else {
				Intent intent = new Intent(ActivitySearchBankBranch.this,
						ActivityUserDefinedBank.class);

				intent.putExtra("bankCardId", bankCardId);
				intent.putExtra("provinceId", provinceId);
				intent.putExtra("cityId", cityId);
				startActivityForResult(intent, 201);
			}
			break;
		}
	}

	/**
	 * Returns true only when cityId is non-null and equal to one of four fixed codes.
	 */
	private boolean isMunicipality() {
		return cityId != null
				&& (cityId.equals("110000") || cityId.equals("120000")
						|| cityId.equals("310000") || cityId.equals("500000"));
	}

	/** 系统返回按键 **/
	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * The check is on the result code 201, not the request code. The result carries the returned
	 * branchName, a fixed branchId of "0", and provinceId and cityId parsed to Integer; for
	 * example, "310000" becomes 310000.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 201) {
			Intent intent = new Intent();
			intent.putExtra("branchName", data.getStringExtra("branchName"));
			intent.putExtra("branchId", "0");
			intent.putExtra("provinceId", Integer.valueOf(provinceId));
			intent.putExtra("cityId", Integer.valueOf(cityId));
			setResult(201, intent);
			finish();
		}
	}
}
