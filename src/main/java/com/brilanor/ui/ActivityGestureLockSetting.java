/*
 * Runs one screen that sets, confirms, changes or turns off the gesture pattern, chosen by the
 * action and step extras. onPatternDetected drives a small state machine. Step 0 checks the
 * drawing against the stored pattern. Later steps keep a first drawing in choosePattern and
 * compare the next drawing with it. updateView applies each step's view changes, and on a match it
 * saves the pattern with isSetGestureLock set to 1. Nine small point buttons mirror the cells
 * drawn so far. A tap on the forgot link goes to login, and the login result either clears the
 * lock or restarts at drawing a new pattern.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanor.R;
import com.brilanor.gusturelock.LockPatternView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置、验证或修改手势密码
 */
public class ActivityGestureLockSetting extends BaseFragmentActivity implements
		LockPatternView.OnPatternListener, View.OnClickListener {

	private static final String TAG = "LockSetupActivity";
	public static final int ACTION_LOGIN = 1;
	public static final int ACTION_YANZHENG = 2;
	public static final int ACTION_LOGIN_OTHER = 3;
	public static final int ACTION_UPDATE_GESTURE = 4;// 修改手势密码
	public static final int ACTION_SET_GESTURE = 5;// 设置手势密码（用户还没设过）
	/**
	 * These values match the integers other screens put in the "action" extra: 2 and 4 from the
	 * gesture info screen, and 1 from the unlock screen.
	 */
	public static final int ACTION_SET_GESTURE_OF_LOGIN = 6;// 设置手势密码
	/***
	 * 验证原手势密码
	 */
	private static final int STEP_0 = 0;
	/***
	 * 第一次绘制手势密码
	 */
	private static final int STEP_1 = 1;
	/***
	 * 再次绘制手势密码
	 */
	private static final int STEP_2 = 2;
	/***
	 * 清除手势，重新输入
	 */
	private static final int STEP_3 = 3;
	/***
	 * 检验两次绘制是否一致
	 */
	private static final int STEP_4 = 4;

	private TextView btn_back;
	private TextView title;
	private TextView next;
	private TextView text_forget; // 忘记手势密码
	private TextView text_msg; // 手势提示语句

	// 手势布局
	private LockPatternView mLockPatternView;
	/**
	 * Holds the first drawing until the confirming drawing arrives; null means no first drawing
	 * has been made yet, and STEP_1 in updateView resets it.
	 */
	private List<LockPatternView.Cell> choosePattern;
	/**
	 * The result of comparing the second drawing with choosePattern; it is read in the STEP_4
	 * branch of updateView.
	 */
	private boolean confirm = false;
	private int step;

	private ImageButton point_1, point_2, point_3, point_4, point_5, point_6,
			point_7, point_8, point_9;

	/** 手势动作 */
	/** 1.登录，需要验证 ；2.验证，关闭手势密码；3.忘记手势密码或其他方式登录；4.修改手势密码；5.设置手势密码* */
	/** 6.设置手势密码，显示跳过按钮 **/
	private int currentAction = 0;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_gesturelock_setting);
		currentAction = getIntent().getIntExtra("action", 0);
		// currentAction must be read before initView, which uses it to choose between showing the
		// back button and the skip button.
		initView();
		// A missing step extra defaults to 1 (STEP_1), which starts by drawing a new pattern.
		step = getIntent().getIntExtra("step", 1);
		// The forgot link is hidden for actions 1, 3 and 5 and shown for every other action,
		// including 2 and 4, which start at step 0.
		if (currentAction == ACTION_LOGIN || currentAction == ACTION_LOGIN_OTHER
				|| currentAction == ACTION_SET_GESTURE) {
			text_forget.setVisibility(View.INVISIBLE);
		} else {
			text_forget.setVisibility(View.VISIBLE);
		}
		updateView();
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

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("返回");
		btn_back.setOnClickListener(ActivityGestureLockSetting.this);
		title = (TextView) findViewById(R.id.title);
		title.setText("手势密码");
		next = (TextView) findViewById(R.id.btn_next);
		next.setOnClickListener(ActivityGestureLockSetting.this);
		text_msg = (TextView) findViewById(R.id.text_msg);
		// 手势变化监听
		mLockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		mLockPatternView.setOnPatternListener(ActivityGestureLockSetting.this);
		// 忘记手势密码按钮
		text_forget = (TextView) findViewById(R.id.text_forget);
		text_forget.setOnClickListener(ActivityGestureLockSetting.this);
		// 点
		point_1 = (ImageButton) findViewById(R.id.point_1);
		point_2 = (ImageButton) findViewById(R.id.point_2);
		point_3 = (ImageButton) findViewById(R.id.point_3);
		point_4 = (ImageButton) findViewById(R.id.point_4);
		point_5 = (ImageButton) findViewById(R.id.point_5);
		point_6 = (ImageButton) findViewById(R.id.point_6);
		point_7 = (ImageButton) findViewById(R.id.point_7);
		point_8 = (ImageButton) findViewById(R.id.point_8);
		point_9 = (ImageButton) findViewById(R.id.point_9);

		if (currentAction == ACTION_SET_GESTURE_OF_LOGIN) {// 登录时设置手势密码，显示跳过按钮
			btn_back.setVisibility(View.INVISIBLE);
			next.setVisibility(View.VISIBLE);
		} else {
			btn_back.setVisibility(View.VISIBLE);
			next.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.text_forget:
			// 忘记手势密码，必须重新登录
			showAlertDialog("提示", "忘记手势密码，需重新登录", "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {// 修改手势密码时以其他方式登录的ACTION进入登录页
					Intent toActivityLogin = new Intent(
							ActivityGestureLockSetting.this, ActivityLogin.class);
					toActivityLogin.putExtra("action", currentAction);
					// When changing a pattern, login receives action 3 instead of 4; a 0x205
					// result carrying action 3 then restarts this screen at drawing a new pattern.
					if(currentAction==ACTION_UPDATE_GESTURE){
						toActivityLogin.putExtra("action", ACTION_LOGIN_OTHER);
					}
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

		case R.id.btn_next:
			// The skip button, shown only for action 6, finishes without saving any pattern.
			finish();
		default:
			break;
		}

	}

	@Override
	public void onPatternStart() {
		text_msg.setText("");
		// The mirror dots are released at the start of each drawing, because onPatternCellAdded
		// only presses them and never releases them.
		cleanSmallGesture();
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		// The whole pattern so far is re-applied on each added cell, with getCell mapping each
		// column and row pair to its dot.
		for (int i = 0; i < pattern.size(); i++) {
			int column = pattern.get(i).getColumn();
			int row = pattern.get(i).getRow();
			ImageButton cellButton = getCell(column, row);
			cellButton.setPressed(true);
		}
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		Log.d(TAG, "onPatternDetected");
		// A drawing of fewer than four cells is rejected in every step, and neither step nor
		// choosePattern changes.
		if (pattern.size() < 4) {
			Toast.makeText(ActivityGestureLockSetting.this,
					R.string.lockpattern_recording_incorrect_too_short, 1)
					.show();
			mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		} else {
			if (step == STEP_0) {// 验证手势密码
				// Uses the same Arrays.toString form that the STEP_4 branch writes when it saves a
				// pattern.
				if (mSharedPreferences.getString("GestureLock", "").equals(
						Arrays.toString(pattern.toArray()))) {
					// Action 2 turns the lock off by clearing both the flag and the stored string;
					// any other action at step 0 goes on to drawing a new pattern.
					if (currentAction == ACTION_YANZHENG) {// 关闭手势密码
						mSharedPreferences.edit().putInt("isSetGestureLock", 0)
								.commit();
						mSharedPreferences.edit().putString("GestureLock", "")
								.commit();
						finish();
					} else {// 更新手势密码
						// updateView is not called here, so the STEP_1 reset does not run;
						// choosePattern is still null because nothing assigns it during step 0.
						step = STEP_1;
						text_msg.setText("请绘制手势密码");
					}

				} else {
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					text_msg.setText("手势密码错误");
				}
			} else {
				// Any step other than 0 lands here. The first valid drawing is copied into
				// choosePattern, and the next drawing is compared with it cell by cell, in order.
				if (choosePattern == null) {
					choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
					Log.d(TAG, "choosePattern = "
							+ Arrays.toString(choosePattern.toArray()));
					step = STEP_2;
					updateView();
				} else {
					Log.d(TAG, "choosePattern = "
							+ Arrays.toString(choosePattern.toArray()));
					Log.d(TAG, "pattern = "
							+ Arrays.toString(pattern.toArray()));
					if (choosePattern.equals(pattern)) {
						Log.d(TAG, "pattern = "
								+ Arrays.toString(pattern.toArray()));
						confirm = true;
					} else {
						confirm = false;
					}
					// A mismatch stays at STEP_4 and keeps choosePattern, so the next drawing is
					// again compared with the first one rather than starting over.
					step = STEP_4;
					updateView();
				}
			}
		}
	}

	/**
	 * 根据当前步骤设置不同的显示内容
	 */
	private void updateView() {
		switch (step) {
		case STEP_0:
			mLockPatternView.clearPattern();
			mLockPatternView.enableInput();
			text_msg.setText("请输入手势密码");
			break;
		case STEP_1:
			choosePattern = null;
			confirm = false;
			mLockPatternView.clearPattern();
			mLockPatternView.enableInput();
			text_msg.setText("请绘制手势密码");
			break;
		case STEP_2:
			mLockPatternView.enableInput();
			text_msg.setText("请再次绘制手势密码");
			mLockPatternView.clearPattern();
			break;
		case STEP_3:
			mLockPatternView.clearPattern();
			mLockPatternView.enableInput();
			break;
		case STEP_4:
			if (confirm) {
				mLockPatternView.disableInput();
				// Two separate commits write the data, the flag first and then the pattern string.
				mSharedPreferences.edit().putInt("isSetGestureLock", 1)
						.commit();
				mSharedPreferences.edit()
						.putString("GestureLock",
								Arrays.toString(choosePattern.toArray()))
						.commit();
				// Result 0x20F is set only for action 1; the unlock screen reads that result and
				// finishes itself.
				if(currentAction == ACTION_LOGIN){
				setResult(0x20F);
				}
				finish();
			} else {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				mLockPatternView.enableInput();
				text_msg.setText("手势密码绘制错误");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dots are numbered row by row, so column c and row r map to point number 3r+c+1; for example,
	 * column 1 and row 2 give point_8.
	 */
	public ImageButton getCell(int column, int row) {
		switch (column) {
		case 0:
			switch (row) {
			case 0:
				return point_1;
			case 1:
				return point_4;
			case 2:
				return point_7;
			}
		case 1:
			switch (row) {
			case 0:
				return point_2;
			case 1:
				return point_5;
			case 2:
				return point_8;
			}
		case 2:
			switch (row) {
			case 0:
				return point_3;
			case 1:
				return point_6;
			case 2:
				return point_9;
			}
		default:
			return null;
		}
	}

	public void cleanSmallGesture() {
		point_1.setPressed(false);
		point_2.setPressed(false);
		point_3.setPressed(false);
		point_4.setPressed(false);
		point_5.setPressed(false);
		point_6.setPressed(false);
		point_7.setPressed(false);
		point_8.setPressed(false);
		point_9.setPressed(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code; for 0x205 from login, the action is read from the returned
		// intent.
		switch (resultCode) {
		case 0x205:// ActivityLogin返回结果
			int action = data.getIntExtra("action", 0);
			// Action 2 coming back from login clears the lock in the same way a correct step-0
			// drawing does.
			if (action == ACTION_YANZHENG) {// 验证原手势密码,并关闭手势密码
				mSharedPreferences.edit().putInt("isSetGestureLock", 0)
						.commit();
				mSharedPreferences.edit().putString("GestureLock", "").commit();
				finish();
			} else if (action == ACTION_LOGIN_OTHER) {
				step = STEP_1;
				currentAction = ACTION_SET_GESTURE;
				updateView();
			}
			break;

		default:
			break;
		}
	}
}
