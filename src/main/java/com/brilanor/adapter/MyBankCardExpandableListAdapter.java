/*
 * Shows the user's bank cards in an expandable list. Each card is one group row with its bank
 * icon, name, last four digits and bound state, and each group has exactly one child row with
 * delete and bind controls. The child controls carry their group position as a tag and share this
 * adapter as click listener. onClick checks the card's state or the card count, then
 * showAlertDialog asks for confirmation and reports the action and position to the
 * UIBankListListener set by the owner.
 */
package com.brilanor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanor.R;
import com.brilanor.bean.BankCardBean;
import com.brilanor.util.AlertDialog;
import com.brilanor.util.BankCardSelect;

import java.util.ArrayList;

public class MyBankCardExpandableListAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener {
	private ArrayList<BankCardBean> bankCardList;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Receives confirmed actions. It stays null until setUIBankListListener is called, and until
	 * then confirming a dialog only dismisses it.
	 */
	private UIBankListListener mUIBankListListener;
	
	public void setUIBankListListener(UIBankListListener listener){
		mUIBankListListener=listener;
	}

	public MyBankCardExpandableListAdapter(Context context,
			ArrayList<BankCardBean> cardList) {
		this.bankCardList = cardList;
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		BankCardBean bean = bankCardList.get(groupPosition);
		View view = null;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.adapter_bankcard_list_child,
					null);
		} else {
			view = convertView;
		}
		TextView btn_delete = (TextView) view.findViewById(R.id.btn_delete);
		TextView text_bank_card_state = (TextView) view.findViewById(R.id.text_bank_card_state);
		
		// The child row reads no card data for display; its controls only carry the group position
		// so that onClick knows which entry of bankCardList to act on.
		btn_delete.setTag(groupPosition);
		text_bank_card_state.setTag(groupPosition);
		btn_delete.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		text_bank_card_state.setTag(groupPosition);
		text_bank_card_state.setOnClickListener(this);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every card has exactly one child, the row that holds its delete and bind controls.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return bankCardList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return bankCardList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		BankCardBean bankCard = bankCardList.get(groupPosition);
		View view = null;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.adapter_bankcard_list, null);
		} else {
			view = convertView;
		}
		ImageView icon = (ImageView) view.findViewById(R.id.icon_bank_card);
		icon.setBackgroundResource(BankCardSelect.bankResourceDrable(bankCard
				.getBankName()));
		TextView cardName = (TextView) view
				.findViewById(R.id.text_bank_card_name);
		// The label is the bank name plus the last four characters of the card number: a number
		// 6222000011112345 gives the name followed by (2345). A card number shorter than four
		// characters makes substring throw.
		cardName.setText(bankCard.getBankName()
				+ "("
				+ bankCard.getBankCardNo().substring(
						bankCard.getBankCardNo().length() - 4) + ")");
		TextView cardState = (TextView) view
				.findViewById(R.id.text_bank_card_state);
		// Bind flag 1 shows the bound label; any other value clears the text and hides it with
		// INVISIBLE, which keeps its space.
		if (bankCard.getIsBinding() == 1) {
			// 已绑定
			cardState.setVisibility(View.VISIBLE);
			cardState.setText("已绑定");
		} else {
			cardState.setVisibility(View.INVISIBLE);
			cardState.setText("");
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Both child controls share this handler and are told apart by view id; the Integer tag
		// set in getChildView gives the card position.
		switch (v.getId()) {
		case R.id.text_bank_card_state:
			int postion_ = (Integer) v.getTag();
			// Tapping an already bound card only shows a toast; any other card gets a confirmation
			// dialog with action 2.
			if (bankCardList.get(postion_).getIsBinding() == 1) {
				Toast.makeText(context, "该卡已绑定!", Toast.LENGTH_SHORT).show();
			} else {
				showAlertDialog("确定要绑定该银行卡吗？", 2, postion_);
			}
			break;
		case R.id.btn_delete:
			int postion = (Integer) v.getTag();
			// Delete is offered only when more than one card is listed; with a single card a toast
			// refuses and no dialog opens. A confirmed delete reports action 1.
			if (bankCardList.size() > 1) {
				showAlertDialog("确定删除该银行卡吗？删除该卡，会默认绑定下一张", 1, postion);
			} else {
				Toast.makeText(context, "无法删除：至少要绑定一张银行卡！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a two-button confirmation dialog. Only the 确定 button, which is registered as the
	 * negative button, forwards action and position to the listener, while the other button only
	 * dismisses.
	 */
	public void showAlertDialog(String text,final int action,final int postion) {
        Dialog dialog=new AlertDialog.Builder(context)
        .setMessage(text)
        .setTitle("提示")
        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        })
        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(mUIBankListListener!=null){
					mUIBankListListener.onUIBankListListener(action, postion);
				}
			}
		}).create();
        // The dialog's window is read only after create(), and its width and height attributes are
        // written before show().
        WindowManager.LayoutParams params=dialog.getWindow().getAttributes();

        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }
	
	/**
	 * Implemented by the list's owner: action is 1 for delete and 2 for bind, and postion is the
	 * group index into the card list.
	 */
	public interface UIBankListListener {
		void onUIBankListListener(int action, int postion);
	}

}
