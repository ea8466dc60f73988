/*
 * Feeds a dialog's bank card list. Each row shows the bank icon, the bank name with its tail
 * number, the reserved phone masked by TextUtils.shieldingPhone, a single and daily limit line,
 * and the btn_check view for bound cards. refreshList swaps in new data and calls
 * notifyDataSetChanged so the dialog redraws. Rows are recycled through a ViewHolder kept as the
 * view tag.
 */
package com.brilanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.util.BankCardSelect;
import com.brilanor.util.TextUtils;

import java.util.ArrayList;

public class DialogBankListAdapter extends BaseAdapter {
	private ArrayList<BankCardBean> list;
	private Activity context;
	private MZApplication appliction;
	
	public DialogBankListAdapter(Context context,ArrayList<BankCardBean> list){
	  this.list = list;
	  this.context = (Activity) context;
	  appliction = (MZApplication) this.context.getApplication();
	}
	
	/**
	 * Keeps the caller's list reference as the backing data rather than copying it. A null list
	 * would make getCount throw on its next call.
	 */
	public void refreshList(ArrayList<BankCardBean> data){
      this.list = data;
      this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Gives the same value as list.size() for any list, including 0 when it is empty.
		return list.size()>0?list.size():0;
	}	

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final BankCardBean bankCardBean = list.get(position);
		if (convertView == null) {
			convertView = (LinearLayout) this.context.getLayoutInflater()
					.inflate(R.layout.adapter_bankcard_list_child_dialog, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.icon_bank);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_bank_card_state);
			holder.text_phone = (TextView) convertView
					.findViewById(R.id.text_phone);
			holder.text_xesm = (TextView) convertView
					.findViewById(R.id.text_xesm);
			holder.btn_check = (TextView) convertView
					.findViewById(R.id.btn_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setBackgroundResource(BankCardSelect.bankResourceDrable(bankCardBean.getBankName()));
		holder.name.setText(bankCardBean.getBankName()+"(尾号:"+bankCardBean.getBankCardNo().substring(bankCardBean.getBankCardNo().length()-4)+")");
		holder.text_phone.setText("预留手机号:"+TextUtils.shieldingPhone(bankCardBean.getPhone()));
		// The single | evaluates both limit strings, so both getters must return non-null. If
		// either limit is "0", the limit line is hidden. Otherwise, limits "5" and "20" read
		// 限额单笔5万，单日20万.
		if(bankCardBean.getPaymentSingleLimit().equals("0")|bankCardBean.getPaymentDayLimit().equals("0")){
		  holder.text_xesm.setVisibility(View.INVISIBLE);
		}else{
		  holder.text_xesm.setVisibility(View.VISIBLE);
		  holder.text_xesm.setText("限额单笔"+bankCardBean.getPaymentSingleLimit()+"万，单日"+bankCardBean.getPaymentDayLimit()+"万");
		}
		// Visibility is set in both branches because a recycled row may still carry the previous
		// card's btn_check state.
		if(bankCardBean.getIsBinding()==1){
		  holder.btn_check.setVisibility(View.VISIBLE);
		}else{
		  holder.btn_check.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView text_phone;
		TextView text_xesm;
		TextView btn_check;
	}

}
