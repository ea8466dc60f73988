package com.brilanor.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 输入交易密码确认操作：标题、操作说明（HTML）、密码输入框和两个按钮。Instances are built through Builder.
 */
public class PayPWDCheckForPayDialog extends Dialog {

	private EditText input_pay_pwd;

	public PayPWDCheckForPayDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 输入的交易密码
	 */
	public String getPayPwd() {
		return input_pay_pwd.getText().toString();
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public PayPWDCheckForPayDialog create() {
			PayPWDCheckForPayDialog dialog = new PayPWDCheckForPayDialog(context);
			LinearLayout layout = AlertDialog.panel(context, title);
			layout.addView(AlertDialog.text(context, Html.fromHtml(message), 15));
			dialog.input_pay_pwd = new EditText(context);
			dialog.input_pay_pwd.setHint("交易密码");
			dialog.input_pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			layout.addView(dialog.input_pay_pwd);
			layout.addView(AlertDialog.buttons(dialog, positiveButtonText, positiveButtonClickListener,
					negativeButtonText, negativeButtonClickListener));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
