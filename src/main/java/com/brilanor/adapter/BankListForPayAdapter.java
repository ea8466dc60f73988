/*
 * Turns a list of ActiveAndroid Model rows, each cast to BankCardModel, into pay-screen rows
 * showing the bank icon, the bank name with the last four card digits, and a state text. It
 * inflates each row once and recycles it through a ViewHolder tag. It needs an Activity context
 * for its layout inflater.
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

import com.activeandroid.Model;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.db.BankCardModel;
import com.brilanor.util.BankCardSelect;

import java.util.List;

public class BankListForPayAdapter extends BaseAdapter {
	private List<Model> list;
	private Activity context;
	private MZApplication appliction;
	
	public BankListForPayAdapter(Context context,List<Model> list){
	  this.list = list;
	  this.context = (Activity) context;
	  appliction = (MZApplication) this.context.getApplication();
	}

	@Override
	public int getCount() {
		
		return list.size();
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
		// Every element of the list must be a BankCardModel; any other Model subclass fails this
		// cast.
		final BankCardModel bcb = (BankCardModel) list.get(position);
		if (convertView == null) {
			convertView = (LinearLayout) this.context.getLayoutInflater()
					.inflate(R.layout.adapter_bankcard_list_for_pay, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.icon_bank_card);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_bank_card_name);
			holder.state = (TextView) convertView
					.findViewById(R.id.text_bank_card_state);
			holder.phone = (TextView)convertView
					.findViewById(R.id.text_bank_card_phone);
			holder.line = (TextView)convertView
					.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setBackgroundResource(BankCardSelect.bankResourceDrable(bcb.bankName));
		// The card number needs at least four characters. For example, "6222000011112222" shows as
		// "(2222)" after the bank name.
		holder.name.setText(bcb.bankName+"("+bcb.bankCardNo.substring(bcb.bankCardNo.length()-4)+")");
		
		if(bcb.isBinding==1){
			holder.state.setText("\u699b\u6a3f\ue17b");
		}
		holder.state.setText(bcb.discript);
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView state;
		TextView phone;
		TextView line;
	}

}
