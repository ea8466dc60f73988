/*
 * Blocks entry to the app until the user draws the stored gesture pattern. A forgotten pattern, or
 * too many misses, sends the user to the login screen. onPatternDetected compares each drawing
 * with the saved pattern string and keeps a per-user miss count in app.sp_app. The isGestureRight
 * flag records whether leaving this screen is allowed: if the activity stops while the flag is
 * false, onStop closes the main activity and every tracked activity. The login and gesture-setting
 * screens report back through onActivityResult, which either chains on to the setting screen or
 * finishes.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanor.R;
import com.brilanor.gusturelock.LockPatternView;
import com.brilanor.util.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 进入应用解锁手势密码
 */
public class ActivityGestureLock extends BaseNativeActivity implements
		LockPatternView.OnPatternListener, View.OnClickListener {
	private TextView text_user; // 用户名
	private TextView text_msg; // 提示信息
	private LockPatternView mLockPatternView; // 手势图
	private TextView text_forget; // 忘记手势密码
	/**
	 * Set to true before each deliberate exit, such as a correct drawing or a hand-off to login,
	 * so that onStop does not close the app.
	 */
	private boolean isGestureRight = false;
	private static final int MAX_COUNT_ERRO = 5; // 手势密码允许错误次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);

		setContentView(R.layout.activity_gesturelock);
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
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!isGestureRight) {// 手势密码未验证通过时离开页面，关闭所有页面
			ActivityMain.instance.finish();
			app.killAllActivity();
		}
	}

	public void initView() {
		text_user = (TextView) findViewById(R.id.text_user);
		// The stored phone is masked by TextUtils.shieldingPhone before display; if no phone is
		// stored, an empty string is passed in.
		text_user.setText(TextUtils.shieldingPhone(mSharedPreferences.getString("phone", "")));
		text_msg = (TextView) findViewById(R.id.text_msg);
		// 手势变化监听
		mLockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		mLockPatternView.setOnPatternListener(ActivityGestureLock.this);
		text_forget = (TextView) findViewById(R.id.text_forget);
		text_forget.setOnClickListener(ActivityGestureLock.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_forget:
			// 忘记手势密码，必须重新登录
			showAlertDialog("提示", "忘记手势密码需要重新登录。", "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent toActivityLogin = new Intent(
							ActivityGestureLock.this, ActivityLogin.class);
					toActivityLogin.putExtra("action", 1);
					isGestureRight = true; // 交由登录页验证，离开本页不关闭应用
					// onActivityResult below switches on the result code, so the code the login
					// screen returns decides the next step.
					startActivityForResult(toActivityLogin, 0x205);
					arg0.dismiss();
				}
			}, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	public void onPatternStart() {
		text_msg.setText("");
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// A drawing of fewer than four cells is rejected without counting as a miss.
		if (pattern.size() < 4) {
			Toast.makeText(ActivityGestureLock.this,
					R.string.lockpattern_recording_incorrect_too_short, 1)
					.show();
			mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		} else {
			// The pattern is stored as Arrays.toString of the cell list, so the check is plain
			// string equality and depends on ActivityGestureLockSetting writing the same format.
			// 错误次数记在 sp_app，解锁或登录成功后清零；用完次数须重新登录
			String erroKey = mSharedPreferences.getInt("userId", 0) + "erroCountOfGuesturePwd";
			if (mSharedPreferences.getString("GestureLock", "").equals(
					Arrays.toString(pattern.toArray()))) {
				app.sp_app.edit().putInt(erroKey, 0).commit();
				isGestureRight = true;
				finish();
			} else {
				// Example: after four stored misses, a fifth wrong drawing makes erroCount 5,
				// which reaches MAX_COUNT_ERRO and sends the user to login; this activity resets
				// the counter only on a correct drawing.
				int erroCount = app.sp_app.getInt(erroKey, 0) + 1;
				app.sp_app.edit().putInt(erroKey, erroCount).commit();
				if (erroCount >= MAX_COUNT_ERRO) {
					isGestureRight = true; // 交由登录页验证，离开本页不关闭应用
					Intent toActivityLogin = new Intent(ActivityGestureLock.this, ActivityLogin.class);
					toActivityLogin.putExtra("action", ActivityLogin.ACTION_LOGIN_FOR_MAX_ERRO_GUESTURE_PWD);
					// Started without a result request, so this screen finishes and nothing comes
					// back to it.
					startActivity(toActivityLogin);
					finish();
					return;
				}
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				text_msg.setText("手势密码错误！");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 0x205 from login opens the setting screen at step 1 with action 1; that screen
		// sets result 0x20F after it saves a matching pattern for action 1, and that result lets
		// this screen finish.
		switch (resultCode) {
		case 0x205:// ActivityLogin返回结果,登录，设置手势密码
			Intent toActivityGestureLockSetting = new Intent(
					ActivityGestureLock.this, ActivityGestureLockSetting.class);
			toActivityGestureLockSetting.putExtra("action", 1);
			toActivityGestureLockSetting.putExtra("step", 1);
			startActivityForResult(toActivityGestureLockSetting, 0x20F);
			break;
		case 0x20F:
			isGestureRight = true;
			finish();
			break;
		default:// 未登录或未设置就返回，仍须验证手势密码
			isGestureRight = false;
			break;
		}

	}
}
