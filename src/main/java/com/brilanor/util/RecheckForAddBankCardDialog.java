/*
 * Builds a confirmation dialog that shows a bank card number before the card is set as the
 * quick-pay card. The Builder collects button labels and listeners. create inflates the layout,
 * wires each button or hides it when its label is unset, formats the number into a message and a
 * masked line, and returns the dialog unshown. The dialog class itself only turns off cancelling
 * by outside touch.
 */
package com.brilanor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilanor.R;

public class RecheckForAddBankCardDialog extends Dialog {
	private Context mContext;
	public RecheckForAddBankCardDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	@Override
    public void dismiss() {
        super.dismiss();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Setters return the Builder for chaining and take effect only in a later create; each create
	 * builds a new dialog and layout.
	 */
	public static class Builder {
    	private Context context;
    	private Activity activity;
        private String positiveButtonText;
        private String negativeButtonText;
        private OnClickListener positiveButtonClickListener, negativeButtonClickListener;

        private TextView message;
        private String bank_number;
        private TextView text_bank_name;
    	private TextView text_card_number;
        /**
         * The cast needs an Activity context. A null bank_number hides the message and leaves the
         * card-number line unset.
         */
        public  Builder(Context context,String bank_number) {
            this.context = context;
            this.activity = (Activity) context;
            this.bank_number = bank_number;
        }

        /**
         * Set the positive button text and it's listener
         * 
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            // getText returns a CharSequence, so this cast works only when the resource text is a
            // plain String.
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         * 
         * @param negativeButtonText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }
        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public RecheckForAddBankCardDialog create() {
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	final RecheckForAddBankCardDialog dialog = new RecheckForAddBankCardDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_recheck_msg_for_add_bankcard, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
            // The positive label and listener go on the btn_cancel view, whose click reports
            // BUTTON_POSITIVE with this dialog.
            if (positiveButtonText != null) {
               ((TextView) layout.findViewById(R.id.btn_cancel)).setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                	 ((TextView) layout.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                         public void onClick(View v) {
                        	positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                         }
                     });
                }
            } else {
                // if no button text just set the visibility to GONE
                layout.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }

            // The negative pair goes on btn_confirm and reports BUTTON_NEGATIVE; a label without a
            // listener shows the button with no click handler.
            if (negativeButtonText != null) {
            	//验证/确认
                ((TextView) layout.findViewById(R.id.btn_confirm)).setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                	((TextView) layout.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                        	negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.btn_confirm).setVisibility(View.GONE);
            }
			message = (TextView) layout.findViewById(R.id.text_msg);
			if (bank_number != null){
            	// Spaces are inserted from left to right, and each index counts the earlier
            	// spaces, so 1234567890123456789 becomes 1234 5678 9012 3456 789. insert(19) needs
            	// at least 16 characters after trimming.
            	StringBuilder  bank_number_tmp = new StringBuilder(bank_number.toString().trim());
                bank_number_tmp.insert(4, " ");
                bank_number_tmp.insert(9, " ");
                bank_number_tmp.insert(14, " ");
                bank_number_tmp.insert(19, " ");
            	// Html.fromHtml renders the spaced number in parentheses inside a coloured font
            	// span.
            	message.setText(Html.fromHtml("<html>您将设置该银行卡号<font color=\"#4a4a4a\">("+bank_number_tmp.toString()+")</font>作为快捷卡，后续仅可使用该卡进行购买和体现。</html>"));
            } else{
            	message.setVisibility(View.GONE);
            }
			text_bank_name = (TextView) layout.findViewById(R.id.text_bank_name);
			text_card_number = (TextView) layout.findViewById(R.id.text_card_number);
			// A fixed text, not derived from the number.
			text_bank_name.setText("某某银行");
			if (bank_number != null) {
				// Uses the untrimmed number's first and last four characters, e.g.
				// 1234567890123456789 shows 1234 **** **** 6789; substring needs four or more
				// characters.
				text_card_number.setText(bank_number.substring(0,4)+" **** **** "+bank_number.substring(bank_number.length()-4, bank_number.length()));
			}
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
