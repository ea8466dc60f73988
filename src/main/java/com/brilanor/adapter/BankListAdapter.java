/*
 * Binds a list of BankCardBean cards to ListView rows: each row shows a bank icon that
 * BankCardSelect picks from the bank name, the name with the card's last four digits, and a bound
 * label only for cards whose binding flag is 1. A row is inflated once and then recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.brilanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.BankCardBean;
import com.brilanor.util.BankCardSelect;

import java.util.ArrayList;

public class BankListAdapter extends BaseAdapter {
	private ArrayList<BankCardBean> list;
	private Activity context;
	private MZApplication appliction;
	
	public BankListAdapter(Context context,ArrayList<BankCardBean> list){
	  this.list = list;
	  // The context must be an Activity, because rows are inflated with its layout inflater; any
	  // other Context makes this cast throw.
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
		final BankCardBean bcb = list.get(position);
		if (convertView == null) {
			convertView = (RelativeLayout) this.context.getLayoutInflater()
					.inflate(R.layout.adapter_bankcard_list, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.icon_bank_card);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_bank_card_name);
			holder.state = (TextView) convertView
					.findViewById(R.id.text_bank_card_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setBackgroundResource(BankCardSelect.bankResourceDrable(bcb.getBankName()));
		// Takes the last four characters, so a name "Bank" with card number "6222000012345678"
		// shows as "Bank(5678)". A card number shorter than four characters throws here.
		holder.name.setText(bcb.getBankName()+"("+bcb.getBankCardNo().substring(bcb.getBankCardNo().length()-4)+")");
		if(bcb.getIsBinding()==1){
		  // 0 is View.VISIBLE. The else branch hides and clears the label so a recycled row never
		  // keeps the previous card's state.
		  holder.state.setVisibility(0);
		  holder.state.setText("已绑定");
		}else{
          holder.state.setVisibility(View.INVISIBLE);
          holder.state.setText("");
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView state;
	}

}
