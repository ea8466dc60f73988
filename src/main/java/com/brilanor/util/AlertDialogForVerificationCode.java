/*
 * The Builder draws a code when it is constructed and shows it above a hint line and a numeric
 * EditText. Tapping the code replaces it in place, so getCode() returns whatever code is on
 * screen.
 */
package com.brilanor.util;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

/**
 * 人工验证：显示随机生成的 4 位数字验证码，用户照着输入。点击验证码换一个。
 * 比较由调用方用 Builder.getCode() 和 getInputString() 完成。Instances are built through Builder.
 */
public class AlertDialogForVerificationCode extends AlertDialog {

	public AlertDialogForVerificationCode(Context context) {
		super(context);
	}

	public static class Builder extends AlertDialog.Base<Builder> {
		private final Random random = new Random();
		/**
		 * Drawn when the Builder is created, so getCode already works before create().
		 */
		private String code = newCode(random);
		private EditText input_code;

		public Builder(Context context) {
			super(context);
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
			// Valid only after create(), which creates input_code.
			return input_code.getText().toString().trim();
		}

		public AlertDialogForVerificationCode create() {
			final TextView text_code = AlertDialog.text(context, code, 28);
			text_code.setGravity(Gravity.CENTER);
			text_code.setTextColor(Color.BLACK);
			text_code.setBackgroundColor(0xffeeeeee);
			text_code.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Updates the field and the view together, so getCode matches what the user
					// sees.
					code = newCode(random);
					text_code.setText(code);
				}
			});
			input_code = new EditText(context);
			input_code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			input_code.setHint("验证码");
			input_code.setInputType(InputType.TYPE_CLASS_NUMBER);
			return build(new AlertDialogForVerificationCode(context), text_code,
					AlertDialog.text(context, "请输入上面的验证码（看不清可点击更换）", 13), input_code);
		}

		private static String newCode(Random random) {
			// nextInt(9000) gives 0 to 8999, so codes run from 1000 to 9999 and are always four
			// digits.
			return String.valueOf(1000 + random.nextInt(9000));
		}
	}
}
