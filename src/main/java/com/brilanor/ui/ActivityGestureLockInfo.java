/*
 * Shows the gesture-lock on/off switch and the entry for changing the pattern, both driven by the
 * isSetGestureLock preference. onResume refreshes the switch image and the change row each time
 * the screen comes back, so changes made in the setting screen appear without any callback.
 * Tapping the switch or the change row opens ActivityGestureLockSetting, with action and step
 * extras that choose its mode.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.R;

/**
 * 设置解锁手势密码
 */
public class ActivityGestureLockInfo extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView btn_back; // 返回
	private TextView btn_gesturelock_switch; // 手势密码开关
	private TextView text_gesturelock_switch; // 显示手势密码开关
	private RelativeLayout rl_btn_guest_pwd; // 修改手势密码布局
	private TextView btn_guest_pwd; // 修改手势密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_gesturelock_info);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the values 0 and 1 are handled; any other stored value leaves both views as they
		// were.
		if (mSharedPreferences.getInt("isSetGestureLock", 0) == 0) {
			text_gesturelock_switch
					.setBackgroundResource(R.drawable.btn_switch_off);
			// INVISIBLE rather than GONE keeps the row's space in the layout.
			rl_btn_guest_pwd.setVisibility(View.INVISIBLE);
		} else if (mSharedPreferences.getInt("isSetGestureLock", 0) == 1) {
			text_gesturelock_switch
					.setBackgroundResource(R.drawable.btn_switch_on);
			rl_btn_guest_pwd.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("返回");
		btn_back.setOnClickListener(this);
		TextView title=(TextView) findViewById(R.id.title);
		title.setText("手势密码");
		btn_gesturelock_switch = (TextView) findViewById(R.id.btn_gesturelock_switch);
		btn_gesturelock_switch.setOnClickListener(this);
		text_gesturelock_switch = (TextView) findViewById(R.id.text_gesturelock_switch);
		rl_btn_guest_pwd = (RelativeLayout) findViewById(R.id.rl_btn_guest_pwd);
		btn_guest_pwd = (TextView) findViewById(R.id.btn_guest_pwd);
		btn_guest_pwd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent toActivityGestureLockSetting;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_gesturelock_switch:
			// 开关手势密码，进入设置页面
			toActivityGestureLockSetting = new Intent(
					ActivityGestureLockInfo.this, ActivityGestureLockSetting.class);
            // When the lock is off, action 5 is sent with no step, so the setting screen defaults
            // to step 1 and starts by drawing a new pattern. When it is on, action 2 is sent with
            // step 0, so the current pattern must be drawn first, and a match turns the lock off.
            if(mSharedPreferences.getInt("isSetGestureLock",0)==0){//开启手势密码（关闭状态）
            	toActivityGestureLockSetting.putExtra("action", 5);
            }else if(mSharedPreferences.getInt("isSetGestureLock",0)==1){//开启状态
            	toActivityGestureLockSetting.putExtra("step", 0);
            	toActivityGestureLockSetting.putExtra("action", 2);
            }
			startActivity(toActivityGestureLockSetting);
			break;
		case R.id.btn_guest_pwd://修改手势密码
			Intent toActivityGestureLockSetting_update = new Intent(
					ActivityGestureLockInfo.this, ActivityGestureLockSetting.class);
			toActivityGestureLockSetting_update.putExtra("step", 0);
			// Step 0 with action 4 first verifies the old pattern; a match then moves the setting
			// screen to step 1 to draw the new one.
			toActivityGestureLockSetting_update.putExtra("action", 4);
			startActivity(toActivityGestureLockSetting_update);
			break;
		default:
			break;
		}

	}

}
