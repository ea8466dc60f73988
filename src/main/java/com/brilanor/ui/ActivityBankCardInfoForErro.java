/*
 * Shows a bank card's detail form, where the user types a phone number and a card number and can
 * open help dialogs or a branch search. onCreate reads the card extras from the launching Intent,
 * then initView looks up the views and attaches the listeners. Two TextWatchers share one rule:
 * the commit button is enabled only while both inputs hold text. The card watcher also draws a
 * spaced preview of the digits in text_card. The activity registers with app on create and removes
 * itself on destroy, and MobclickAgent page timing starts in onResume and ends in onPause.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanor.R;
import com.umeng.analytics.MobclickAgent;

public class ActivityBankCardInfoForErro extends BaseFragmentActivity implements
		View.OnClickListener {
	
	private TextView btn_back;
	
	private TextView btn_commit;
	
	private TextView text_real_name;
	
	private ImageView btn_help_name;
	
	private EditText input_phone;
	
	private ImageView btn_help_phone;
	
	private EditText input_card;
	
	private TextView text_card;
	
	private TextView text_branch_info;
	
	/**
	 * Read from the launching Intent in onCreate, with 0 as the default when the extra is absent.
	 */
	private int bankCardId = 0;
	
	/**
	 * Overwritten in onCreate; getStringExtra returns null when the Intent has no such extra, so
	 * this empty default does not survive in that case.
	 */
	private String bankCardNo = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with app.removeActivity in onDestroy.
		app.addActivity(this);
		setContentView(R.layout.activity_bank_info_erro);
		bankCardId = getIntent().getIntExtra("bankCardId", 0);
		bankCardNo = getIntent().getStringExtra("bankCardNo");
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
		// Started here and ended in onPause under the same page name, so each visible stretch of
		// the screen is timed once.
		MobclickAgent.onPageStart("ActivityBankCardInfoForErro");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityBankCardInfoForErro");
	}

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("银行卡管理");
		btn_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("银行卡详情");
		
		text_real_name = (TextView) findViewById(R.id.text_real_name);
		
		btn_help_name = (ImageView) findViewById(R.id.btn_help_name);
		btn_help_name.setOnClickListener(this);
		
		input_phone = (EditText) findViewById(R.id.input_phone);
		
		btn_help_phone = (ImageView) findViewById(R.id.btn_help_phone);
		btn_help_phone.setOnClickListener(this);
		
		input_card = (EditText) findViewById(R.id.input_card);
		
		text_card = (TextView) findViewById(R.id.text_card);
		
		text_branch_info = (TextView) findViewById(R.id.text_branch_info);
		
		btn_commit = (TextView) findViewById(R.id.btn_commit);
		
		text_branch_info.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		
		// Runs after every edit of the card number; the preview uses the trimmed text, so leading
		// or trailing spaces do not shift the groups.
		input_card.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// isNotNull ends true only when the Editable exists and its trimmed text is
				// non-empty.
				boolean isNotNull = true;
				boolean hasCharSequence = (s != null);
				isNotNull = isNotNull & hasCharSequence;
				isNotNull = isNotNull & (s.toString().trim().length() > 0);
				if(isNotNull){
					// Preview the card number split into groups of four digits
					text_card.setVisibility(View.VISIBLE);
					// Up to four characters get one trailing space, e.g. "123" shows as "123 ".
					if(s.toString().trim().length() <= 4){
						text_card.setText(s.toString().trim() + " ");
					}else if((s.toString().trim().length() > 4)&(s.toString().trim().length() < 9)){
						StringBuilder builder = new StringBuilder(s.toString().trim() );
						builder.insert(4, " ");
						text_card.setText(builder.toString());
					}else if((s.toString().trim().length() > 8)&(s.toString().trim().length() <= 12)){
						StringBuilder builder = new StringBuilder(s.toString().trim() );
						builder.insert(4, " ");
						// Offset 9 rather than 8 because the space inserted at 4 already pushed
						// later characters one place right; "1234567890" becomes "1234 567890",
						// then "1234 5678 90".
						builder.insert(9, " ");
						text_card.setText(builder.toString());
					}else if((s.toString().trim().length() > 12)&(s.toString().trim().length() <= 16)){
						StringBuilder builder = new StringBuilder(s.toString().trim() );
						builder.insert(4, " ");
						builder.insert(9, " ");
						// Each further space goes five places after the previous one (14, then 19)
						// for the same reason, which keeps groups of four up to twenty characters.
						builder.insert(14, " ");
						text_card.setText(builder.toString());
					}else if((s.toString().trim().length() > 16)&(s.toString().trim().length() <= 20)){
						StringBuilder builder = new StringBuilder(s.toString().trim() );
						builder.insert(4, " ");
						builder.insert(9, " ");
						builder.insert(14, " ");
						builder.insert(19, " ");
						text_card.setText(builder.toString());
					}
				}else{
					// Empty or whitespace-only input hides the preview instead of leaving earlier
					// text on screen.
					text_card.setVisibility(View.GONE);
				}
				
				// Both fields must be non-empty, counted before trimming. The phone field runs
				// the same check when it changes.
				if(input_card.getText().toString().length() > 0
						&& input_phone.getText().toString().length() > 0){
					btn_commit.setEnabled(true);
				}else{
					btn_commit.setEnabled(false);
				}
			}
		});
		
		input_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				btn_commit.setEnabled(input_card.getText().toString().length() > 0
						&& input_phone.getText().toString().length() > 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.btn_help_name:
			// Help for the cardholder name: the first button only dismisses the dialog, and the
			// second opens the dialer with the service number filled in.
			showAlertDialog("持卡人说明",
					"持卡人为实名认证的身份证姓名。为了您的资金安全，实名认证信息不可修改。获取更多帮助，请致电"
					+ "示例理财客服：400-000-0000",
					"知道了",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					},
					"致电客服",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("tel:4000000000");  
			                // ACTION_DIAL only opens the dialer with the number prefilled and does
			                // not place the call itself, so no call permission is involved.
			                Intent it = new Intent(Intent.ACTION_DIAL, uri);  
			                startActivity(it);
						}
					});
			break;
			
		case R.id.btn_help_phone:
			// Only an acknowledge button is given; the second button's label and listener are
			// passed as null.
			showAlertDialog("预留手机号说明", "银行预留手机号码是办理该银行卡时所填写的手机号码。" +
					"没有预留，手机号忘记或者停用，请联系银行客服更新处理。",
					"知道了",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					},
					null,null);
			break;
			
		case R.id.text_branch_info:
			Intent toActivitySearchBankBranch = new Intent(this,
					ActivitySearchBankBranch.class);
			// Hands the card number read in onCreate to the branch search under the same extra
			// key.
			toActivitySearchBankBranch.putExtra("bankCardNo", bankCardNo);
			startActivity(toActivitySearchBankBranch);
			break;
			
		default :
			break;
		}
	}

}
