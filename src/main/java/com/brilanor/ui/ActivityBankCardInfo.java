/*
 * Shows one saved bank card taken from the launching intent and lets the user make it the default
 * card, pick a bank branch, unbind it, or confirm it with an SMS code. Each action posts a form
 * map through httpRequestForPost with a progress dialog shown first. The results come back through
 * the five MZApplication listener callbacks this activity registers in onCreate and clears in
 * onDestroy. Every callback closes the progress dialog first. A callback that ends the flow sends
 * message 518 to mHandler with a 2-second delay, which broadcasts a BankCardEvent and finishes the
 * screen.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.event.BankCardEvent;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.BankCardSelect;
import com.brilanor.util.SMSCheckForAddBankCardDialog;
import com.brilanor.util.TextUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener and as the receiver for the card-default, branch-edit, delete,
 * bind and SMS-confirmation results.
 */
public class ActivityBankCardInfo extends BaseFragmentActivity implements View.OnClickListener,
    MZApplication.ModifyBankCardActListener, MZApplication.ModifyBankCardActForBankInfoListener,
    MZApplication.DeleteBankListListener, MZApplication.AddAndBindBankCardListener,
    MZApplication.OrderSmsForAddAndBindBankCardListener {

	private TextView	                               btn_back;
	private ImageView	                               btn_action;

	private TextView	                               btn_set;
	private ImageView	                               icon_bank_card;
	private TextView	                               text_bank_card_name;
	private TextView	                               text_bank_card_num;
	private EditText                               	input_phone;
	private TextView	                               text_bankinfo;
	private TextView	                               title_bank_branch;
	private LinearLayout	                           ll_bank_branch;
	private TextView	                               msg;

	private PopupWindow	                           menuPopMenu;
	private TextView	                               action_delete;
	private TextView	                               action_cance;

	/**
	 * Card shown on this screen; branch, province, city, binding and enable fields are updated in
	 * place as results arrive, so later requests send the edited values.
	 */
	private BankCardBean	                           mBankCardBean;

	private ArrayAdapter<String>	                  provinceAdapter	        = null;
	private ArrayAdapter<String>	                  cityAdapter	            = null;

	/**
	 * Created lazily from mBuilder on the first bind result with isSkip 0, and rebuilt from the
	 * same builder whenever it is no longer showing.
	 */
	private SMSCheckForAddBankCardDialog	           mSMSCheckForAddBankCardDialog;
	private SMSCheckForAddBankCardDialog.Builder	   mBuilder;

	/**
	 * Copied from mBankCardBean.getBankId() in onCreate; sent as "bankId" when deleting and as
	 * "bankCardId" when editing the branch.
	 */
	private int	                                   bankCardId	              = 0;

	// 518: refresh the card list and close this screen
	private Handler	                               mHandler	                = new Handler() {
                                                                  	          @Override
                                                                  	          public void handleMessage(
                                                                  	                Message msg) {
                                                                  	            super
                                                                  	                .handleMessage(msg);
                                                                  	            // Message 518 is only sent with a 2000 ms delay
                                                                  	            // after a success toast, so the toast stays visible
                                                                  	            // before the screen closes.
                                                                  	            switch (msg.what) {
                                                                  	            case 518:
                                                                  	              EventBus
                                                                  	                  .getDefault()
                                                                  	                  .post(new BankCardEvent());
                                                                  	              finish();
                                                                  	              break;
                                                                  	            default:
                                                                  	              break;
                                                                  	            }

                                                                  	          }
                                                                  	        };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering the listeners here and setting each to null in onDestroy keeps results from
		// reaching a destroyed activity.
		app.addActivity(this);
		setContentView(R.layout.activity_bank_info);

		app.setModifyBankCardActListener(this);
		app.setModifyBankCardActForBankInfoListener(this);
		app.setDeleteBankListListener(this);
		app.setAddAndBindBankCardListener(this);
		app.setOrderSmsForAddAndBindBankCardListener(this);

		// The intent must carry a Bundle extra "bundle" holding a BankCardBean under "bankCard";
		// without it this line throws and the screen cannot start.
		mBankCardBean = (BankCardBean) getIntent().getBundleExtra("bundle").getSerializable("bankCard");
		bankCardId = mBankCardBean.getBankId();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.setModifyBankCardActListener(null);
		app.setModifyBankCardActForBankInfoListener(null);
		app.setDeleteBankListListener(null);
		app.setAddAndBindBankCardListener(null);
		app.setOrderSmsForAddAndBindBankCardListener(null);
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityBankCardInfo");
		// Page code "5" identifies this screen for StatisticsUtils; userId falls back to 0 when
		// none is stored, and onPause ends the same page.
		StatisticsUtils.PageStart("5", mSharedPreferences.getInt("userId", 0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityBankCardInfo");
		StatisticsUtils.PageEnd("5", mSharedPreferences.getInt("userId", 0));
	}

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("银行卡管理");
		btn_back.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("银行卡详情");
		btn_action = (ImageView) findViewById(R.id.btn_action);
		msg = (TextView) findViewById(R.id.msg);

		btn_set = (TextView) findViewById(R.id.btn_set);
		btn_set.setOnClickListener(this);

		// A card with isBinding 1 is already the default, so the set-default button is disabled
		// rather than hidden.
		if (mBankCardBean.getIsBinding() == 1) {
			btn_set.setEnabled(false);
		} else {
			btn_set.setEnabled(true);
		}

		icon_bank_card = (ImageView) findViewById(R.id.icon_bank_card);
		text_bank_card_name = (TextView) findViewById(R.id.text_bank_card_name);
		text_bank_card_num = (TextView) findViewById(R.id.text_bank_card_num);

		input_phone = (EditText) findViewById(R.id.input_phone);

		text_bankinfo = (TextView) findViewById(R.id.text_bankinfo);
		title_bank_branch = (TextView) findViewById(R.id.title_bank_branch);
		ll_bank_branch = (LinearLayout) findViewById(R.id.ll_bank_branch);

		icon_bank_card.setBackgroundResource(BankCardSelect.bankResourceDrable(mBankCardBean
		    .getBankName()));
		text_bank_card_name.setText(mBankCardBean.getBankName());
		text_bank_card_num.setText(TextUtils.shieldingBankCardNum(mBankCardBean.getBankCardNo()));
		text_bankinfo.setText(mBankCardBean.getBankBranch() + " ");

		input_phone.setText(mBankCardBean.getPhone());

		btn_action.setOnClickListener(this);
		text_bankinfo.setOnClickListener(this);

		// enable 1 shows the set-default button and hides the notice; enable 0 hides the button
		// and shows the card's description instead; any other value leaves the layout's own
		// visibility.
		if (mBankCardBean.getEnable() == 1) {
			msg.setVisibility(View.GONE);
			btn_set.setVisibility(View.VISIBLE);
			btn_set.setText("设为默认");
		} else if (mBankCardBean.getEnable() == 0) {
			msg.setVisibility(View.VISIBLE);
			btn_set.setVisibility(View.GONE);
			msg.setText(mBankCardBean.getDiscript());
			btn_set.setText("下一步");
		}

		// branchFlag 0 hides both the branch title and its row, so the branch picker cannot be
		// opened for such cards.
		if (mBankCardBean.getBranchFlag() == 0) {
			title_bank_branch.setVisibility(View.GONE);
			ll_bank_branch.setVisibility(View.GONE);
		} else {
			title_bank_branch.setVisibility(View.VISIBLE);
			ll_bank_branch.setVisibility(View.VISIBLE);
		}

		// The phone field only displays the stored phone and is not user-editable, so the
		// 11-character check and the phone sent in requests both use the stored value.
		input_phone.setFocusable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_action:
			showMenu();
			break;
		case R.id.text_bankinfo:
			// The check counts characters after trimming, e.g. a stored "1380013800" has length 10
			// and blocks the branch search with a prompt.
			if (input_phone.getText().toString().trim().length() != 11) {
        showMsg("请正确输入您的银行预留手机号码");
			} else {
				Intent toActivitySearchBankBranch = new Intent(this,
				    ActivitySearchBankBranch.class);
				toActivitySearchBankBranch.putExtra("bankCardNo", mBankCardBean.getBankCardNo());
				// Request code 517 is not checked on return; onActivityResult acts on result code
				// 201 instead.
				startActivityForResult(toActivitySearchBankBranch, 517);
			}
			break;
		case R.id.btn_set:
			showDialogForProgress("正在设置您的默认银行卡。");
			HashMap<String, String> hm = new HashMap<String, String>();
			// The server is identified by the stored userId plus the full card number, not by
			// bankCardId.
			hm.put("userId", "" + mSharedPreferences.getInt("userId", 0));
			hm.put("bankCardNo", "" + mBankCardBean.getBankCardNo());
			httpRequestForPost(
          hm,
          MZApplication.deftBankCard,
          "deftBankCard");
			break;
		case R.id.action_delete:
			menuPopMenu.dismiss();
			// The default card (isBinding 1) cannot be deleted; only a notice with a single
			// dismiss button is shown.
			if (mBankCardBean.getIsBinding() == 1) {
				showAlertDialog("提示", "您无法删除快捷卡。", "确定",
				    new DialogInterface.OnClickListener() {

					    @Override
					    public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
					    }
				    }, null, null);
			} else {
				showAlertDialog("提示", "您确定要解除绑定您的银行卡吗？",
				    "确定", new DialogInterface.OnClickListener() {

					    @Override
					    public void onClick(DialogInterface dialog, int which) {
						    showDialogForProgress("正在删除您的银行卡。");
						    HashMap<String, String> hm_delete = new HashMap<String, String>();
						    hm_delete.put("userId", "" + mSharedPreferences.getInt("userId", 0));
						    // Unbinding is keyed by bankCardId rather than the card number used
						    // for set-default.
						    hm_delete.put("bankId", "" + bankCardId);
						    httpRequestForPost(
						        hm_delete,
						        MZApplication.APP_DeleteBankCard,
						        "deftBankCard");

						    dialog.dismiss();
					    }
				    }, "取消", new DialogInterface.OnClickListener() {

					    @Override
					    public void onClick(DialogInterface dialog, int which) {
						    dialog.dismiss();
					    }
				    });
			}
			break;
		case R.id.action_cance:
			menuPopMenu.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branch search reports success by result code 201; any other result code, including a
		// back press, changes nothing.
		switch (resultCode) {
		case 201:
			String branchName = "";
			// When data is null, branchName stays empty, so the label is cleared. The request
			// still goes out with the bean's previous branch, province and city values.
			if (data != null) {
				branchName = data.getStringExtra("branchName");
				String branchId = data.getStringExtra("branchId");
				mBankCardBean.setBankBranch(branchName);
				mBankCardBean.setBankBranchId(branchId);
				// Province and city fall back to the bean's current ids when the result omits
				// them.
				mBankCardBean.setProvinceId(data.getIntExtra("provinceId", mBankCardBean.getProvinceId()));
				mBankCardBean.setCityId(data.getIntExtra("cityId", mBankCardBean.getCityId()));
			}
			text_bankinfo.setText(branchName);
			showDialogForProgress("正在修改...");
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("userId", "" + mSharedPreferences.getInt("userId", 0));
			hm.put("bankCardId", "" + bankCardId);
			hm.put("bankBranch", mBankCardBean.getBankBranch());
			// The whole editable record is re-sent together with the new branch.
			hm.put("phone", input_phone.getText().toString().trim());
			hm.put("bankBranchId", mBankCardBean.getBankBranchId());
			hm.put("provinceId", "" + mBankCardBean.getProvinceId());
			hm.put("cityId", "" + mBankCardBean.getCityId());

			httpRequestForPost(hm, MZApplication.modifyBankCard, "updateBankCard");
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onModifyBankCardActListener(boolean success, String msg) {
		closeDialog();
		if (success) {
      showMsgForSuccess("设置默认卡成功！");
			// Marking the bean as bound and disabling the button mirrors the initView rule for
			// isBinding 1 without reloading; the event lets other screens refresh their card
			// lists.
			mBankCardBean.setIsBinding(1);
			btn_set.setEnabled(false);
			EventBus.getDefault().post(new BankCardEvent());
		} else {
			showMsg(msg);
		}
	}

	@Override
	public void onModifyBankCardActForBankInfoListener(boolean success, String msg) {
		closeDialog();
		if (success) {
      showMsgForSuccess("修改成功！");
			// The edited card now counts as enabled, so the description notice is hidden before
			// the screen closes.
			mBankCardBean.setEnable(1);
			this.msg.setVisibility(View.GONE);
			Message m = new Message();
			m.what = 518;
			mHandler.sendMessageDelayed(m, 2000);
		} else {
			showMsg(msg);
		}
	}

	@Override
	public void onDeleteBankListListener(boolean success, String msg) {
		closeDialog();
		// The popup must already exist here, since delete is only reachable from the popup's own
		// delete action.
		menuPopMenu.dismiss();
		if (success) {
      showMsgForSuccess("您的银行卡已删除成功！");
			Message m = new Message();
			m.what = 518;
			mHandler.sendMessageDelayed(m, 2000);
		} else {
			showMsg(msg);
		}
	}

	@Override
	public void onOrderSmsForAddAndBindBankCardListener(boolean success, String msg,
      int cardId, String bankName) {
		closeDialog();
		if (success) {
			if (mSMSCheckForAddBankCardDialog != null) {
				// A successful code confirmation cancels the SMS dialog before the delayed close;
				// cardId and bankName are not used.
				mSMSCheckForAddBankCardDialog.cancel();
			}
      showMsgForSuccess("银行卡校验成功！");
      Message m = new Message();
      m.what = 518;
      mHandler.sendMessageDelayed(m, 2000);
		} else {
			showMsg(msg);
		}
	}

	@Override
	public void onAddAndBindBankCardListener(boolean success, String msg, int isSkip,
	    int userBankCardId, String bankCardNo) {
		closeDialog();
		if (success) {
			// isSkip 1 means the card was confirmed without an SMS step, so the screen closes at
			// once. isSkip 0 starts or continues the SMS step; any other value does nothing after
			// closing the progress dialog.
			if (isSkip == 1) {
        showMsgForSuccess("银行卡校验成功！");
        Message m = new Message();
        m.what = 518;
        mHandler.sendMessageDelayed(m, 2000);
			} else if (isSkip == 0) {
				// The builder is made only once, so its message keeps the phone number read at
				// that moment. Later rounds reuse the same builder and its three click handlers.
				if (mBuilder == null) {
					mBuilder = new SMSCheckForAddBankCardDialog.Builder(
					    ActivityBankCardInfo.this, "验证码已发送至银行预留手机号码："
					        + input_phone.getText().toString().trim())
					    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {

							    // Only a 6-character code is submitted; anything else shows an
							    // error and leaves the dialog open for another try.
							    if (mBuilder.getInputString().length() == 6) {
								    showDialogForProgress("数据正在提交...");
								    HashMap<String, String> mHashMap = new HashMap<String, String>();
								    mHashMap.put("userId",
								        "" + mSharedPreferences.getInt("userId", 0));
								    mHashMap.put("bankCardNo", mBankCardBean.getBankCardNo());
								    mHashMap.put("phone", input_phone.getText().toString().trim());
								    mHashMap.put("verifyCode", mBuilder.getInputString());
								    // The "determine" result is expected in
								    // onOrderSmsForAddAndBindBankCardListener, which closes the
								    // dialog on success.
								    httpRequestForPost(
								        mHashMap,
                        MZApplication.determine,
								        "determine");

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
                  showDialogForProgress("正在重新发送短信验证码...");
							    HashMap<String, String> mHashMap = new HashMap<String, String>();
							    mHashMap.put("userId", "" + mSharedPreferences.getInt("userId", 0));
							    mHashMap.put("bankCardNo", mBankCardBean.getBankCardNo());
							    mHashMap.put("phone", input_phone.getText().toString().trim());
							    // Resending posts the same card and phone to bindBankCard again.
							    // Its result re-enters onAddAndBindBankCardListener, which resends
							    // the code through mBuilder while the dialog is still showing.
							    httpRequestForPost(
							        mHashMap,
                      MZApplication.bindBankCard,
							        "bindBankCard");
						    }
					    });

					mSMSCheckForAddBankCardDialog = mBuilder.create();
					mSMSCheckForAddBankCardDialog.setOwnerActivity(this);

					WindowManager.LayoutParams params = mSMSCheckForAddBankCardDialog.getWindow()
              .getAttributes();
					// The window is sized to full width and content height before show(), so the
					// layout takes effect when the dialog appears.
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					mSMSCheckForAddBankCardDialog.show();
				} else if (!mSMSCheckForAddBankCardDialog.isShowing()) {
					mSMSCheckForAddBankCardDialog= mBuilder.create();
					
					mSMSCheckForAddBankCardDialog.setOwnerActivity(this);

					WindowManager.LayoutParams params = mSMSCheckForAddBankCardDialog.getWindow().getAttributes();
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					mSMSCheckForAddBankCardDialog.show();
				} else {
					// The dialog is already open, so only the builder's resend behaviour is
					// triggered and no new dialog is stacked.
					mBuilder.resentSMS();
				}
			}
		} else {
			showMsg(msg);
		}
	}

	public void showMenu() {
		// A fresh menu view is inflated on each call while the PopupWindow is created once. Its
		// content is swapped below so the delete and cancel fields always point at the visible
		// view.
		View view = View.inflate(this, R.layout.layout_menu_delete_cance, null);

		if (menuPopMenu == null) {
			// Full-screen and focusable, so the menu takes all touches until delete or cancel
			// dismisses it.
			menuPopMenu = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
		}
		menuPopMenu.setFocusable(true);
		menuPopMenu.setOutsideTouchable(false);
		action_delete = (TextView) view.findViewById(R.id.action_delete);
		action_cance = (TextView) view.findViewById(R.id.action_cance);

		action_delete.setOnClickListener(this);
		action_cance.setOnClickListener(this);

		// 设置PopupWindow的View
		menuPopMenu.setContentView(view);

		// 显示PopupWindow
		menuPopMenu.showAtLocation(btn_action, Gravity.BOTTOM, 0, 0);
		// update() applies the focus and touch settings to the window that is already showing.
		menuPopMenu.update();
	}

}
