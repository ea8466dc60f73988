/*
 * Sets the account username, which the confirmation text says can be set only once. Commit checks
 * the trimmed input is non-empty, then shows a confirm dialog with UserNameCancelListener and
 * UserNameConfirmListener. submitUserName posts a signed "mz.app.username.set" request with the
 * session id and name, then dismisses the given dialog. A UserNameHandler bound to this activity
 * is created along with the instance.
 */
package com.brilanor.android.brilanor.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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

public class ActivityUserNameSet extends BaseActivity implements
		View.OnClickListener {
	ClearEditText nameInput;

	private TextView backButton;
	private TextView titleView;
	private TextView commitButton;

	Handler handler = new UserNameHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_username_set);

		this.updateButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Despite its name, this binds the views, enables the commit button and sets this activity as
	 * the click listener.
	 */
	public void updateButtons() {
		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setText("返回");
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("用户名");
		nameInput = (ClearEditText) findViewById(R.id.input_user_name);
		commitButton = (TextView) findViewById(R.id.btn_commit);
		commitButton.setEnabled(true);
		commitButton.setOnClickListener(this);
	}

	/**
	 * The signature is computed before "sign" is added, so it covers the method, sessionId and
	 * username entries plus any defaults. The dialog is dismissed right after the post is queued,
	 * not when the response arrives, so a non-null dialog is required.
	 */
	public void submitUserName(String userName, DialogInterface dialog) {
		HashMap<String, String> params = RequestParams.create();
		params.put("method", "mz.app.username.set");
		params.put("sessionId",
				SpUtils.getString(app, "sessionId"));
		params.put("username", userName);
		String sign = SignUtils
				.sign(params, "abcdeabcdeabcdeabcdeabcde");
		params.put("sign", sign);

		HttpClient.post(app.requestQueue, params, new UserNameSubmitCallback(this),
				"mz.app.username.set");

		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		// Only spaces counts as empty and shows a toast. Any other input opens the confirm dialog.
		case R.id.btn_commit:
			String userName = nameInput.getText().toString().trim();
			if (userName.length() <= 0) {
				this.showInfoToast("请输入您的用户名");
			} else {
				this.showAlertDialog(
						"提示",
						"用户名只能设置一次，是否确认设置",
						"取消",
						new UserNameCancelListener(this),
						"确认",
						new UserNameConfirmListener(this));
			}
			break;
		}
	}
}
