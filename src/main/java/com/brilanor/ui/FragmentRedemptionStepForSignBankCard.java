/*
 * Lets a verified user add a bank card during redemption. It shows the stored real name and phone,
 * mirrors the typed card number in groups of four, and enables submit only while the agreement box
 * is ticked and both card and phone fields hold text. Submitting posts userId, card number and
 * phone to bindBankCard behind a progress dialog. The fragment registers itself as the
 * application's two bank-card listeners in onCreate and clears them in onDestroy; those callbacks
 * close the progress dialog and either finish the step or show the server message. When isSkip is
 * 0, an SMS dialog collects a 6-character code and posts it to determine.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.util.SMSCheckForAddBankCardDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * <p>
 * Description:赎回时添加银行卡界面
 * </p>
 */
public class FragmentRedemptionStepForSignBankCard extends BaseFragment implements View.OnClickListener, MZApplication.AddAndBindBankCardListener, MZApplication.OrderSmsForAddAndBindBankCardListener {

	private TextView msg;
	private ImageView btn_help_name;
	private ImageView btn_help_phone;
	private TextView btn_commit;
	private TextView xieyi_llzfxy;
	private EditText input_card;
	private EditText input_phone;
	private TextView text_card;
	private CheckBox select_all;
	private TextView text_real_name;
	/**
	 * Dialog and builder are kept in fields so a later bindBankCard reply can reuse the open
	 * dialog instead of building a second one.
	 */
	private SMSCheckForAddBankCardDialog mSMSCheckForAddBankCardDialog;
	private SMSCheckForAddBankCardDialog.Builder mBuilder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets replies to requests from this screen reach the fragment; onDestroy
		// sets both to null so the application stops calling a destroyed fragment.
		app.setAddAndBindBankCardListener(this);
		app.setOrderSmsForAddAndBindBankCardListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		app.setAddAndBindBankCardListener(null);
		app.setOrderSmsForAddAndBindBankCardListener(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_wangtinvestment_step_for_add_bankcard, container, false);
		msg = (TextView) layout.findViewById(R.id.msg);
		text_real_name = (TextView) layout.findViewById(R.id.text_real_name);
		btn_help_name = (ImageView) layout.findViewById(R.id.btn_help_name);
		btn_help_name.setOnClickListener(this);
		input_phone = (EditText) layout.findViewById(R.id.input_phone);
		btn_help_phone = (ImageView) layout.findViewById(R.id.btn_help_phone);
		btn_help_phone.setOnClickListener(this);
		input_card = (EditText) layout.findViewById(R.id.input_card);
		text_card = (TextView) layout.findViewById(R.id.text_card);
		// A missing realName or phone preference shows the placeholder "无" in the message, name
		// label and phone field.
		msg.setText("实名信息已认证，请添加本人(" + mSharedPreferences.getString("realName", "无") + ")的银行卡");
		text_real_name.setText(mSharedPreferences.getString("realName", "无"));
		input_phone.setText(mSharedPreferences.getString("phone", "无"));
		// The watcher reads select_all and btn_commit, which are looked up further down; it only
		// runs on later edits of input_card, after this method has assigned them.
		input_card.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Show the card number grouped in blocks of four digits
				if (s != null & s.toString().trim().length() > 0) {
					text_card.setVisibility(View.VISIBLE);
					if (s.toString().trim().length() <= 4) {
						text_card.setText(s.toString().trim() + " ");
					} else if (s.toString().trim().length() > 4 & s.toString().trim().length() < 9) {
						StringBuilder sb = new StringBuilder(s.toString().trim());
						sb.insert(4, " ");
						text_card.setText(sb.toString());
					} else if (s.toString().trim().length() > 8 & s.toString().trim().length() <= 12) {
						StringBuilder sb = new StringBuilder(s.toString().trim());
						sb.insert(4, " ");
						sb.insert(9, " ");
						text_card.setText(sb.toString());
					} else if (s.toString().trim().length() > 12 & s.toString().trim().length() <= 16) {
						// Example: 13 digits 6222021234567 become 6222 0212 3456 7 after inserts
						// at 4, 9 and 14. Text longer than 20 characters matches no branch, so the
						// preview keeps its last value.
						StringBuilder sb = new StringBuilder(s.toString().trim());
						sb.insert(4, " ");
						sb.insert(9, " ");
						sb.insert(14, " ");
						text_card.setText(sb.toString());
					} else if (s.toString().trim().length() > 16 & s.toString().trim().length() <= 20) {
						StringBuilder sb = new StringBuilder(s.toString().trim());
						sb.insert(4, " ");
						sb.insert(9, " ");
						sb.insert(14, " ");
						sb.insert(19, " ");
						text_card.setText(sb.toString());
					}
				} else {
					// Empty or all-space input hides the preview.
					text_card.setVisibility(View.GONE);
				}
				// Same enable rule as the checkbox listener; lengths here are untrimmed, so spaces
				// alone count as content.
				if (select_all.isChecked() && input_card.getText().toString().length() > 0 && input_phone.getText().toString().length() > 0) {
					btn_commit.setEnabled(true);
				} else {
					btn_commit.setEnabled(false);
				}
			}
		});
		btn_commit = (TextView) layout.findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		select_all = (CheckBox) layout.findViewById(R.id.select_all);
		select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Rechecks both fields so ticking the box enables submit only when card and phone
				// are already filled.
				if (isChecked && input_card.getText().toString().length() > 0 && input_phone.getText().toString().length() > 0) {
					btn_commit.setEnabled(true);
				} else {
					btn_commit.setEnabled(false);
				}
			}
		});
		xieyi_llzfxy = (TextView) layout.findViewById(R.id.xieyi_llzfxy);
		xieyi_llzfxy.setOnClickListener(this);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The onPageStart/onPageEnd pair in onResume and onPause brackets the time this screen is
		// visible for the analytics library.
		MobclickAgent.onPageStart("FragmentRedemptionStepForSignBankCard");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentRedemptionStepForSignBankCard");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_help_name:
			showAlertDialog("持卡人说明", "持卡人为实名认证的身份证姓名。为了您的资金安全，实名认证信息不可修改。获取更多帮助，请致电嗖嗖理财客服：400-000-0000", "知道了", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, "致电客服", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_DIAL opens the dialer with the number filled in; it needs no call
					// permission and leaves the user to place the call.
					Uri uri = Uri.parse("tel:4000000000");
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(it);
				}
			});
			break;
		case R.id.btn_help_phone:
			showAlertDialog("预留手机号说明", "银行预留手机号码是办理该银行卡时所填写的手机号码。没有预留，手机号忘记或者停用，请联系银行客服更新处理。", "知道了", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, null, null);
			break;
		case R.id.btn_commit:
			// Only the trimmed card number is required; the phone is sent trimmed but not checked
			// here.
			if (input_card.getText().toString().trim().length() > 0) {
				showDialogForProgress("数据正在提交...");
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				// A missing userId preference is sent as "0".
				mHashMap.put("userId", "" + mSharedPreferences.getInt("userId", 0));
				mHashMap.put("bankCardNo", input_card.getText().toString().trim());
				mHashMap.put("phone", input_phone.getText().toString().trim());
				// The progress dialog opened above is dismissed by closeDialog at the start of
				// either listener callback below.
				httpRequestForPost(mHashMap, MZApplication.bindBankCard, "bindBankCard");
			} else {
				showMsg("请输入银行卡号码");
			}
			break;
		case R.id.xieyi_llzfxy:
			Intent toActivityServiceInfo = new Intent(getActivity(), ActivityWebView.class);
			// Loads the agreement page under ZIYUAN_URL in the in-app web view with a fixed title.
			toActivityServiceInfo.putExtra("url", MZApplication.ZIYUAN_URL + "ll.html");
			toActivityServiceInfo.putExtra("title", "连连银通支付协议");
			getActivity().startActivity(toActivityServiceInfo);
			break;
		}
	}

	@Override
	public void onOrderSmsForAddAndBindBankCardListener(boolean success, String msg, int cardId, String bankName) {
		closeDialog();
		if (success) {
			// The bean is built from the inputs as they stand when the reply arrives, so edits
			// made while the request was pending end up in it.
			BankCardBean bcm = new BankCardBean();
			bcm.setBankId(cardId);
			bcm.setBankCardNo(input_card.getText().toString().trim());
			bcm.setBankName(bankName);
			bcm.setPhone(input_phone.getText().toString().trim());
			// The hosting activity must be an ActivityRedemption or the cast below throws; the
			// card is appended to its list before switching to the redemption step.
			bcm.setUserId(mSharedPreferences.getInt("userId", 0));
			((ActivityRedemption) getActivity()).mBankCardBean.add(bcm);
			((ActivityRedemption) getActivity()).switchToFragmentRedemptionStepForRedemption(null);
		} else {
			showMsg(msg);
		}
	}

	@Override
	public void onAddAndBindBankCardListener(boolean success, String msg, int isSkip, int cardId, String bankName) {
		closeDialog();
		if (success) {
			// isSkip 1 finishes at once, like the SMS-order callback; isSkip 0 needs an SMS code
			// first; any other value only closes the progress dialog.
			if (isSkip == 1) {
				BankCardBean bcm = new BankCardBean();
				bcm.setBankId(cardId);
				bcm.setBankCardNo(input_card.getText().toString().trim());
				bcm.setBankName(bankName);
				bcm.setPhone(input_phone.getText().toString().trim());
				bcm.setUserId(mSharedPreferences.getInt("userId", 0));
				((ActivityRedemption) getActivity()).mBankCardBean.add(bcm);
				((ActivityRedemption) getActivity()).switchToFragmentRedemptionStepForRedemption(null);
			} else if (isSkip == 0) {
				// The builder is made again whenever no dialog is showing, so it shows the current phone.
				if (mBuilder == null || !mSMSCheckForAddBankCardDialog.isShowing()) {
					// The message shows the trimmed phone from the field at the time the dialog is
					// built.
					mBuilder = new SMSCheckForAddBankCardDialog.Builder(getActivity(), "验证码已发送至银行预留手机号码：" + input_phone.getText().toString().trim())
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only a code of exactly 6 characters is posted, with the same
									// userId, card and phone, to determine; any other length shows
									// a hint instead.
									if (mBuilder.getInputString().length() == 6) {
										showDialogForProgress("数据正在提交...");
										HashMap<String, String> mHashMap = new HashMap<String, String>();
										mHashMap.put("userId", "" + mSharedPreferences.getInt("userId", 0));
										mHashMap.put("bankCardNo", input_card.getText().toString().trim());
										mHashMap.put("phone", input_phone.getText().toString().trim());
										mHashMap.put("verifyCode", mBuilder.getInputString());
										httpRequestForPost(mHashMap, MZApplication.determine, "determine");
									} else {
										showMsg("请输入正确的短信验证码！");
									}
								}
							}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setResentSMSButtonClickListener(new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Resend posts the same three fields as the submit button to
									// bindBankCard.
									showDialogForProgress("正在重新发送短信验证码...");
									HashMap<String, String> mHashMap = new HashMap<String, String>();
									mHashMap.put("userId", "" + mSharedPreferences.getInt("userId", 0));
									mHashMap.put("bankCardNo", input_card.getText().toString().trim());
									mHashMap.put("phone", input_phone.getText().toString().trim());
									httpRequestForPost(mHashMap, MZApplication.bindBankCard, "bindBankCard");
								}
							});
					mSMSCheckForAddBankCardDialog = mBuilder.create();
					mSMSCheckForAddBankCardDialog.setOwnerActivity(getActivity());
					WindowManager.LayoutParams params = mSMSCheckForAddBankCardDialog.getWindow().getAttributes();
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					mSMSCheckForAddBankCardDialog.show();
				} else {
					// A closed dialog is handled above with a new builder. The dialog is still
					// open, so this result came from the resend button, and the builder only
					// restarts its resend state.
					mBuilder.resentSMS();
				}

			}
		} else {
			// On failure the server message is shown and the SMS dialog fields are left unchanged.
			showMsg(msg);
		}
	}

}
