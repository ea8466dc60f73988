/*
 * Changes the login password from two input fields, with the commit button enabled only while both
 * trimmed fields are non-empty. Commit shows a progress dialog and posts the user id and both
 * passwords, each encoded with app.key. The result arrives through onChangeLoginPasswordListener,
 * which this activity registers on the application in initView and clears in onDestroy. On success
 * it logs out of the IM helper, wipes the user preferences, asks the application to restart main,
 * sets two app flags and opens login; on failure it shows the returned message.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.Base64Utile;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ActivityResetLoginPwd extends BaseFragmentActivity implements
		View.OnClickListener, MZApplication.ChangeLoginPasswordListener {
	private TextView btn_back, btn_commit;
	private ClearEditText input_login_pwd, input_set_login_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_login_pwd);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy() so the application stops holding this activity as
		// its password-change listener.
		app.setChangeLoginPasswordListener(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityResetLoginPwd");
		StatisticsUtils.PageStart("32", mSharedPreferences.getInt(
				"userId", 0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityResetLoginPwd");
		StatisticsUtils.PageEnd("32", mSharedPreferences.getInt(
				"userId", 0));
	}

	public void initView() {
		btn_back = (TextView) this.findViewById(R.id.btn_back);
		btn_back.setText("返回");
		btn_back.setOnClickListener(this);
		((TextView) this.findViewById(R.id.title)).setText("修改登录密码");
		input_login_pwd = (ClearEditText) this.findViewById(R.id.input_login_pwd);//原密码
		input_set_login_pwd = (ClearEditText) this
				.findViewById(R.id.input_set_login_pwd);//新密码
		// Both watchers run the same check, so the button reflects both fields whichever one
		// changes.
		input_login_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Trimming means input of only spaces counts as empty, e.g. "  " gives length 0
				// and disables the button.
				if (input_login_pwd.getText().toString().trim().length() > 0
						&& input_set_login_pwd.getText().toString().trim()
								.length() > 0) {
					btn_commit.setEnabled(true);
				} else {
					btn_commit.setEnabled(false);
				}
			}
		});
		input_set_login_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (input_login_pwd.getText().toString().trim().length() > 0
						&& input_set_login_pwd.getText().toString().trim()
								.length() > 0) {
					btn_commit.setEnabled(true);
				} else {
					btn_commit.setEnabled(false);
				}
			}
		});
		// btn_commit is assigned after the watchers are added; they read it only when the text
		// changes, after initView has returned.
		btn_commit = (TextView) this.findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		app.setChangeLoginPasswordListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_commit:
			// closeDialog() in onChangeLoginPasswordListener dismisses this progress dialog for
			// both outcomes.
			showDialogForProgress("正在设置，请稍候！");
			HashMap<String, String> hm = new HashMap<String, String>();
			// Sent as text; it becomes "0" when no userId is stored.
			hm.put("userId", "" + mSharedPreferences.getInt("userId", 0));
			// Both passwords are trimmed before encoding, matching the check that enables the
			// button.
			hm.put("password", Base64Utile.BASE64EncodeGesturerPassword(app.key, 
					input_login_pwd.getText().toString().trim()));
			hm.put("newPassword", Base64Utile.BASE64EncodeGesturerPassword(app.key,
					input_set_login_pwd.getText().toString().trim()));
			httpRequestForPost(hm, MZApplication.APP_changeLoginPassword,
					"app.APP_changeLoginPassword");
			break;

		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Finishes the activity on a message whose what is 518.
			if (msg.what == 518) {
				finish();
			}
		}
	};

	@Override
	public void onChangeLoginPasswordListener(boolean success, String msg) {
		closeDialog();
		if (success) {
			showMsgForSuccess("修改成功！");
			MZHXSDKHelper.getInstance().logout(null);
			// clear() removes every entry in these preferences, so later reads of userId fall back
			// to 0 until the user logs in again.
			mSharedPreferences.edit().clear().commit();
			mSP.edit().putInt("messageCount", 0).commit();
			app.finshActivityStartNewMain();
			app.sp_app.edit().putBoolean("show_guide", false).commit();
			app.sp_app.edit().putInt("isFrist", 1).commit();
			Intent toLogin = new Intent(this,ActivityLogin.class);
			startActivity(toLogin);
			finish();
		} else {
			// The fields keep their text, so the user can correct them and commit again.
			showMsg(msg);
		}
	}
}
