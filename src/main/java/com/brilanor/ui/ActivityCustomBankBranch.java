/*
 * Lets the user type a bank branch name by hand and sends it back to the calling screen as an
 * activity result.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.umeng.analytics.MobclickAgent;

public class ActivityCustomBankBranch extends BaseFragmentActivity implements
		View.OnClickListener {

	private TextView title, btn_back, btn_action_save;

	private ClearEditText input_custom_branch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_custom_branch);
		init();
	}

	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText("取消");
		title = (TextView) findViewById(R.id.title);
		title.setText("自定义支行");
		btn_action_save = (TextView) findViewById(R.id.btn_action_save);
		btn_action_save.setText("保存");
		btn_action_save.setOnClickListener(this);
		input_custom_branch = (ClearEditText) findViewById(R.id.input_custom_branch);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityCustomBankBranch");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityCustomBankBranch");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// No result is set here, so the caller receives the default RESULT_CANCELED with no
			// data.
			finish();
			break;

		case R.id.btn_action_save:
			// The length is not trimmed, so a name of only spaces is still returned; with empty
			// input the tap does nothing and the screen stays open.
			if (input_custom_branch.getText().toString().length() > 0) {
				Intent data = new Intent();
				data.putExtra("branchName", input_custom_branch.getText()
						.toString());
				// A typed branch has no branch number; callers send the id on with the name.
				data.putExtra("branchId", "");
				// The caller must check for result code 201 to pick up branchName and branchId.
				setResult(201, data);
				finish();
			}

			break;
		default:
			break;
		}

	}

}
