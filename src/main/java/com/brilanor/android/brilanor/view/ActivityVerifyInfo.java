/*
 * Shows the result of real-name verification. onCreate binds the title, result, name and identity
 * views, then immediately posts a signed "mz.app.user.verify" request carrying only the session
 * id. The response goes to VerifyInfoCallback, which is given this activity. The view fields are
 * not private, so they can be reached from other classes in this package.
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

import java.util.HashMap;

public class ActivityVerifyInfo extends BaseActivity implements View.OnClickListener {
	TextView resultView;
	TextView realNameView;
	TextView identityView;
	public TextView btnBack;
	public TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_info);

		updateButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Despite its name, this binds the views and then sends the request. Binding comes first, so
	 * the views exist before the request goes out.
	 */
	public void updateButtons() {
		btnBack = (TextView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title);
		btnBack.setOnClickListener(this);
		btnBack.setText("返回");
		titleView.setText("实名认证");

		this.resultView = (TextView) findViewById(R.id.text_result);
		this.realNameView = (TextView) findViewById(R.id.text_realname);
		this.identityView = (TextView) findViewById(R.id.text_identfy);

		this.hasTitleView();
	}

	/**
	 * Despite its name, this posts the verify request. The signature is computed over the method
	 * and sessionId entries (plus any that RequestParams.create adds) before "sign" is put.
	 */
	public void hasTitleView() {
		HashMap<String, String> params = RequestParams.create();
		params.put("method", "mz.app.user.verify");
		params.put("sessionId",
				SpUtils.getString(app, "sessionId"));

		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.requestQueue, params, new VerifyInfoCallback(this),
				"mz.app.user.verify");
	}

	/**
	 * Only the back button is handled. Any other click falls to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}
}
