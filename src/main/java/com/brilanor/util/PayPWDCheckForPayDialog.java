/*
 * A password-confirmation dialog whose Builder adds a masked input field under the HTML-rendered
 * message. The Builder keeps that field on the dialog so getPayPwd can read what was typed.
 */
package com.brilanor.util;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.widget.EditText;

/**
 * 输入交易密码确认操作：标题、操作说明（HTML）、密码输入框和两个按钮。Instances are built through Builder.
 */
public class PayPWDCheckForPayDialog extends AlertDialog {

	private EditText input_pay_pwd;

	public PayPWDCheckForPayDialog(Context context) {
		super(context);
	}

	/**
	 * 输入的交易密码
	 */
	public String getPayPwd() {
		// This works only on a dialog made by Builder.create, which is where input_pay_pwd is set.
		return input_pay_pwd.getText().toString();
	}

	public static class Builder extends AlertDialog.Base<Builder> {
		public Builder(Context context) {
			super(context);
		}

		public PayPWDCheckForPayDialog create() {
			PayPWDCheckForPayDialog dialog = new PayPWDCheckForPayDialog(context);
			dialog.input_pay_pwd = new EditText(context);
			dialog.input_pay_pwd.setHint("交易密码");
			// The password variation masks the typed characters.
			dialog.input_pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			return build(dialog, AlertDialog.text(context, Html.fromHtml(message), 15), dialog.input_pay_pwd);
		}
	}
}
