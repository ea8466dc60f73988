/*
 * Lets the user type a custom bank branch name and submits it as a signed "mz.app.branch.change"
 * request. The request carries the card id and city id received from the launching Intent. A
 * non-empty trimmed name is required before sending. The response goes to
 * BankBranchSubmitCallback, which receives this activity and the submitted name.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

public class ActivityUserDefinedBank extends BaseActivity implements
		View.OnClickListener {
	private ClearEditText bankNameInput; // 输入框

	private TextView btnBack;
	private TextView titleView;
	private TextView finishButton;

	private int bankCardId = 0;
	/**
	 * getStringExtra in onCreate replaces the "" default, and yields null when the extra is
	 * absent. The value is sent as areaId.
	 */
	private String cityId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_defined);

		bankCardId = getIntent().getIntExtra("bankCardId", 0);
		cityId = getIntent().getStringExtra("cityId");

		this.hasTitleView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void hasTitleView() {
		btnBack = (TextView) findViewById(R.id.btn_back);
		btnBack.setText("返回");
		btnBack.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("自定义支行");

		bankNameInput = (ClearEditText) findViewById(R.id.filter_edit);
		finishButton = (TextView) findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.btn_finish:
			// The name is trimmed, so input of only spaces counts as empty and shows a toast
			// instead of sending.
			String bankName = bankNameInput.getText().toString().trim();
			if (bankName.length() <= 0) {
				showInfoToast("请输入正确的支行名称！");
			} else {
				updateButtons();
			}
		}
	}

	/**
	 * Despite its name, this sends the request. bankCardId is sent as text, so the default becomes
	 * "0". The signature is computed over the map before "sign" is put, so it covers every other
	 * entry, including any that RequestParams.create adds. The method name is also passed to
	 * HttpClient.post as its last argument.
	 */
	public void updateButtons() {
		String bankName = bankNameInput.getText().toString().trim();
		HashMap<String, String> map = RequestParams.create();
		map.put("method", "mz.app.branch.change");
		map.put("bankCardId", bankCardId + "");
		map.put("bankBranch", bankName);
		map.put("areaId", cityId);
		map.put("sessionId", SpUtils.getString(app, "sessionId"));
		map.put("sign", SignUtils
				.sign(map, "abcdeabcdeabcdeabcdeabcde"));

		HttpClient.post(app.requestQueue, map,
				new BankBranchSubmitCallback(this, bankName),
				"mz.app.branch.change");
	}
}
