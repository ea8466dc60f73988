/*
 * Runs the add-bank-card screen: it shows the verified real name and saved phone, formats the
 * typed card number into a spaced preview, and enables the commit button only when the checkbox is
 * checked and both card and phone fields are filled. Commit opens a recheck dialog whose confirm
 * posts a bindBankCard request. Results come back through the two application listener callbacks
 * registered in onCreate. An isSkip of 1 finishes at once, while 0 opens an SMS-code dialog that
 * posts determine or resends bindBankCard. On success a delayed message 518 broadcasts a
 * BankCardEvent and closes the screen.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.event.BankCardEvent;
import com.brilanor.util.KeyBoardUtils;
import com.brilanor.util.RecheckForAddBankCardDialog;
import com.brilanor.util.SMSCheckForAddBankCardDialog;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ActivityAddBankCard extends BaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener,MZApplication.AddAndBindBankCardListener,MZApplication.OrderSmsForAddAndBindBankCardListener{
	
	
	private TextView btn_back,msg,text_real_name,support_bank;
	private TextView btn_commit;
	private ClearEditText input_phone,input_card;
	private TextView xieyi_llzfxy,text_card;
	private CheckBox select_all;
	private ImageView btn_help_name,btn_help_phone;
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Message 518 is only sent from the two success paths below, each after a 2000 ms
			// delay, so the success message stays on screen before the list-refresh event is
			// posted and the activity finishes.
			if(msg.what == 518) {
				EventBus.getDefault().post(new BankCardEvent());//发送更新银行卡列表事件
				finish();
			}
		};
	};
	private ScrollView mScrollView;
	private RecheckForAddBankCardDialog mRecheckForAddBankCardDialog;
	private RecheckForAddBankCardDialog.Builder nBuilder;
	private SMSCheckForAddBankCardDialog mSMSCheckForAddBankCardDialog;
	private SMSCheckForAddBankCardDialog.Builder mBuilder;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_add_bankcard);
		app.addActivity(this);
		// Registering this activity as both application listeners is what routes server results
		// back to the two callbacks further down; onDestroy clears them again.
		app.setAddAndBindBankCardListener(this);
		app.setOrderSmsForAddAndBindBankCardListener(this);
		initView();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting both listeners to null stops the application from calling back into this
		// instance after it is destroyed, for example when a request finishes late.
		app.setAddAndBindBankCardListener(null);
		app.setOrderSmsForAddAndBindBankCardListener(null);
		app.removeActivity(this);
	}


	public void initView(){
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText("返回");

		((TextView) findViewById(R.id.title)).setText("添加银行卡");
		msg = (TextView) findViewById(R.id.msg);
		text_real_name = (TextView) findViewById(R.id.text_real_name);
		btn_help_name = (ImageView) findViewById(R.id.btn_help_name);
		btn_help_name.setOnClickListener(this);
		input_phone = (ClearEditText) findViewById(R.id.input_phone);
		btn_help_phone = (ImageView) findViewById(R.id.btn_help_phone);
		btn_help_phone.setOnClickListener(this);
		input_card = (ClearEditText) findViewById(R.id.input_card);
		text_card = (TextView) findViewById(R.id.text_card);
		// If no realName was stored, the preference default "无" is shown here and in
		// text_real_name.
		msg.setText("实名信息已认证，请添加本人("+ mSharedPreferences.getString("realName", "无")+")的银行卡");
		text_real_name.setText(mSharedPreferences.getString("realName", "无"));
		input_phone.setText(mSharedPreferences.getString("phone", "无"));
		// The watcher reads select_all and btn_commit, which are only assigned later in initView,
		// so it must not fire before they exist; input_card receives no text in this method.
		input_card.addTextChangedListener(new TextWatcher() {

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
				// The preview takes the trimmed text and inserts a space after each group of four
				// digits, up to 20 digits; an empty or blank field hides the preview.
				if (s != null & s.toString().trim().length() > 0) {
					text_card.setVisibility(View.VISIBLE);
					// Up to four digits only get a trailing space, e.g. "622" shows as "622 ".
					if (s.toString().trim().length() <= 4) {
						text_card.setText(s.toString().trim() + " ");
					}else if(s.toString().trim().length() >4&s.toString().trim().length() < 9){
						StringBuilder sb = new StringBuilder(s.toString().trim());  
						sb.insert(4, " ");  
						text_card.setText(sb.toString());
					}else if(s.toString().trim().length() >8&s.toString().trim().length() <=12){
						StringBuilder sb = new StringBuilder(s.toString().trim());  
						sb.insert(4, " "); 
						sb.insert(9, " "); 
						text_card.setText(sb.toString());
					}else if(s.toString().trim().length() >12 & s.toString().trim().length() <=16){
						StringBuilder sb = new StringBuilder(s.toString().trim());  
						sb.insert(4, " "); 
						sb.insert(9, " "); 
						sb.insert(14, " "); 
						text_card.setText(sb.toString());
					}else if(s.toString().trim().length() >16 & s.toString().trim().length() <=20){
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
				// This is the same enabling rule the checkbox listener applies, so it is
				// re-evaluated whenever either the card text or the checkbox changes.
				if(select_all.isChecked()&&input_card.getText().toString().length()>0&&input_phone.getText().toString().length()>0){
					btn_commit.setEnabled(true);
				}else{
					btn_commit.setEnabled(false);
				}

			}
		});
		btn_commit = (TextView) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		select_all = (CheckBox) findViewById(R.id.select_all);
		select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if(isChecked&&input_card.getText().toString().length()>0&&input_phone.getText().toString().length()>0){
					btn_commit.setEnabled(true);
				}else{
					btn_commit.setEnabled(false);
				}

			}
		});
		xieyi_llzfxy = (TextView) findViewById(R.id.xieyi_llzfxy);
		xieyi_llzfxy.setOnClickListener(this);
		support_bank = (TextView) findViewById(R.id.support_bank);
		support_bank.setOnClickListener(this);
		
		KeyBoardUtils.openKeybord(input_card, this);//打开软键盘
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page timing started here is paired with onPageEnd in onPause under the
		// same page name.
		MobclickAgent.onPageStart("ActivityAddBankCard");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityAddBankCard");
	}
	
	
	@Override
	public void onClick(View v) {
		Intent toActivityServiceInfo;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.support_bank:
			toActivityServiceInfo = new Intent(this,ActivityWebView.class);
			// The web page address is built by appending a relative path to the application's
			// resource base URL.
			toActivityServiceInfo.putExtra("url", MZApplication.ZIYUAN_URL+"apphelp/bank.html");
			toActivityServiceInfo.putExtra("title", "支持银行");
			startActivity(toActivityServiceInfo);
			break;
		case R.id.btn_help_name:
			showAlertDialog("持卡人说明", "持卡人为实名认证的身份证姓名。为了您的资金安全，实名认证信息不可修改。获取更多帮助，请致电示例金融客服：400-000-0000",
					"知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, "致电客服", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("tel:4000000000");
							// ACTION_DIAL only opens the dialer with the number filled in; the
							// user still has to place the call.
							Intent it = new Intent(Intent.ACTION_DIAL, uri);
							startActivity(it);
						}
					});
			break;
		case R.id.btn_help_phone:
			showAlertDialog("预留手机号说明", "银行预留手机号码是办理该银行卡时所填写的手机号码。没有预留，手机号忘记或者停用，请联系银行客服更新处理。",
					"知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					},null, null);
			break;
		case R.id.btn_commit:
			// The trimmed number must have at least 10 characters before the recheck dialog is
			// offered; shorter input only shows an error message.
			if(input_card.getText().toString().trim().length()>=10){
				showRecheckForAddBankCardDialog(input_card.getText().toString().trim());
			}else{
				showMsg("请输入正确的银行卡号码");
			}
			break;
		case R.id.xieyi_llzfxy:
			toActivityServiceInfo = new Intent(this,ActivityWebView.class);
			toActivityServiceInfo.putExtra("url", MZApplication.ZIYUAN_URL+"ll.html");
			toActivityServiceInfo.putExtra("title", "连连银通支付协议");
			startActivity(toActivityServiceInfo);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 添加银行卡回调
	 */
	@Override
	public void onOrderSmsForAddAndBindBankCardListener(boolean success, String msg,int id,String name) {
		closeDialog();
		if(success){
			if(mSMSCheckForAddBankCardDialog != null){
				mSMSCheckForAddBankCardDialog.cancel();
			}
			showMsgForSuccess("银行卡校验成功！");
			// The success path matches the isSkip == 1 branch: it cancels any SMS dialog, shows
			// success and schedules message 518.
			Message m = new Message();
			m.what = 518;
			mHandler.sendMessageDelayed(m, 2000);
		}else{
			showMsg(msg);
		}
	}

	@Override
	public void onAddAndBindBankCardListener(boolean success, String msg,int isSkip,int id,String name) {
		closeDialog();
		if(success){
			if(isSkip == 1){//无需发送验证码
				if(mSMSCheckForAddBankCardDialog != null&&mSMSCheckForAddBankCardDialog.isShowing()){
					mSMSCheckForAddBankCardDialog.cancel();
				}
				showMsgForSuccess("银行卡校验成功！");
				Message m = new Message();
				m.what = 518;
				mHandler.sendMessageDelayed(m, 2000);
			}else if(isSkip == 0){//需发送验证码
				// A null mBuilder means the SMS dialog was never built on this screen, so it is
				// built and shown for the first time.
				if(mBuilder == null){
					showSMSCheckForAddBankCardDialog();
				}else{
					// If the earlier SMS dialog was closed, a new one is created from the same
					// builder; if it is still open, the builder is asked to handle a resend
					// instead of opening a second dialog.
					if(!mSMSCheckForAddBankCardDialog.isShowing()){
						mSMSCheckForAddBankCardDialog = mBuilder.create();
						mSMSCheckForAddBankCardDialog.setOwnerActivity(this);
						WindowManager.LayoutParams params = mSMSCheckForAddBankCardDialog.getWindow().getAttributes();
						params.width = WindowManager.LayoutParams.MATCH_PARENT;
						params.height = WindowManager.LayoutParams.WRAP_CONTENT;
						mSMSCheckForAddBankCardDialog.show();
					}else{
						mBuilder.resentSMS();
					}
				}
			}
		}else{
			showMsg(msg);
		}
	}


	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		if (arg1) {
			// Posting defers the scroll to a later pass of the main loop, after the focus change
			// itself has been handled.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}



	/**
	 * 带按钮的dialog
	 */
	public void showRecheckForAddBankCardDialog(String card_number){
		// The builder's negative slot carries the confirm action, which shows progress and posts
		// the trimmed card number and phone as a bindBankCard request before closing the dialog.
		nBuilder = new RecheckForAddBankCardDialog.Builder(this,card_number)
				.setNegativeButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								showDialogForProgress("数据正在提交...");
								HashMap<String, String> mHashMap = new HashMap<String, String>();
								mHashMap.put("bankCardNo", input_card.getText().toString().trim());
								mHashMap.put("phone", input_phone.getText().toString().trim());
								httpRequestForPost(mHashMap, MZApplication.bindBankCard, "bindBankCard");
								dialog.cancel();
							}}
						)
				.setPositiveButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
						}}
					);
		mRecheckForAddBankCardDialog = nBuilder.create();
		mRecheckForAddBankCardDialog.setOwnerActivity(this);
		WindowManager.LayoutParams params = mRecheckForAddBankCardDialog.getWindow()
				.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mRecheckForAddBankCardDialog.show();
	}
	
	/**
	 * 验证码Dialog
	 */
	public void showSMSCheckForAddBankCardDialog(){
		// The prompt names the trimmed phone the code was sent to. Confirm posts determine, resend
		// posts bindBankCard again, and cancel just dismisses the dialog.
		mBuilder = new SMSCheckForAddBankCardDialog.Builder(this,"验证码已发送至银行预留手机："+input_phone.getText().toString().trim())
				.setNegativeButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The entered code must be exactly six characters long; anything
								// else shows an error and sends nothing.
								if(mBuilder.getInputString().length() == 6){
									showDialogForProgress("数据正在提交...");
									HashMap<String, String> mHashMap = new HashMap<String, String>();
									// A missing userId preference is sent as "0".
									mHashMap.put("userId", mSharedPreferences.getInt("userId", 0)+"");
									mHashMap.put("bankCardNo", input_card.getText().toString().trim());
									mHashMap.put("phone", input_phone.getText().toString().trim());
									mHashMap.put("verifyCode", mBuilder.getInputString());
									// The dialog is not closed here; it stays open until a success
									// callback cancels it, so a failed check lets the user retry.
									httpRequestForPost(mHashMap, MZApplication.determine, "determine");
								}else{
									showMsg("请输入正确的短信验证码！");
								}
							}}
						)
				.setPositiveButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}}
						)
				.setResentSMSButtonClickListener(new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								showDialogForProgress("正在重新发送短信验证码...");
								HashMap<String, String> mHashMap = new HashMap<String, String>();
								mHashMap.put("userId", mSharedPreferences.getInt("userId", 0)+"");
								mHashMap.put("bankCardNo", input_card.getText().toString().trim());
								mHashMap.put("phone", input_phone.getText().toString().trim());
								// The resend repeats the bindBankCard request, this time with
								// userId added. Its result arrives through
								// onAddAndBindBankCardListener, where an open dialog leads to
								// mBuilder.resentSMS().
								httpRequestForPost(mHashMap, MZApplication.bindBankCard, "bindBankCard");
							}
						});
		mSMSCheckForAddBankCardDialog = mBuilder.create();
		mSMSCheckForAddBankCardDialog.setOwnerActivity(this);
		WindowManager.LayoutParams params = mSMSCheckForAddBankCardDialog.getWindow()
				.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mSMSCheckForAddBankCardDialog.show();
	}
	
}
