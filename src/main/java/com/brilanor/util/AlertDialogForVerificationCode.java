package com.brilanor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 人工验证：显示随机生成的 4 位数字验证码，用户照着输入。点击验证码换一个。
 * 比较由调用方用 Builder.getCode() 和 getInputString() 完成。Instances are built through Builder.
 */
public class AlertDialogForVerificationCode extends Dialog {

	public AlertDialogForVerificationCode(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener, negativeButtonClickListener;
		private final Random random = new Random();
		private String code = newCode(random);
		private EditText input_code;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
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

		/**
		 * 当前显示的验证码
		 */
		public String getCode() {
			return code;
		}

		/**
		 * 用户输入的验证码，去掉首尾空白
		 */
		public String getInputString() {
			return input_code.getText().toString().trim();
		}

		public AlertDialogForVerificationCode create() {
			AlertDialogForVerificationCode dialog = new AlertDialogForVerificationCode(context);
			LinearLayout layout = AlertDialog.panel(context, title);
			final TextView text_code = AlertDialog.text(context, code, 28);
			text_code.setGravity(Gravity.CENTER);
			text_code.setTextColor(Color.BLACK);
			text_code.setBackgroundColor(0xffeeeeee);
			text_code.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					code = newCode(random);
					text_code.setText(code);
				}
			});
			layout.addView(text_code);
			layout.addView(AlertDialog.text(context, "请输入上面的验证码（看不清可点击更换）", 13));
			input_code = new EditText(context);
			input_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			input_code.setHint("验证码");
			input_code.setInputType(InputType.TYPE_CLASS_NUMBER);
			layout.addView(input_code);
			layout.addView(AlertDialog.buttons(dialog, positiveButtonText, positiveButtonClickListener,
					negativeButtonText, negativeButtonClickListener));
			dialog.setContentView(layout);
			return dialog;
		}

		private static String newCode(Random random) {
			return String.valueOf(1000 + random.nextInt(9000));
		}
	}
}
