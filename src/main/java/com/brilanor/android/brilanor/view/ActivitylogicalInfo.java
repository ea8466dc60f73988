/*
 * Collects a real name and an ID card number and submits them for real-name verification. The back
 * button and the submit button share one onClick. Back closes the screen; otherwise both fields
 * are read and checked, and once the ID passes IdCardUtil.isValid, the sex is derived from it and
 * a signed request is posted, with the reply going to AuthResponseCallback.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.IdCardUtil;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.text.ParseException;
import java.util.HashMap;

public class ActivitylogicalInfo extends BaseActivity implements View.OnClickListener {
	public TextView backButton;// "返回"及nav上的一些响应
	public TextView titleView;
	private TextView submitButton;
	private ClearEditText nameInput;
	private ClearEditText idInput;
	private String idCard;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_salf);
		updateButtons();
	}

	private void updateButtons() {
		nameInput = (ClearEditText)this.findViewById(R.id.input_user_name);
		idInput = (ClearEditText)this.findViewById(R.id.input_user_sfz);
		
		titleView = (TextView) findViewById(R.id.title);
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setText("返回");
		titleView.setText("国证通实名认证");

		submitButton = (TextView)this.findViewById(R.id.tv_salf_pass);
		submitButton.setOnClickListener(this);

		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Every click other than back is treated as submit; submitButton is the only other view
		// that has this listener.
		if (view.getId() == R.id.btn_back) {
			finish();
			return;
		}
		// Input is trimmed first, so a field that holds only spaces counts as empty and triggers
		// the toast.
		userName = nameInput.getText().toString().trim();
		idCard = idInput.getText().toString().trim();
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(idCard)) {
			// An ID number that fails isValid ends the click here, with no request and no message.
			if (IdCardUtil.isValid(idCard)) {
				try {
					String sex = IdCardUtil.getSex(idCard);

					submitAuth(sex);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else {
			showInfoToast("身份证或用户名不能为空");
		}
	}

	private void submitAuth(String sex) {
		HashMap<String, String> params = RequestParams.create();
		params.put("method", "");
		params.put("realname", userName);
		params.put("identitycard", idCard);
		params.put("sessionId", UserSession.getInstance().getSessionId());

		// The signature is computed last, so it covers the name, ID number and sessionId placed in
		// params above it.
		params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
		HttpClient.post(app.serverUrl, params, new AuthResponseCallback(this), "");
	}
}
