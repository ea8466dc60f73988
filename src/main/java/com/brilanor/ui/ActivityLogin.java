/*
 * Login screen that takes a username and password, posts an encoded login request and closes
 * itself once the application object reports success. The integer "action" extra picks the mode in
 * onCreate: a locked username for re-verification, an automatic login after registration, or a
 * prefilled username with focus on the password. initView wires the views and registers this
 * activity as the application's login listener, and onDestroy clears it. Every login path sends
 * the same four-field map to MZApplication.APP_Login. The outcome arrives in onLoginListener,
 * which updates the device token, resets the gesture error counter, sets a result code by mode and
 * finishes.
 */
package com.brilanor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.util.Log;
import com.growingio.android.sdk.collection.GrowingIO;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.event.RegisterSuccessEvent;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.AlertDialogOfSingleButton;
import com.brilanor.util.Base64Utile;
import com.brilanor.util.LogUtil;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles clicks for the back, register, forget-password and login buttons, and receives login
 * outcomes through MZApplication.LoginListener.
 */
public class ActivityLogin extends BaseFragmentActivity implements View.OnClickListener, MZApplication.LoginListener {

	private TextView btn_back;
	private TextView btn_forget_login_pwd;
	private TextView btn_regist;
	private TextView btn_login;

	/**
	 * Mode read from the "action" extra, 0 when absent; 0 matches no constant, so back only
	 * finishes and a successful login sets no result.
	 */
	private int current_action = 0;

	public static final int ACTION_LOGIN = 1;// 正常登陆
	public static final int ACTION_YANZHENG = 2;// 输完密码后需要验证
	public static final int ACTION_LOGIN_OTHER = 3;// 从第三个页面登陆跳转页面登陆进入

	public static final int ACTION_LOGIN_FOR_MAX_ERRO_GUESTURE_PWD = 4;
	public static final int ACTION_REGISTER_LOGIN = 9;
	public static final int ACTION_REGISTER_USERNAME_EXIST = 10;
	private String user_name;
	private String user_password;

	private String username_temp = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_login);
		// Kept so onLoginListener can return the launching intent as result data with code 517.
		tempIntent = getIntent();

		current_action = getIntent().getIntExtra("action", 0);
		user_name = getIntent().getStringExtra("user_name");
		user_password = getIntent().getStringExtra("user_password");

		// Must run before the branches below, which write into the input fields that initView
		// assigns.
		initView();

		if (current_action == ACTION_YANZHENG) {// 密码错误或者密码不存在
			// Prefills the username saved under "userName"; the filter below then freezes it.
			input_user_id.setText(mSharedPreferences.getString("userName", ""));
			// 用户名不可编辑
			input_user_id.setFilters(new InputFilter[] { new InputFilter() {

				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					String text = source.toString();
					// Deletions are undone and insertions dropped: backspace on "abc" passes an
					// empty source, so dest.subSequence(2,3) = "c" is put back; typing "x" returns
					// "" and nothing is inserted.
					return text.length() < 1 ? dest.subSequence(dstart, dend) : "";

				}
			} });

		} else if (current_action == ACTION_REGISTER_LOGIN) {// 注册成功后登陆进入
			// After registration both fields are filled from the extras and the request is sent at
			// once, with no button press.
			input_user_id.setText(user_name);
			input_user_pwd.setText(user_password);

			showDialogForProgress("正在登录，请稍候！");

			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("m_username", input_user_id.getText().toString().trim());
			// The trimmed password is encoded with app.key before sending; the username is only
			// trimmed.
			hm.put("m_password",Base64Utile.BASE64EncodeGesturerPassword(app.key, input_user_pwd.getText().toString().trim()));// 加密传输
			hm.put("phoneToken", MZApplication.cid);
			hm.put("type", "1");// 登录标示
			httpRequestForPost(hm, MZApplication.APP_Login, "app.APP_Login");
		} else if (current_action == ACTION_REGISTER_USERNAME_EXIST) {
			input_user_id.setText(user_name);
			// The username is locked by removing focusability, and focus plus the soft keyboard
			// move to the password field.
			input_user_id.setFocusable(false);
			input_user_pwd.setFocusable(true);
			input_user_pwd.setFocusable(true);
			input_user_pwd.requestFocus();
			InputMethodManager imm = (InputMethodManager) input_user_pwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
		// Clears the listener so the application no longer calls back into this destroyed
		// activity.
		app.setLoginListener(null);
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.cancel();
			mAlertDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityLogin");
		// Reports page "16" with the stored userId, or 0 when none is saved.
		StatisticsUtils.PageStart("16", mSharedPreferences.getInt("userId", 0));

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityLogin");
		StatisticsUtils.PageEnd("16", mSharedPreferences.getInt("userId", 0));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In every mode the key ends in finish() and returns true, so super never sees the
			// back key; ACTION_LOGIN's own finish() makes no difference.
			if (current_action == ACTION_YANZHENG || current_action == ACTION_LOGIN_OTHER) {
				app.finshActivityStartNewMain();

			} else if (current_action == ACTION_LOGIN) {
				this.finish();
			} else if (current_action == ACTION_LOGIN_FOR_MAX_ERRO_GUESTURE_PWD) {
				app.killAllActivity();
			}
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// These locals shadow the fields, so the fields and current_action keep their onCreate
		// values and results are still routed by the original mode.
		String user_name = intent.getStringExtra("user_name");
		String user_password = intent.getStringExtra("user_password");
		// Auto-login runs only for a non-empty username; user_password is trimmed without a null
		// check, so the caller must supply it too.
		if (user_name != null && user_name.length() > 0) {
			input_user_id.setText(user_name);
			input_user_pwd.setText(user_password);

			showDialogForProgress("正在登录，请稍候！");

			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("m_username", user_name);
			hm.put("m_password", Base64Utile.BASE64EncodeGesturerPassword(app.key, user_password.trim()));// 加密传输
			hm.put("phoneToken", MZApplication.cid);
			hm.put("type", "1");// 登录标示

			httpRequestForPost(hm, MZApplication.APP_Login, "app.APP_Login");
		}

	}

	private ClearEditText input_user_id;
	private ClearEditText input_user_pwd;
	private TextView icon_user, icon_passsword;
	private PopupWindow menuForUserList;
	/**
	 * Refilled from preferences each time the popup opens; the adapter holds this same list.
	 */
	private ArrayList<String> user_history_list = new ArrayList<String>();
	private AdapterForUserList adapter;
	private AlertDialogOfSingleButton mAlertDialog;

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_regist = (TextView) findViewById(R.id.btn_regist);
		input_user_id = (ClearEditText) findViewById(R.id.input_user_id);
		input_user_pwd = (ClearEditText) findViewById(R.id.input_user_pwd);
		btn_login = (TextView) findViewById(R.id.btn_login);
		btn_forget_login_pwd = (TextView) findViewById(R.id.btn_forget_login_pwd);

		btn_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_login.setOnClickListener(this);

		input_user_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The icon tracks whether this field has non-blank text; icon_user is assigned
				// after the watcher is attached, which works because the watcher fires only on
				// later edits.
				if (input_user_id.getText().toString().trim().length() > 0) {
					icon_user.setEnabled(true);
				} else {
					icon_user.setEnabled(false);
				}

				// Login is enabled only when both trimmed fields are non-empty; both watchers
				// repeat this check because either field can change the outcome.
				if (input_user_id.getText().toString().trim().length() > 0 && input_user_pwd.getText().toString().trim().length() > 0) {
					btn_login.setEnabled(true);
				} else {
					btn_login.setEnabled(false);
				}
			}
		});

		input_user_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (input_user_pwd.getText().toString().trim().length() > 0) {
					icon_passsword.setEnabled(true);
				} else {
					icon_passsword.setEnabled(false);
				}

				if (input_user_id.getText().toString().trim().length() > 0 && input_user_pwd.getText().toString().trim().length() > 0) {
					btn_login.setEnabled(true);
				} else {
					btn_login.setEnabled(false);
				}
			}
		});

		icon_user = (TextView) findViewById(R.id.icon_user);
		icon_passsword = (TextView) findViewById(R.id.icon_password);
		// From here the application can deliver login outcomes to onLoginListener.
		app.setLoginListener(this);

		btn_forget_login_pwd.setOnClickListener(this);
	}

	public void showMenuForUserList() {
		user_history_list.clear();
		LinearLayout view = (LinearLayout) View.inflate(this, R.layout.pop_windows_user_list_menu, null);
		// History is a comma-separated string; when nothing is stored, "".split(",") gives one
		// empty entry, so one blank row appears.
		String[] temp = mSP.getString("USER_HISTORY_LIST", "").split(",");
		for (String user : temp) {
			user_history_list.add(user);
		}

		ListView lv = (ListView) view.findViewById(R.id.list);
		adapter = new AdapterForUserList(user_history_list);
		lv.setAdapter(adapter);

		// The popup is built once and reused; only its content view is replaced on each call.
		if (menuForUserList == null) {
			menuForUserList = new PopupWindow(this);
			menuForUserList.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			menuForUserList.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			menuForUserList.setFocusable(true);
			menuForUserList.setOutsideTouchable(true);

		}
		menuForUserList.setContentView(view);
		menuForUserList.showAsDropDown(input_user_id);
		menuForUserList.update();
		menuForUserList.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Shows history usernames, and removes an entry from both the list and the stored string when
	 * its row is tapped.
	 */
	class AdapterForUserList extends BaseAdapter {
		ArrayList<String> userArray;

		AdapterForUserList(ArrayList<String> users) {
			userArray = users;
		}

		@Override
		public int getCount() {
			return userArray.size();
		}

		@Override
		public Object getItem(int position) {
			return userArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call because convertView is ignored.
			RelativeLayout rl = (RelativeLayout) View.inflate(ActivityLogin.this, R.layout.adapter_user_history_list, null);
			TextView tv = (TextView) rl.findViewById(R.id.user_id_adapter_user_history);
			tv.setText(userArray.get(position));
			// 点击条目即从历史记录中删除该用户
			rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String user_history_list = mSharedPreferences.getString("USER_HISTORY_LIST", "");
					StringBuilder kept = new StringBuilder();
					boolean first = true;
					// Rebuilds the string without every equal name: "a,b,a,c" with "a" tapped
					// becomes "b,c", while the list below loses only the tapped row.
					for (String name : user_history_list.split(",")) {
						if (name.equals(userArray.get(position))) {
							continue;
						}
						if (!first) {
							kept.append(",");
						}
						kept.append(name);
						first = false;
					}
					user_history_list = kept.toString();
					mSP.edit().putString("USER_HISTORY_LIST", user_history_list).commit();
					userArray.remove(position);
					AdapterForUserList.this.notifyDataSetChanged();
					// The popup closes once the last entry is gone.
					if (userArray.size() < 1) {
						menuForUserList.dismiss();
					}
				}
			});

			return rl;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Same routing as the back key, except that here only the final branch calls finish().
			if (current_action == ACTION_YANZHENG || current_action == ACTION_LOGIN_OTHER) {
				app.finshActivityStartNewMain();

			} else if (current_action == ACTION_LOGIN_FOR_MAX_ERRO_GUESTURE_PWD) {
				app.killAllActivity();
			} else {
				finish();
			}
			break;
		case R.id.btn_regist:
			StatisticsUtils.operate("16.3", "16", mSharedPreferences
					.getInt("userId", 0));
			Intent toActivityRegister = new Intent(this, ActivityRegister.class);
			// The activity finishes right after starting registration, so it does not stay to
			// receive that result.
			startActivityForResult(toActivityRegister, 1);
			finish();

			break;
		case R.id.btn_forget_login_pwd:
			StatisticsUtils.operate("16.2", "16", mSharedPreferences.getInt(
					"userId", 0));
			Intent toActivityReSetPayPwd = new Intent(this, ActivityForgetLoginPwd.class);
			startActivity(toActivityReSetPayPwd);
			break;
		case R.id.btn_login:
			StatisticsUtils.operate("16.1", "16", mSharedPreferences.getInt(
					"userId", 0));
			showDialogForProgress("正在登录，请稍候！");
			// Logs the device token before it is sent as phoneToken.
			Log.e("cid", MZApplication.cid);
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("m_username", input_user_id.getText().toString().trim());
			hm.put("m_password", Base64Utile.BASE64EncodeGesturerPassword(app.key, input_user_pwd.getText().toString().trim()));// 加密传输
			hm.put("phoneToken", MZApplication.cid);
			hm.put("type", "1");// 登录标示
			// Logs the username and token only; the password is left out.
			LogUtil.mzlog("m_username=" + input_user_id.getText().toString().trim() + "phoneToken=" + MZApplication.cid);
			httpRequestForPost(hm, MZApplication.APP_Login, "app.APP_Login");
			break;
		default:
			break;
		}
	}

	private Intent tempIntent;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onLoginListener(boolean isSuccess, String errorCode) {
		closeDialog();
		if (isSuccess) {

			// GROWING IO PINGDAO嵌码
			GrowingIO growingIO = GrowingIO.getInstance();
			// Sends userId with fixed digit groups on both sides, and the star level as grade.
			growingIO.setCS1("userId", "110103" + mSharedPreferences.getInt("userId", 0) + "160321");
			growingIO.setCS3("grade", "" + mSharedPreferences.getInt("starLevel", 0));

			HashMap<String, String> m = new HashMap<String, String>();
			// Posts this device's id, stored token, type and app version to modifyMobileToken
			// after each successful login.
			m.put("deviceId", app.getDeviceId_2());
			m.put("deviceToken", mSP.getString("cid", ""));
			m.put("deviceType", "ANDROID");
			m.put("appVersion", app.getAppVersionName());
			httpRequestForPost(m, MZApplication.modifyMobileToken, "app.modifyMobileToken");

			// Saves the plain trimmed password under "loginPassword".
			mSharedPreferences.edit().putString("loginPassword",input_user_pwd.getText().toString().trim()).commit();
			if (current_action == ACTION_YANZHENG) {// 密码错误或者密码不存在

			} else if (current_action == ACTION_LOGIN) {
			} else if (current_action == ACTION_LOGIN_OTHER) {
			}
			

			// Resets the per-user gesture error counter, whose key is userId plus a suffix: userId
			// 42 gives "42erroCountOfGuesturePwd" = 0.
			app.sp_app.edit().putInt(app.sp.getInt("userId", 0) + "erroCountOfGuesturePwd", 0).commit();
			// Actions 1 to 3 return code 517 with the launching intent; action 4 returns 547 with
			// a fresh intent; 0, 9 and 10 set no result.
			if (current_action > 0 & current_action < ACTION_LOGIN_FOR_MAX_ERRO_GUESTURE_PWD) {
				tempIntent.putExtra("action", current_action);
				setResult(517, tempIntent);
			} else if (current_action == ACTION_LOGIN_FOR_MAX_ERRO_GUESTURE_PWD) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("action", current_action);
				setResult(547, resultIntent);
			}

			if (current_action == ACTION_REGISTER_LOGIN) {
				RegisterSuccessEvent event=new RegisterSuccessEvent();
				// Posted sticky so that subscribers registering later still receive the
				// registration event.
				EventBus.getDefault().postSticky(event); // 粘性事件，之后注册的订阅者也能收到
			}

			this.finish();
		} else {
			// On failure the error code is shown and the screen stays open for another attempt.
			showMsg(errorCode);
		}
	}

}
