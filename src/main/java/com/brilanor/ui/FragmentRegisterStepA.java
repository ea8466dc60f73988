/*
 * The first registration step collects a phone number and asks the server to send an SMS
 * verification code to it. Next is enabled only for an 11-character entry, and a click passes the
 * protocol checkbox, a locally stored send-rate limit and a phone-format check before the request
 * is posted. The app reports the send result to onGetSMSAuthenticationListener, which counts the
 * send and, on success, stores the phone in ActivityRegister and moves to step B. A banner request
 * sent while the view is built fills text_register_descript through setGetRegisterBannerInfo.
 */
package com.brilanor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.AdBean;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.AlertDialog;
import com.brilanor.util.TextUtils;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;

public class FragmentRegisterStepA extends BaseFragment implements View.OnClickListener, MZApplication.GetSmsVerifiCodeListener, MZApplication.GetRegisterBannerInfo {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for the banner callback before onCreateView posts the request, so the reply
		// has a receiver; the callback writes to text_register_descript, which is assigned in
		// onCreateView.
		app.setGetRegisterBannerInfo(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics page tracking is paired, with onPageStart in onResume and onPageEnd here, both
		// under the same page name.
		MobclickAgent.onPageEnd("FragmentRegisterStepForPhone");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentRegisterStepForPhone");
	}

	private TextView icon_regist_phone;
	private ClearEditText input_regist_phone;
	private TextView btn_next;

	private CheckBox checkbox_protocol;
	private TextView text_protocol;

	private TextView text_register_descript;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_register_step_a, container, false);
		icon_regist_phone = (TextView) ll.findViewById(R.id.icon_regist_phone);

		input_regist_phone = (ClearEditText) ll.findViewById(R.id.input_regist_phone);

		btn_next = (TextView) ll.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);

		input_regist_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The icon lights up as soon as there is any non-blank text.
				if (s.toString().trim().length() > 0) {
					icon_regist_phone.setEnabled(true);
				} else {
					icon_regist_phone.setEnabled(false);
				}
				// Next is enabled only when the trimmed entry is exactly 11 characters, so 10 or
				// 12 characters disable it; the number's format is checked again at click time.
				if ((input_regist_phone.getText().toString().trim().length() > 0) && (input_regist_phone.getText().toString().trim().length() == 11)) {
					btn_next.setEnabled(true);
				} else {
					btn_next.setEnabled(false);
				}
			}
		});

		checkbox_protocol = (CheckBox) ll.findViewById(R.id.checkbox_protocol);
		text_protocol = (TextView) ll.findViewById(R.id.text_protocol);

		text_register_descript = (TextView) ll.findViewById(R.id.text_register_descript);

		text_protocol.setOnClickListener(this);

		// Registers for the SMS-send result here; the callback reads input_regist_phone, which
		// exists only once the view is built.
		app.setGetSmsVerifiCodeListener(this);

		// Empty parameters, with the banner constant passed as both endpoint and request tag.
		httpRequestForPost(new HashMap<String, String>(), MZApplication.GetRegisterBannerInfo, MZApplication.GetRegisterBannerInfo);

		return ll;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:

			// The click is recorded before any check, so rejected attempts are counted too.
			StatisticsUtils.operate("31.3", "31", mSharedPreferences.getInt("userId", 0));

			if (checkbox_protocol.isChecked()) {
				// Keeps the rate limit across sessions in app preferences. A send is refused only
				// when a first-send time is set, fewer than timeout_register_verification ms have
				// passed since then, and the count has reached max_count_register_verification.
				// Once the window has passed, the check lets the send through whatever the count
				// is.
				long register_verification_first_time = app.sp_app.getLong("register_verification_first_time", 0);
				int register_verification_count = app.sp_app.getInt("register_verification_count", 0);
				long now_date = new Date().getTime();
				if (register_verification_first_time != 0 && (now_date - register_verification_first_time) < app.timeout_register_verification
						&& register_verification_count >= app.max_count_register_verification) {
					((ActivityRegister) getActivity()).showDialogForVerificationCode();
				} else {
					((ActivityRegister) getActivity()).phone = input_regist_phone.getText().toString().trim();
					// Both the exact length and TextUtils.isMobileNO must pass; failing either
					// shows an error instead of sending.
					if ((input_regist_phone.getText().toString().trim().length() == 11) && (TextUtils.isMobileNO(input_regist_phone.getText().toString().trim()))) {
						// The progress dialog opened here is closed by
						// onGetSMSAuthenticationListener.
						showDialogForProgress("正在请求，请等待!");
						HashMap<String, String> hm = new HashMap<String, String>();
						hm.put("phone", input_regist_phone.getText().toString().trim());
						hm.put("type", "28");
						hm.put("source", "28");
						httpRequestForPost(hm, MZApplication.APP_Sms_VerifiCode, "FragmentRegisterStepA");
					} else {
						showMsg("请输入正确的手机号码！");
					}
				}
			} else {
				showMsg("请同意协议，否则无法注册！");
			}
			break;
		case R.id.text_protocol:

			StatisticsUtils.operate("31.2", "31", mSharedPreferences.getInt("userId", 0));

			Intent toActivityServiceInfo_fw = new Intent(getActivity(), ActivityWebView.class);
			toActivityServiceInfo_fw.putExtra("url", MZApplication.ZIYUAN_URL + "mz.html");
			toActivityServiceInfo_fw.putExtra("title", "妙资服务协议");
			startActivity(toActivityServiceInfo_fw);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetSMSAuthenticationListener(boolean _ret, String _msg, String verificode, int verifyStatus) {
		// The count goes up on every reply, success or failure, and before the detached-activity
		// check, so the rate limit still advances if the user has left the screen.
		closeDialog();
		int register_verification_count = app.sp_app.getInt("register_verification_count", 0);
		app.sp_app.edit().putInt("register_verification_count", ++register_verification_count).commit();			// 保存 发送验证码次数
		long register_verification_first_time = app.sp_app.getLong("register_verification_first_time", 0);
		// The first-send time is written only while it is zero, so it marks the start of the
		// current rate-limit window rather than the latest send.
		if (register_verification_first_time == 0) {												// 保存 一段时间内第一次发送验证码的时间
			app.sp_app.edit().putLong("register_verification_first_time", new Date().getTime()).commit();
		}
		// The fragment may already be detached when the reply arrives; everything below needs the
		// activity.
		if (getActivity() == null) {
			return;
		}
		if (_ret) {
			((ActivityRegister) getActivity()).phone = input_regist_phone.getText().toString().trim();
			((ActivityRegister) getActivity()).switchToStepB();
		} else {
			// This matches the server's exact text; any other failure message is shown as it is.
			if (_msg.equals("手机号码已被使用,请更换手机号码")) {
				// The negative button opens ActivityLogin with action 10 and the entered phone as
				// user name, then closes the registration activity.
				alertDialog = new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("手机号码已被注册," + "是否登录？")
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.cancel();
							}
						}).setNegativeButton("前往登录", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.cancel();
								Intent toActivityLogin = new Intent(getActivity(), ActivityLogin.class);
								toActivityLogin.putExtra("action", 10);
								toActivityLogin.putExtra("user_name", input_regist_phone.getText().toString().trim());
								getActivity().startActivity(toActivityLogin);
								getActivity().finish();
							}
						}).create();
				// The window is set to full width and content height before the dialog is shown.
				WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				alertDialog.show();
			} else {
				showMsg(_msg);
			}
		}
	}

	private FragmentRegisterStepANextListener mFragmentRegisterStepANextListener;

	public void setFragmentRegisterStepANextListener(FragmentRegisterStepANextListener _listener) {
		this.mFragmentRegisterStepANextListener = _listener;
	}

	/**
	 * A callback that carries the phone number and verification code.
	 */
	public interface FragmentRegisterStepANextListener {
		public void onFragmentRegisterStepANextListener(String phone, String verificode);
	}

	/**
	 * Kept in a field so both button handlers can cancel the dialog they belong to.
	 */
	private Dialog alertDialog;

	@Override
	public void setGetRegisterBannerInfo(boolean _ret, String _msg, final AdBean mAdBean) {
		// On success the title is shown. An empty open_url hides the view but keeps its space, and
		// only a URL starting with "http" gets a click that opens ActivityAdInfo. A null URL
		// leaves the title visible with no click handler. On failure the view is removed from the
		// layout.
		if (_ret) {
			text_register_descript.setVisibility(View.VISIBLE);
			text_register_descript.setText(mAdBean.getTitle());
			if ("".equals(mAdBean.getOpen_url())) {
				text_register_descript.setVisibility(View.INVISIBLE);
			}
			if (mAdBean.getOpen_url() != null && mAdBean.getOpen_url().startsWith("http")) {
				text_register_descript.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent toActivityAdInfo = new Intent(getActivity(), ActivityAdInfo.class);
						toActivityAdInfo.putExtra("title", mAdBean.getTitle());
						toActivityAdInfo.putExtra("url", mAdBean.getOpen_url());
						startActivity(toActivityAdInfo);
					}
				});
			}
		} else {
			text_register_descript.setVisibility(View.GONE);
		}
	}
}
