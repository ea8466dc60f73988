/*
 * A screen that collects name, ID number, bank card number and bank-reserved phone, then runs
 * real-name verification in two server steps. toCommit validates the fields and posts them; the
 * server's reply comes back through the application-level listener registered in onCreate, which
 * opens an SMS-code dialog, and confirming a six-character code posts a second request whose reply
 * stores the verified state and closes the screen. A side path looks up the bank for the typed
 * card number and fills the bank row. The listeners must be registered before requests go out and
 * are cleared in onDestroy.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.event.BankCardEvent;
import com.brilanor.util.BankCardSelect;
import com.brilanor.util.CheckIdCard;
import com.brilanor.util.KeyBoardUtils;
import com.brilanor.util.RecheckForAddBankCardDialog;
import com.brilanor.util.SMSCheckForAddBankCardDialog;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ActivityAddBankCardNameAuthentication extends BaseFragmentActivity
		implements View.OnClickListener, View.OnFocusChangeListener,
		MZApplication.AddAndBindBankCardListenerNameAuthentication,
		MZApplication.OrderSmsForAddAndBindBankCardNameAuthenticationListener,
		MZApplication.SelectBankBinListener {

	private TextView btn_back;
	protected TextView btn_commit;
	protected TextView mTextViewTitle;

	private CheckBox select_all;

	private TextView xieyi_llzfxy, support_bank;

	protected ClearEditText text_real_name, text_ident_num;

	protected ClearEditText input_phone, input_card;

	private ImageView btn_help_phone;

	private ScrollView mScrollView;

	private RecheckForAddBankCardDialog mRecheckForAddBankCardDialog;

	// 确认订单短信验证码
	private SMSCheckForAddBankCardDialog mSMSCheckForAddBankCardDialog;

	/**
	 * Read-only preview of the card number, split into groups of four by the watcher on
	 * input_card.
	 */
	private TextView text_card;

	/**
	 * Tappable bank row: it triggers a bank lookup while no bank name is shown, and opens the
	 * limits help page once one is.
	 */
	private LinearLayout ll_xesm;
	private ImageView icon_bank;
	private TextView text_bank_name, text_bank_xesm, text_bank_descript;

	/**
	 * Runs on the main thread; only message 518 acts, posting a BankCardEvent for other screens
	 * and then finishing this one.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 518) {
				EventBus.getDefault().post(new BankCardEvent());
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bankcard_nameauthentication);
		app.addActivity(this);
		// Each request's reply is delivered through these application-held callbacks, so they are
		// set before initView can send anything.
		app.setAddAndBindBankCardListenerNameAuthentication(this);
		app.setSelectBankBinListener(this);

		app.setOrderSmsForAddAndBindBankCardNameAuthenticationListener(this);

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the callbacks stops replies to requests still in flight from reaching a
		// destroyed activity.
		app.setAddAndBindBankCardListenerNameAuthentication(null);
		app.setSelectBankBinListener(null);
		app.setOrderSmsForAddAndBindBankCardNameAuthenticationListener(null);
		app.removeActivity(this);
	}

	public void initView() {

		// 根布局
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);

		// 返回
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText("返回");
		// 标题
		mTextViewTitle = (TextView) findViewById(R.id.title);
		mTextViewTitle.setText("身份验证");

		text_real_name = (ClearEditText) findViewById(R.id.text_real_name);
		text_ident_num = (ClearEditText) findViewById(R.id.text_ident_num);

		input_phone = (ClearEditText) findViewById(R.id.input_phone);
		// 手机填写帮助
		btn_help_phone = (ImageView) findViewById(R.id.btn_help_phone);
		btn_help_phone.setOnClickListener(this);

		input_card = (ClearEditText) findViewById(R.id.input_card);

		text_card = (TextView) findViewById(R.id.text_card);

		// When no phone is stored, the literal "无" appears in the field. A missing name leaves the field empty.
		text_real_name.setText(mSharedPreferences.getString("realName", ""));
		input_phone.setText(mSharedPreferences.getString("phone", "无"));

		ll_xesm = (LinearLayout) findViewById(R.id.ll_xesm);
		ll_xesm.setOnClickListener(this);

		icon_bank = (ImageView) findViewById(R.id.icon_bank);
		text_bank_name = (TextView) findViewById(R.id.text_bank_name);
		text_bank_xesm = (TextView) findViewById(R.id.text_bank_xesm);
		text_bank_descript = (TextView) findViewById(R.id.text_bank_descript);

		// Keeps the bank row, the grouped preview and the commit button in step with the card
		// field.
		input_card.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Any edit clears the looked-up bank, so the next tap on the bank row runs a new
				// lookup for the new number.
				icon_bank.setBackgroundResource(0);
				text_bank_name.setText("");
				text_bank_xesm.setText("点击选择");
				text_bank_descript.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// 卡号每四位加一个空格显示
				if (s != null & s.toString().trim().length() > 0) {
					text_card.setVisibility(View.VISIBLE);
					if (s.toString().trim().length() <= 4) {
						// Up to four characters get a single trailing space, e.g. "1234" shows as
						// "1234 ".
						text_card.setText(s.toString().trim() + " ");
					} else if (s.toString().trim().length() > 4
							& s.toString().trim().length() < 9) {
						StringBuilder sb = new StringBuilder(s.toString().trim());

						sb.insert(4, " ");
						text_card.setText(sb.toString());
					} else if (s.toString().trim().length() > 8
							& s.toString().trim().length() <= 12) {
						StringBuilder sb = new StringBuilder(s.toString().trim());
						sb.insert(4, " ");
						sb.insert(9, " ");

						text_card.setText(sb.toString());
					} else if (s.toString().trim().length() > 12
							& s.toString().trim().length() <= 16) {
						StringBuilder sb = new StringBuilder(s.toString().trim());
						sb.insert(4, " ");
						sb.insert(9, " ");
						sb.insert(14, " ");
						text_card.setText(sb.toString());
					} else if (s.toString().trim().length() > 16
							& s.toString().trim().length() <= 20) {
						StringBuilder sb = new StringBuilder(s.toString().trim());
						sb.insert(4, " ");
						sb.insert(9, " ");
						sb.insert(14, " ");
						sb.insert(19, " ");
						text_card.setText(sb.toString());
					}

				} else {
					text_card.setVisibility(View.GONE);
				}

				// The button needs the agreement box ticked and non-empty, untrimmed card and
				// phone fields. A prefilled "无" counts as non-empty here, but it fails the
				// 11-character check in toCommit.
				if (select_all.isChecked()
						&& input_card.getText().toString().length() > 0
						&& input_phone.getText().toString().length() > 0) {

					btn_commit.setEnabled(true);
				} else {
					btn_commit.setEnabled(false);
				}
			}
		});

		btn_commit = (TextView) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);

		select_all = (CheckBox) findViewById(R.id.select_all);
		select_all
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// The same rule as in the watcher, so ticking or unticking the box
						// re-evaluates the button without any typing.
						if (isChecked
								&& input_card.getText().toString().length() > 0
								&& input_phone.getText().toString().length() > 0) {
							btn_commit.setEnabled(true);
						} else {
							btn_commit.setEnabled(false);
						}
					}
				});

		// 连连协议
		xieyi_llzfxy = (TextView) findViewById(R.id.xieyi_llzfxy);
		xieyi_llzfxy.setOnClickListener(this);

		support_bank = (TextView) findViewById(R.id.support_bank);
		support_bank.setOnClickListener(this);

		KeyBoardUtils.openKeybord(input_card, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics library can time each visit to this
		// page.
		MobclickAgent.onPageStart("ActivityAddBankCardNameAuthentication");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityAddBankCardNameAuthentication");
	}

	@Override
	public void onClick(View v) {
		Intent toActivityServiceInfo;
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.support_bank:

				Intent toActivityServiceInfo2 = new Intent(this,
						ActivityWebView.class);
				toActivityServiceInfo2.putExtra("url", MZApplication.ZIYUAN_URL
						+ "apphelp/bank.html");
				toActivityServiceInfo2.putExtra("title", "支持银行");
				startActivity(toActivityServiceInfo2);
				break;

			case R.id.btn_help_name:
				showAlertDialog(
						"持卡人说明",
						"持卡人为实名认证的身份证姓名。为了您的资金安全，实名认证信息不可修改。获取更多帮助，请致电示例理财客服：400-000-0000",
						"知道了", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, "致电客服", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri uri = Uri.parse("tel:4000000000");
								Intent it = new Intent(Intent.ACTION_DIAL, uri);
								startActivity(it);
							}
						});
				break;

			case R.id.btn_help_phone:
				showAlertDialog(
						"预留手机号说明",
						"银行预留手机号码是办理该银行卡时所填写的手机号码。没有预留，手机号忘记或者停用，请联系银行客服更新处理。",
						"知道了", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, null, null);
				break;

			case R.id.btn_commit:
				toCommit();
				break;
			case R.id.xieyi_llzfxy:
				toActivityServiceInfo = new Intent(this, ActivityWebView.class);
				toActivityServiceInfo.putExtra("url", MZApplication.ZIYUAN_URL
						+ "ll.html");
				toActivityServiceInfo.putExtra("title", "连连银通支付协议");
				startActivity(toActivityServiceInfo);

				break;

			case R.id.ll_xesm:
				// A non-empty bank name means a lookup already succeeded, so the tap opens the
				// help page instead of a second lookup.
				if (text_bank_name.getText().toString().trim().length() > 0) {
					Intent toActivityServiceInfo3 = new Intent(this,
							ActivityWebView.class);
					toActivityServiceInfo3.putExtra("url",
							MZApplication.ZIYUAN_URL + "apphelp/quota.html");
					toActivityServiceInfo3.putExtra("title", "支持银行");
					startActivity(toActivityServiceInfo3);
				} else {
					// The lookup accepts 10 characters or more, while toCommit needs more than 10.
					// A 10-digit number therefore finds a bank but is still rejected on commit.
					if (input_card.getText().toString().trim().length() < 10) {
						showMsg("请填写正确的银行卡号码");
						return;
					}
					showDialogForProgress("");

					HashMap selectBankBin = new HashMap();

					selectBankBin.put("bankCardNo", input_card.getText()
							.toString().trim());

					httpRequestForPost(selectBankBin,
							MZApplication.APP_selectBankBin,
							"APP_selectBankBin");
				}
				break;

			default:
				break;
		}
	}

	// 校验输入信息
	protected void toCommit() {
		// Checks run in order and only the first failure is shown: name, ID number, card longer
		// than 10 characters, then phone exactly 11 characters. Only when all pass are the four
		// trimmed fields posted.
		String temp;
		if (text_real_name.getText().toString().trim().length() <= 0) {
			showMsg("请输入姓名");
		} else {
			// CheckIdCard returns an empty string for a valid number and a message otherwise. A
			// parse failure is turned into a fixed message so that temp is always set.
			try {
				temp = CheckIdCard.IDCardValidate(text_ident_num.getText()
						.toString().trim());
			} catch (ParseException e) {
				e.printStackTrace();
				temp = "身份证号码有误";
			}
			if (!temp.equals("")) {
				showMsg(temp);
			} else if (input_card.getText().toString().trim().length() <= 10) {
				showMsg("请输入正确的银行卡号码");
			} else if (input_phone.getText().toString().trim().length() != 11) {
				showMsg("请输入正确的手机号码");
			} else {
				showDialogForProgress("数据正在提交...");

				HashMap mHashMap = new HashMap();

				mHashMap.put("realName", text_real_name.getText().toString()
						.trim());

				mHashMap.put("identNum", text_ident_num.getText().toString()
						.trim());

				mHashMap.put("bankCardNo", input_card.getText().toString()
						.trim());

				mHashMap.put("phone", input_phone.getText().toString().trim());

				httpRequestForPost(mHashMap,
						MZApplication.bindBankCardNameAuthentication,
						"bindBankCardNameAuthentication");
			}
		}
	}

	/**
	 * Reply to the SMS-code confirmation. On success it closes the code dialog, records
	 * verifyStatus 1 and the entered name in shared preferences, and leaves the screen after a
	 * delay.
	 */
	@Override
	public void onOrderSmsForAddAndBindBankCardListener(boolean success,
														String msg, int cardId, String bankName) {
		closeDialog();
		if (success) {

			if (mSMSCheckForAddBankCardDialog != null) {
				mSMSCheckForAddBankCardDialog.cancel();
			}
			// Each value gets its own editor and commit, so each write is stored on its own.
			mSharedPreferences.edit().putInt("verifyStatus", 1).commit();
			mSharedPreferences.edit().putString("realName",text_real_name.getText().toString().trim()).commit();
			showMsgForSuccess("实名认证校验成功！");
			Message m = new Message();
			m.what = 518;
			// The two-second delay leaves the success message visible before the handler posts the
			// event and finishes.
			mHandler.sendMessageDelayed(m, 2000);
		} else {
			showMsg(msg);
		}
	}

	/**
	 * Posting the scroll defers it until after the focus change has been handled, then scrolls to
	 * the bottom of the form.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(View.FOCUS_DOWN);
				}
			});
		}
	}

	private RecheckForAddBankCardDialog.Builder nBuilder;

	/**
	 * Confirmation dialog for the card number. Its confirm button posts the same four fields as
	 * toCommit but without rerunning the checks, then cancels the dialog.
	 */
	public void showRecheckForAddBankCardDialog(String card_number) {
		nBuilder = new RecheckForAddBankCardDialog.Builder(this,
				card_number)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						showDialogForProgress("数据正在提交...");

						HashMap mHashMap = new HashMap();

						mHashMap.put("realName", text_real_name.getText()
								.toString().trim());

						mHashMap.put("identNum", text_ident_num.getText()
								.toString().trim());

						mHashMap.put("bankCardNo", input_card.getText()
								.toString().trim());

						mHashMap.put("phone", input_phone.getText().toString()
								.trim());

						httpRequestForPost(mHashMap,
								MZApplication.bindBankCardNameAuthentication,
								"bindBankCardNameAuthentication");

						dialog.cancel();
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// The window attributes ask for full width and content height before the dialog is shown.
		mRecheckForAddBankCardDialog = nBuilder.create();
		mRecheckForAddBankCardDialog.setOwnerActivity(this);
		WindowManager.LayoutParams params = mRecheckForAddBankCardDialog
				.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mRecheckForAddBankCardDialog.show();
	}

	private SMSCheckForAddBankCardDialog.Builder mBuilder;

	/**
	 * Builds the code dialog once and keeps the builder in mBuilder. The reply callback then uses
	 * that builder to tell a first send, a reopen and a resend apart.
	 */
	public void showSMSCheckForAddBankCardDialog() {
		mBuilder = new SMSCheckForAddBankCardDialog.Builder(
				this, "验证码已发送至银行预留手机："
				+ input_phone.getText().toString().trim())
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only a six-character code is sent. The dialog stays open either way, and
						// is closed only by the success reply or the cancel button.
						if (mBuilder.getInputString().length() == 6) {

							showDialogForProgress("数据正在提交...");

							HashMap mHashMap = new HashMap();

							mHashMap.put("bankCardNo", input_card.getText()
									.toString().trim());

							mHashMap.put("phone", input_phone.getText()
									.toString().trim());

							mHashMap.put("verifyCode", mBuilder.getInputString());

							httpRequestForPost(mHashMap,
									MZApplication.determineNameAuthentication,
									"app.determineNameAuthentication");

						} else {
							showMsg("请输入正确的短信验证码！");
						}
					}
				})
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setResentSMSButtonClickListener(
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A resend repeats the first-step request with the same four
								// fields. Its success reply finds the dialog showing and calls
								// resentSMS instead of building a new dialog.
								showDialogForProgress("正在重新发送短信验证码...");

								HashMap mHashMap = new HashMap();

								mHashMap.put("realName", text_real_name.getText()
										.toString().trim());

								mHashMap.put("identNum", text_ident_num.getText()
										.toString().trim());

								mHashMap.put("bankCardNo", input_card.getText()
										.toString().trim());

								mHashMap.put("phone", input_phone.getText()
										.toString().trim());

								httpRequestForPost(mHashMap,
										MZApplication.bindBankCardNameAuthentication,
										"bindBankCardNameAuthentication");

							}
						});
		mSMSCheckForAddBankCardDialog = mBuilder.create();
		mSMSCheckForAddBankCardDialog.setOwnerActivity(this);
		WindowManager.LayoutParams params = mSMSCheckForAddBankCardDialog
				.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mSMSCheckForAddBankCardDialog.show();
	}

	/**
	 * Reply to the first-step request, both from toCommit and from a resend.
	 */
	@Override
	public void onAddAndBindBankCardListenerNameAuthentication(
			boolean success, String msg, int cardId, String bankName,
			String xesm, String discript) {
		closeDialog();
		if (success) {
			// A null builder means no code dialog has been shown yet, so this is the first
			// success.
			if (mBuilder == null) {
				showSMSCheckForAddBankCardDialog();
			} else {
				// If the dialog was dismissed with cancel, a new one is built from the kept
				// builder. It keeps the phone text captured when that builder was first made.
				if (!mSMSCheckForAddBankCardDialog.isShowing()) {
					mSMSCheckForAddBankCardDialog = mBuilder.create();
					mSMSCheckForAddBankCardDialog
							.setOwnerActivity(ActivityAddBankCardNameAuthentication.this);
					WindowManager.LayoutParams params = mSMSCheckForAddBankCardDialog
							.getWindow().getAttributes();
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					mSMSCheckForAddBankCardDialog.show();
				} else {
					// The dialog is still open, so this success came from the resend button and
					// only the builder is told.
					mBuilder.resentSMS();
				}
			}
		} else {
			showMsg(msg);
		}
	}

	/**
	 * Reply to the bank lookup sent from the bank row. On success it fills the icon, name,
	 * single-payment limit and description, and that filled name switches the row to opening the
	 * help page.
	 */
	@Override
	public void onSelectBankBinListener(boolean success, String msg,
										BankCardBean bankCard) {
		closeDialog();
		if (success) {
			// BankCardSelect maps the bank name to an icon resource.
			icon_bank.setBackgroundResource(BankCardSelect
					.bankResourceDrable(bankCard.getBankName()));
			text_bank_name.setText(bankCard.getBankName());
			text_bank_xesm.setText(bankCard.getPaymentSingleLimit());
			text_bank_descript.setText(bankCard.getDiscript());
		} else {
			showMsg(msg);
		}
	}
}
