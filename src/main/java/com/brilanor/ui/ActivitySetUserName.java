/*
 * Lets the user choose a user name that cannot be changed later. Save is enabled once at least two
 * characters are typed, and a confirmation dialog repeats the name with that warning. Confirming
 * posts userId and userName to app.loginAliases. The reply arrives through
 * onLoginAliasesActListener, registered in onCreate; on success the name is stored in shared
 * preferences and mHandler closes the page two seconds later.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 设置用户名
 */
public class ActivitySetUserName extends BaseFragmentActivity implements View.OnClickListener, MZApplication.LoginAliasesActListener {

	private TextView btn_cance;
	private TextView btn_save;
	private ClearEditText input_user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_username);
		app.addActivity(this);
		initView();
		app.setLoginAliasesActListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivitySetUserName"); // 统计页面
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivitySetUserName");
	}

	/**
	 * 初始化页面信息
	 */
	public void initView() {
		btn_cance = (TextView) findViewById(R.id.btn_cance);
		btn_cance.setOnClickListener(this);

		input_user_name = (ClearEditText) findViewById(R.id.input_user_name);
		// btn_save is assigned below this, but the watcher only runs on later text changes, after
		// initView has returned.
		input_user_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Length is taken untrimmed, so two spaces are enough to enable saving.
				if (input_user_name.getText().toString().length() >= 2) {
					btn_save.setEnabled(true);
				} else {
					btn_save.setEnabled(false);
				}
			}
		});

		btn_save = (TextView) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cance:
			finish();
			break;
		case R.id.btn_save:
			showAlertDialog("提示", "用户名一旦注册成功，不可修改。请再次确认！\n用户名：" + input_user_name.getText().toString(), "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showDialogForProgress("正在设置您的用户名...");
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("userId", "" + mSharedPreferences.getInt("userId", 0));
					hm.put("userName", input_user_name.getText().toString());
					// The request is tagged "ActivitySetUserName", and its outcome comes back only
					// through the listener registered in onCreate.
					httpRequestForPost(hm, app.loginAliases, "ActivitySetUserName");
				}
			}, "取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoginAliasesActListener(boolean isSuccess, String msg) {
		closeDialog();
		if (isSuccess) {
			showMsgForSuccess("用户名设置成功！");
			// Stores whatever text is in the field when the reply arrives, untrimmed.
			mSharedPreferences
					.edit()
					.putString("userName",
							input_user_name.getText().toString()).commit();
			// 延迟关闭页面
			Message m = new Message();
			// 518 ties this message to the check in mHandler. The 2000 ms delay keeps the page,
			// and its success message, open before finish.
			m.what = 518;
			mHandler.sendMessageDelayed(m, 2000);
		} else {
			showMsg(msg);
		}
	}

	/**
	 * Created in a field initializer with the no-argument constructor, so it is bound to the
	 * looper of the thread constructing the activity and handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 518) {
				ActivitySetUserName.this.finish();
			}
		}
	};
}
