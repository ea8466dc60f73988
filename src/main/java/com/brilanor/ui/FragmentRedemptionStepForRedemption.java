/*
 * Runs the last step of a redemption: shows the payout bank card and branch, takes the trade
 * password and posts the redemption. Nearly all state lives on the host ActivityRedemption
 * (bankCard, mBankCardBean, partId, redemption_money, action); this fragment reads and replaces it
 * there. onCreate and onCreateView register this fragment as the app-level listener for four
 * callbacks and send the opening request. The callbacks then close the progress dialog, fill the
 * labels and either open ActivityRedemptionInfo or hand over to the card-signing fragment. Card
 * and branch pickers come back through onActivityResult.
 */
package com.brilanor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.db.BankCardModel;
import com.brilanor.util.Base64Utile;
import com.brilanor.util.PayPWDCheckForPayDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FragmentRedemptionStepForRedemption extends BaseFragment implements View.OnClickListener, MZApplication.ContentRedeemNewListener, MZApplication.RedeemFlowNewListener, MZApplication.GetPayBankInfoListener, MZApplication.ModifyBankCardActForBankInfoListener {
	private TextView text_card_name_number;
	private TextView text_bankinfo;
	private BankCardModel bankCard;
	private TextView btn_tixianshuoming;
	private LinearLayout ll_bank_branch;
	private Dialog selectBankListDialog;
	private TextView text_msg;
	private TextView text_money;
	private TextView btn_redemption;
	/**
	 * Held so the confirm handler can read the typed password and both redemption callbacks can
	 * dismiss the dialog.
	 */
	private PayPWDCheckForPayDialog mPayPWDCheckForPayDialog;

	/**
	 * The bank-card-modify listener is registered here, before the view exists, while the other
	 * three listeners are registered in onCreateView.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.setModifyBankCardActForBankInfoListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_redemption_step_for_redemption, container, false);
		text_card_name_number = (TextView) ll.findViewById(R.id.text_card_name_number);
		text_card_name_number.setOnClickListener(this);
		text_bankinfo = (TextView) ll.findViewById(R.id.text_bankinfo);
		text_bankinfo.setOnClickListener(this);
		ll_bank_branch = (LinearLayout) ll.findViewById(R.id.ll_bank_branch);
		text_msg = (TextView) ll.findViewById(R.id.msg);
		text_money = (TextView) ll.findViewById(R.id.text_money);
		btn_redemption = (TextView) ll.findViewById(R.id.btn_redemption);
		btn_redemption.setEnabled(true);
		btn_redemption.setOnClickListener(this);
		// The amount comes from the host activity, so it must be set before this fragment is
		// added.
		text_money.setText(((ActivityRedemption) getActivity()).redemption_money + "元");
		btn_tixianshuoming = (TextView) ll.findViewById(R.id.btn_tixianshuoming);
		btn_tixianshuoming.setOnClickListener(this);
		app.setContentRedeemNewListener(this);
		app.setRedeemFlowNewListener(this);
		app.setGetPayBankInfoListener(this);
		// The progress dialog opened here is closed by closeDialog in the listener callbacks
		// below.
		showDialogForProgress("");
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("partId", ((ActivityRedemption) getActivity()).partId);
		hm.put("userId", mSharedPreferences.getInt("userId", 0) + "");
		httpRequestForPost(hm, MZApplication.addClientDevice,"addClientDevice");
		// Both pickers start disabled; onGetPayBankInfoListener enables them depending on what the
		// server returns.
		text_card_name_number.setEnabled(false);
		text_bankinfo.setEnabled(false);
		// The branch row is hidden only when a card exists and its branch flag is 0; with no card
		// yet, the row stays visible but its text is left unset.
		if (((ActivityRedemption) getActivity()).bankCard != null && ((ActivityRedemption) getActivity()).bankCard.getBranchFlag() == 0) {
			ll_bank_branch.setVisibility(View.GONE);
		} else {
			ll_bank_branch.setVisibility(View.VISIBLE);
			if(((ActivityRedemption) getActivity()).bankCard!=null){
				text_bankinfo.setText(((ActivityRedemption) getActivity()).bankCard.getBankBranch());
			}
		}
		return ll;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentRedemptionStepForRedemption"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentRedemptionStepForRedemption");
	}

	/**
	 * Uses the same visibility rule as onCreateView; the trailing space matches the other label
	 * updates in this class.
	 */
	public void setBankBranch(String bankBranch) {
		text_bankinfo.setText(bankBranch+" ");
		if(((ActivityRedemption) getActivity()).bankCard != null && ((ActivityRedemption) getActivity()).bankCard.getBranchFlag() == 0)  {
			ll_bank_branch.setVisibility(View.GONE);
		} else {
			ll_bank_branch.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Both pickers are started for a result, but onActivityResult switches on resultCode (201,
		// 202), not on the request codes 517 and 518.
		switch (v.getId()) {
		case R.id.text_card_name_number:
			Intent toActivityMyBankCard = new Intent(getActivity(),ActivityMyBankCard.class);
			toActivityMyBankCard.putExtra("backTitle", "我要赎回");
			startActivityForResult(toActivityMyBankCard, 518);
			break;
		case R.id.text_bankinfo:
			// The branch search needs the card number, so it cannot open before a card is chosen.
			if (((ActivityRedemption) getActivity()).bankCard == null) {
				showMsg("请填写开户行！");
				return;
			}

			Intent toActivitySearchBankBranch = new Intent(getActivity(), ActivitySearchBankBranch.class);
			toActivitySearchBankBranch.putExtra("bankCardNo", ((ActivityRedemption) getActivity()).bankCard.getBankCardNo());
			startActivityForResult(toActivitySearchBankBranch, 517);
			break;
		case R.id.btn_tixianshuoming:
			Intent toActivityServiceInfo = new Intent(getActivity(), ActivityWebView.class);
			toActivityServiceInfo.putExtra("url",MZApplication.ZIYUAN_URL+"apphelp/cash.html");
			toActivityServiceInfo.putExtra("title", "提现说明");
			startActivity(toActivityServiceInfo);
			break;
		case R.id.btn_redemption:
			// The summary below reads card number, bank name and branch from bankCard, so a card
			// is required first.
			if (((ActivityRedemption) getActivity()).bankCard == null) {
				showMsg("请选择银行卡！");
				return;
			}
			// A new dialog is built on every tap, and the field always points at the latest one.
			mPayPWDCheckForPayDialog = null;
			mPayPWDCheckForPayDialog = new PayPWDCheckForPayDialog.Builder(getActivity())
			.setTitle("请输入交易密码")
			.setMessage("<html> 赎回金额：<font color='red'>"+((ActivityRedemption) getActivity()).redemption_money+"</font>元<br/>"
					+ "银行卡号：<b>"+((ActivityRedemption) getActivity()).bankCard.getBankCardNo()+"</b><br/>"
					+ "支行名称：" + ((ActivityRedemption) getActivity()).bankCard.getBankName()+ ((ActivityRedemption) getActivity()).bankCard.getBankBranch() + "</html>")
					.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
						// The positive button carries the cancel label and only dismisses.
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					}).setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
						// The negative button carries the confirm label and is the one that
						// submits.
						public void onClick(DialogInterface dialog, int which) {
							String pwd = mPayPWDCheckForPayDialog.getPayPwd();
							// Passwords must be at least five characters: "1234" is rejected and
							// "12345" passes.
							if (pwd == null || pwd.length() <= 4) {
								showMsg("请输入正确的支付密码！");
								return;
							}
							showDialogForProgress("交易正在处理中，请稍后...");
							HashMap<String, String> hm = new HashMap<String, String>();
							hm.put("userId", mSharedPreferences.getInt("userId", 0)+"");
							hm.put("partId", ((ActivityRedemption) getActivity()).partId);
							// The password is sent encoded with app.key through Base64Utile, never
							// as typed.
							hm.put("payPassword", Base64Utile.BASE64EncodeGesturerPassword(app.key,mPayPWDCheckForPayDialog.getPayPwd()));
							// The server key is spelled "branchBranch" here, unlike "bankBranch"
							// in the card update request.
							hm.put("branchBranch", ((ActivityRedemption) getActivity()).bankCard.getBankBranch());
							hm.put("bankCardId", ((ActivityRedemption) getActivity()).bankCard.getBankId()+"");

							// Action 1 posts to redemption and action 2 to redemCourse, both under
							// the tag "app.redemption"; any other action value sends no request.
							if (((ActivityRedemption) getActivity()).action == 1) {
							httpRequestForPost(hm, MZApplication.redemption, "app.redemption");
							} else if (((ActivityRedemption) getActivity()).action == 2) {
								httpRequestForPost(hm, MZApplication.redemCourse, "app.redemption");
							}
						}
					}).create();
			// The layout width and height are written into the window attributes object before
			// show.
			mPayPWDCheckForPayDialog.setOwnerActivity(getActivity());
			WindowManager.LayoutParams params = mPayPWDCheckForPayDialog.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mPayPWDCheckForPayDialog.show();
		}
	}

	@Override
	public void onContentRedeemNewListener(boolean success, String msg) {
		// Dismisses the password dialog if one was built, then the progress dialog. On success it
		// opens the info screen with state 1 and finishes the host, so back does not return to
		// this step.
		if (mPayPWDCheckForPayDialog != null) {
			mPayPWDCheckForPayDialog.dismiss();
		}
		closeDialog();
		if (success) {
			Intent toActivityRedemptionInfo = new Intent(getActivity(), ActivityRedemptionInfo.class);
			toActivityRedemptionInfo.putExtra("redemption_state", 1);
			toActivityRedemptionInfo.putExtra("redemption_money", ((ActivityRedemption) getActivity()).redemption_money);
			toActivityRedemptionInfo.putExtra("partId", ((ActivityRedemption) getActivity()).partId);
			getActivity().startActivity(toActivityRedemptionInfo);
			getActivity().finish();
		} else {
			showMsg(msg);
		}
	}

	@Override
	public void onRedeemFlowNewListener(boolean success, String msg) {
		if (mPayPWDCheckForPayDialog != null) {
			mPayPWDCheckForPayDialog.dismiss();
		}
		closeDialog();
		if (success) {
			Intent toActivityRedemptionInfo = new Intent(getActivity(), ActivityRedemptionInfo.class);
			toActivityRedemptionInfo.putExtra("redemption_state", 1);
			toActivityRedemptionInfo.putExtra("redemption_money", ((ActivityRedemption) getActivity()).redemption_money);
			toActivityRedemptionInfo.putExtra("partId", ((ActivityRedemption) getActivity()).partId);
			toActivityRedemptionInfo.putExtra("action", 2);
			getActivity().startActivity(toActivityRedemptionInfo);
			getActivity().finish();
		} else {
			showMsg(msg);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// 201 returns a chosen branch. It relies on bankCard being non-null, which the
		// text_bankinfo click checks before the search opens. Province and city default to 0 when
		// absent.
		case 201:
			Bundle bankBranch = data.getExtras();
			((ActivityRedemption) getActivity()).bankCard.setBankBranchId(bankBranch.getString("branchId"));
			((ActivityRedemption) getActivity()).bankCard.setBankBranch(bankBranch.getString("branchName"));
			((ActivityRedemption) getActivity()).bankCard.setProvinceId(bankBranch.getInt("provinceId", 0));
			((ActivityRedemption) getActivity()).bankCard.setCityId(bankBranch.getInt("cityId", 0));
			text_bankinfo.setText(((ActivityRedemption) getActivity()).bankCard.getBankBranch());
			// The new branch is saved to the server at once, and the reply arrives in
			// onModifyBankCardActForBankInfoListener.
			showDialogForProgress("正在保存您的支行信息!");
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("userId", mSharedPreferences.getInt("userId", 0) + "");
			hm.put("bankCardId", ((ActivityRedemption) getActivity()).bankCard.getBankId() + "");
			hm.put("bankBranch", ((ActivityRedemption) getActivity()).bankCard.getBankBranch());
			hm.put("phone", ((ActivityRedemption) getActivity()).bankCard.getPhone());
			hm.put("bankBranchId", ((ActivityRedemption) getActivity()).bankCard.getBankBranchId());// 银联支行编号
			hm.put("provinceId", ((ActivityRedemption) getActivity()).bankCard.getProvinceId() + "");
			hm.put("cityId", ((ActivityRedemption) getActivity()).bankCard.getCityId() + "");
			httpRequestForPost(hm, MZApplication.modifyBankCard, "updateBankCard");
			break;
		// 202 returns a chosen card; a card object is created if none existed yet.
		case 202:
			if (((ActivityRedemption) getActivity()).bankCard == null){
				((ActivityRedemption) getActivity()).bankCard = new BankCardBean();
			}
			Bundle b = data.getExtras();
			((ActivityRedemption) getActivity()).bankCard.setBankName(b.getString("bankName"));
			((ActivityRedemption) getActivity()).bankCard.setBankCardNo(b.getString("bankCardNo"));
			((ActivityRedemption) getActivity()).bankCard.setBankId(b.getInt("bankId"));
			((ActivityRedemption) getActivity()).bankCard.setBankBranchId(b.getString("bankBranchId"));
			((ActivityRedemption) getActivity()).bankCard.setBankBranch(b.getString("bankBranch"));
			// The label shows bank name plus the last four digits: a card number
			// "6222020200112233" shows "(尾号2233)". Numbers shorter than four characters would
			// throw here.
			text_card_name_number.setText(((ActivityRedemption) getActivity()).bankCard.getBankName()+"(尾号"+ ((ActivityRedemption) getActivity()).bankCard.getBankCardNo().substring(((ActivityRedemption) getActivity()).bankCard.getBankCardNo().length() - 4)+") ");
			text_bankinfo.setText(((ActivityRedemption) getActivity()).bankCard.getBankBranch()+" ");
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetPayBankInfoListener(boolean success, String msg,BankCardBean mBankCardBean) {
		closeDialog();
		// The branch field is disabled first and re-enabled only in the branches below that find a
		// card.
		text_bankinfo.setEnabled(false);
		if (success) {
			// Success with no card means the user has none on file, so the host switches to the
			// card-signing fragment.
			if(mBankCardBean == null){
				
				text_card_name_number.setEnabled(true);
				showMsgForSuccess("请添加新的银行卡");
				text_msg.setVisibility(View.VISIBLE);
				((ActivityRedemption) getActivity()).switchToFragmentRedemptionStepForSignBankCard();
				
			}else{
				((ActivityRedemption) getActivity()).bankCard = mBankCardBean;
				text_card_name_number.setText(((ActivityRedemption) getActivity()).bankCard.getBankName() + "(尾号" + ((ActivityRedemption) getActivity()).bankCard.getBankCardNo().substring(((ActivityRedemption) getActivity()).bankCard.getBankCardNo().length() - 4) + ") ");
				text_bankinfo.setText(((ActivityRedemption) getActivity()).bankCard.getBankBranch() + " ");
				text_card_name_number.setEnabled(false);
				text_msg.setVisibility(View.VISIBLE);
				// Enable 1 shows a notice naming the bank and saying this card was deleted from
				// card management and cannot be paid to; enable 0 shows the plain same-card
				// notice. Both unlock the branch field.
				if(((ActivityRedemption) getActivity()).bankCard.getEnable() == 1){
					text_card_name_number.setEnabled(false);
					text_msg.setText("为确保资金绝对安全，投资与提现升级为同卡进出。投资产品到期后，本金和收益将提现至原付款银行卡。由于您的"+ ((ActivityRedemption) getActivity()).bankCard.getBankName() +"卡已经从银行卡管理中删除，故不能打款。如有疑问，请联系示例客服400-000-0000。" );
					text_bankinfo.setEnabled(true);
				} else if(((ActivityRedemption) getActivity()).bankCard.getEnable() ==  0){
					text_msg.setText("为确保资金绝对安全，投资与提现升级为同卡进出。投资产品到期后，本金和收益将提现至原付款银行卡。如有疑问，请联系示例客服400-000-0000。");
					text_bankinfo.setEnabled(true);
				}
			}
		} else { 
			// On failure the user may pick a card by hand, and the host's card list is searched
			// for a fallback.
			text_card_name_number.setEnabled(true);
			
			boolean isSlelect = false;
			// Every card with enable 0 overwrites bankCard, so the last such card in the list
			// wins. If one is found, the labels are refreshed below.
			for (int i = 0; i < ((ActivityRedemption) getActivity()).mBankCardBean.size(); i++) {
				if (((ActivityRedemption) getActivity()).mBankCardBean.get(i).getEnable() == 0) {
					isSlelect = true;
					((ActivityRedemption) getActivity()).bankCard = ((ActivityRedemption) getActivity()).mBankCardBean.get(i);
				}
			}
			// With an enable-0 card, the label shows that card, and the
			// branch field is unlocked.
			if (isSlelect) {
				text_card_name_number.setText(((ActivityRedemption) getActivity()).bankCard.getBankName()+"(尾号"+ ((ActivityRedemption) getActivity()).bankCard.getBankCardNo().substring(((ActivityRedemption) getActivity()).bankCard.getBankCardNo().length() - 4)+") ");
				text_bankinfo.setText(((ActivityRedemption) getActivity()).bankCard.getBankBranch()+" ");
				text_bankinfo.setEnabled(true);
				text_msg.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onModifyBankCardActForBankInfoListener(boolean success,String msg) {
		// Closes the progress dialog opened after a branch pick in onActivityResult and reports
		// the save result.
		closeDialog();
		if (success) {
			showMsgForSuccess("保存成功！");
		} else {
			showMsg(msg);
		}
	}
}
