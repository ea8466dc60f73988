/*
 * Builds an SMS code dialog for adding a bank card, with a message, a code field, cancel and
 * confirm buttons, and a resend button with a 60-second countdown. The Builder collects labels and
 * listeners. create inflates the layout, wires or hides each button, schedules a soft-keyboard
 * toggle after 500 ms and starts the countdown. The countdown runs on the Builder's mHandler,
 * which rewrites the resend button once a second; resentSMS restarts it. Dismissing the dialog
 * clears the application's order SMS listener.
 */
package com.brilanor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;

public class SMSCheckForAddBankCardDialog extends Dialog {
	private Context mContext;
	public SMSCheckForAddBankCardDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// The window starts with the keyboard hidden; create toggles it 500 ms later.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
    public void dismiss() {
        // The casts need an Activity context whose Application is an MZApplication.
        super.dismiss();
        ((MZApplication)((Activity)mContext).getApplication()).setOrderSmsListener(null);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
	}
	
	public static class Builder {
    	private Context context;
    	private Activity activity;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Seconds left. The handler, create and resentSMS share it, and it is reset to 60 when the
         * count ends or restarts.
         */
        private int i = 60;
        private OnClickListener positiveButtonClickListener, negativeButtonClickListener;
        private OnClickListener resentSMSButtonClickListener;

        private TextView message;
        private EditText mEditText;
        private String msg;
        private TextView btn_get_yzm;
        private Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int message = msg.getData().getInt("message");
				// While positive, it shows the value, decrements i and queues the next value one
				// second later, so 60 shows first and then each value down to 1. The message with
				// 0 re-enables the button and restores its label.
				if (message > 0) {
					btn_get_yzm.setEnabled(false);
					btn_get_yzm.setText("重发("+message+"秒)");
					i--;
					Message m = new Message();
					m.what = 0x205;
					Bundle b = new Bundle();
					b.putInt("message", i);
					m.setData(b);
					mHandler.sendMessageDelayed(m, 1000);
				} else {
					mHandler.removeMessages(0x205);
					i = 60;
					btn_get_yzm.setEnabled(true);
					btn_get_yzm.setText("获取验证码");
				}
			};
    	};
        public Builder(Context context, String msg) {
            this.context = context;
            this.activity = (Activity) context;
            this.msg = msg;
        }

        /**
         * mEditText is assigned in create, so both input accessors need create to have run.
         */
        public String  getInputString(){
        	return mEditText.getText().toString().trim();
        }
        
        public void setInputString(String edittext_string){
        	mEditText.setText("");
        }

        /**
         * Set the positive button text and it's listener
         * 
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                OnClickListener listener) {
            // The cast works only when the resource text is a plain String.
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                OnClickListener listener) {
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
        public Builder setNegativeButton(int negativeButtonText,
                OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }   
        /**
         * Set the resent msg button listener
         * 
         * @param listener
         * @return
         */
        public Builder setResentSMSButtonClickListener(
                OnClickListener listener) {
            // Without this listener the resend button has no click handler, though the countdown
            // still disables and re-enables it.
            this.resentSMSButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public SMSCheckForAddBankCardDialog create() {
        	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	// Each call makes a new dialog but shares the Builder's handler and counter, so the
        	// countdown updates only the latest layout's resend button.
        	final SMSCheckForAddBankCardDialog dialog = new SMSCheckForAddBankCardDialog(context,R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_check_sms_for_add_bankcard, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
            // The positive pair goes on btn_cancel and reports BUTTON_POSITIVE; the negative pair
            // below goes on btn_confirm and reports BUTTON_NEGATIVE.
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
                layout.findViewById(R.id.btn_cancel).setVisibility(
                        View.GONE);
            }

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
                layout.findViewById(R.id.btn_confirm).setVisibility(
                        View.GONE);
            }
			message = (TextView) layout.findViewById(R.id.text_msg);
			if (msg != null)
				message.setText(msg);
			else
				message.setVisibility(View.GONE);
			mEditText = (EditText) layout.findViewById(R.id.input_yzm);
			// This Handler belongs to the calling thread; toggleSoftInput flips the keyboard's
			// current visibility.
			new Handler().postDelayed(new Runnable(){  
			    public void run() {  
			        InputMethodManager inputManager =  
			        (InputMethodManager)mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
			        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);   
			    }  
			}, 500); 
			btn_get_yzm = (TextView) layout.findViewById(R.id.btn_get_yzm);
			if(resentSMSButtonClickListener !=null){
				btn_get_yzm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
						// Reports BUTTON_POSITIVE, the same code as the positive button, so a
						// shared listener cannot tell the two apart by this argument.
						resentSMSButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                     }
                 });
			}				
            dialog.setContentView(layout);
			// The first tick arrives one second after create and carries the current i, which is
			// 60 unless a count is already running.
			Message m = new Message();
			m.what = 0x205;
			Bundle b = new Bundle();
			b.putInt("message", i);
			m.setData(b);
			mHandler.sendMessageDelayed(m, 1000);
            return dialog;
        }
        //重新发送验证码
        public void resentSMS(){
        	// Drops the queued tick and restarts at 60; the button keeps its last text until the
        	// new tick one second later.
        	mHandler.removeMessages(0x205);
			i = 60;
			Message m = new Message();
			m.what = 0x205;
			Bundle b = new Bundle();
			b.putInt("message", i);
			m.setData(b);
			mHandler.sendMessageDelayed(m, 1000);
        }
    }
}
