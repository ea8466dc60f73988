/*
 * Sets a new transaction password or changes the current one, chosen by the "SET_PWD_ACTION" extra
 * (1 for set, 2 for reset). initView shows the matching input group, and onTextChanged enables
 * commit once that group's fields are filled. onClick checks length and matching before posting to
 * app.APP_changePayPassword. The reply arrives later through onChangePayPasswordListener,
 * registered on app in onCreate, which marks the user as having a pay password and closes the
 * page. With any other extra value neither group is toggled and commit sends nothing.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.Base64Utile;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 设置交易密码
 */
public class ActivitySetPayPwd extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, MZApplication.ChangePayPasswordListener {

	/**
	 * Public static but not final, so every mode comparison uses whatever value these fields hold
	 * at that moment.
	 */
	public static int ACTION_SET_PAY_PWD = 1;
	public static int ACTION_RESET_PAY_PWD = 2;

	private TextView btn_back;
	private TextView btn_commit;
	private TextView btn_forget_pay_pwd;
	
	private LinearLayout ll_set_pay_pwd;
	private ClearEditText input_pay_pwd, input_re_pay_pwd;
	
	private LinearLayout ll_reset_pay_pwd;
	private ClearEditText input_current_pay_pwd,input_new_pay_pwd, input_re_new_pay_pwd;
	
	/**
	 * The default 0 matches neither mode.
	 */
	private int current_action = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_pwd);
		app.addActivity(this);

		current_action = getIntent().getIntExtra("SET_PWD_ACTION", 0);

		initView();
		// Registers this activity to receive the reply to the requests sent from onClick.
		app.setChangePayPasswordListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivitySetPayPwd"); // 统计页面
		// Event id 35 is used for both PageStart and PageEnd so the two calls refer to the same
		// page; userId falls back to 0 when none is stored.
		int eventId = 35;
		int uid = mSharedPreferences.getInt("userId", 0);
		StatisticsUtils.PageStart(String.valueOf(eventId), uid);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivitySetPayPwd");
		int eventID = 35;
		int uid = mSharedPreferences.getInt("userId", 0);
		StatisticsUtils.PageEnd(String.valueOf(eventID), uid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	/**
	 * 初始化页面信息
	 */
	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("返回");

		ll_set_pay_pwd = (LinearLayout) findViewById(R.id.ll_set_pay_pwd);
		input_pay_pwd = (ClearEditText) findViewById(R.id.input_pay_pwd);
		input_pay_pwd.addTextChangedListener(this);
		
		input_re_pay_pwd = (ClearEditText) findViewById(R.id.input_re_pay_pwd);
		input_re_pay_pwd.addTextChangedListener(this);

		ll_reset_pay_pwd= (LinearLayout) findViewById(R.id.ll_reset_pay_pwd);
		
		input_current_pay_pwd= (ClearEditText) findViewById(R.id.input_current_pay_pwd);
		input_current_pay_pwd.addTextChangedListener(this);
		
		input_new_pay_pwd = (ClearEditText) findViewById(R.id.input_new_pay_pwd);
		input_new_pay_pwd.addTextChangedListener(this);

		input_re_new_pay_pwd = (ClearEditText) findViewById(R.id.input_re_new_pay_pwd);
		input_re_new_pay_pwd.addTextChangedListener(this);
		
		
		btn_commit = (TextView) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		btn_forget_pay_pwd = (TextView) findViewById(R.id.btn_forget_pay_pwd);
		btn_forget_pay_pwd.setOnClickListener(this);
		

		// A mode other than 1 or 2 leaves both groups, the title and the forget button as the
		// layout defines them.
		if (current_action == ACTION_SET_PAY_PWD) {
			((TextView) findViewById(R.id.title)).setText("设置交易密码");
			ll_set_pay_pwd.setVisibility(View.VISIBLE);
			ll_reset_pay_pwd.setVisibility(View.GONE);
			btn_forget_pay_pwd.setVisibility(View.GONE);
		} else if (current_action == ACTION_RESET_PAY_PWD) {
			((TextView) findViewById(R.id.title)).setText("修改交易密码");
			ll_set_pay_pwd.setVisibility(View.GONE);
			ll_reset_pay_pwd.setVisibility(View.VISIBLE);
			btn_forget_pay_pwd.setVisibility(View.VISIBLE);
		}
		
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_forget_pay_pwd:
			
			// Recovery opens a separate screen without finishing this one, so this page stays
			// beneath it.
			Intent toActivityReSetPayPwd = new Intent(ActivitySetPayPwd.this, ActivityReSetPayPwd.class);
			startActivity(toActivityReSetPayPwd);
			
			break;
		case R.id.btn_commit:

			if (current_action == ACTION_SET_PAY_PWD) {

				// Length is measured after trim, but the match below compares raw text. "123456"
				// and "123456 " both pass this check yet are rejected as different.
				if (input_pay_pwd.getText().toString().trim().length() < 6) {
					showMsg("交易密码不能低于6位！");
				} else if (input_pay_pwd.getText().toString().equals(input_re_pay_pwd.getText().toString())) {
					showDialogForProgress("正在设置");
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("userId", ""+mSharedPreferences.getInt("userId", 0));
					// Set mode also sends the stored login password, "0" if none is stored. Both
					// values go through Base64Utile with app.key.
					hm.put("password", Base64Utile.BASE64EncodeGesturerPassword(app.key, mSharedPreferences.getString("loginPassword", "0")));
					hm.put("payPassword", Base64Utile.BASE64EncodeGesturerPassword(app.key, input_pay_pwd.getText().toString().trim()));
					// Uses the same endpoint as reset mode; only the tag string and parameter
					// names differ.
					httpRequestForPost(hm, app.APP_changePayPassword, "app.APP_setPayPassword");
				} else {
					showMsg("前后密码输入不一致！");
				}
				
			} else if (current_action == ACTION_RESET_PAY_PWD) {
				
				// 检测两次交易密码是否相同
				if (input_new_pay_pwd.getText().toString().trim().length() < 6) {
					showMsg("交易密码不能低于6位！");
				} else if (input_new_pay_pwd.getText().toString().equals(input_re_new_pay_pwd.getText().toString())) {
					
					showDialogForProgress("正在设置");
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("userId", ""+mSharedPreferences.getInt("userId", 0));
					hm.put("payPassword", Base64Utile.BASE64EncodeGesturerPassword(app.key, input_current_pay_pwd.getText().toString().trim()));
					hm.put("newPayPassword", Base64Utile.BASE64EncodeGesturerPassword(app.key, input_new_pay_pwd.getText().toString().trim()));
					httpRequestForPost(hm, app.APP_changePayPassword, "app.APP_changePayPassword");
					
				}else {
					showMsg("前后密码输入不一致！");
				}
				
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onChangePayPasswordListener(boolean isSuccess, String msg) {
		closeDialog();
		if (isSuccess) {
			Toast.makeText(this, "设置成功！", Toast.LENGTH_SHORT).show();
			// Written only on success; on failure the page stays open and shows the server
			// message.
			mSharedPreferences.edit().putInt("isPayPassword", 1).commit();
			finish();
		} else {
			showMsg(msg);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs for a change in any of the five watched fields. Set mode trims before checking and
		// reset mode does not, so fields holding only spaces enable commit in reset mode.
		if (current_action == ACTION_SET_PAY_PWD) {

			if (input_pay_pwd.getText().toString().trim().length() > 0 && input_re_pay_pwd.getText().toString().trim().length() > 0) {
				btn_commit.setEnabled(true);
			} else {
				btn_commit.setEnabled(false);
			}

		} else if (current_action == ACTION_RESET_PAY_PWD) {
			
			if (input_current_pay_pwd.getText().toString().length() > 0 && input_new_pay_pwd.getText().toString().length() > 0 
					&& input_re_new_pay_pwd.getText().toString().length() > 0) {
				btn_commit.setEnabled(true);
			} else {
				btn_commit.setEnabled(false);
			}
		}

	}

}
