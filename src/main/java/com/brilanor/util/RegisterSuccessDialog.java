/*
 * A centered, text-only dialog whose Builder creates six TextViews with fixed sizes and colors and
 * hands them to build. The setters later write into those views, parsing the coupon condition and
 * the product description as HTML. Every setter needs a dialog made by Builder.create, since the
 * views exist only from there.
 */
package com.brilanor.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 注册成功的活动提示：标题、说明、赠送的金包（金额和使用条件）和推荐的新手产品。
 * 内容在 show() 之后用各 set 方法填入，金包条件和产品说明是 HTML。Instances are built through Builder.
 */
public class RegisterSuccessDialog extends AlertDialog {

	private TextView text_title, text_descript, text_coupon_value, text_coupon_descript,
			text_product_name, text_product_descript;

	public RegisterSuccessDialog(Context context) {
		super(context);
	}

	/**
	 * Overridden so the title goes into the text_title view rather than the window's own title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		text_title.setText(title);
	}

	public void setDescript(String descript) {
		text_descript.setText(descript);
	}

	public void setCouponvalue(String couponValue) {
		text_coupon_value.setText(couponValue);
	}

	public void setCouponDescript(String couponDescript) {
		text_coupon_descript.setText(Html.fromHtml(couponDescript));
	}

	public void setProductName(String productName) {
		text_product_name.setText(productName);
	}

	public void setProductDescript(String productDescript) {
		text_product_descript.setText(Html.fromHtml(productDescript));
	}

	public static class Builder extends AlertDialog.Base<Builder> {
		public Builder(Context context) {
			super(context);
		}

		public RegisterSuccessDialog create() {
			RegisterSuccessDialog dialog = new RegisterSuccessDialog(context);
			// The third argument to AlertDialog.text sets the size: 18 for the title, 24 for the
			// coupon amount and 14 for the descriptions.
			dialog.text_title = AlertDialog.text(context, "", 18);
			dialog.text_title.setTextColor(Color.BLACK);
			dialog.text_descript = AlertDialog.text(context, "", 14);
			dialog.text_coupon_value = AlertDialog.text(context, "", 24);
			dialog.text_coupon_value.setTextColor(AlertDialog.COLOR_RED);
			dialog.text_coupon_descript = AlertDialog.text(context, "", 14);
			dialog.text_product_name = AlertDialog.text(context, "", 16);
			dialog.text_product_name.setTextColor(Color.BLACK);
			dialog.text_product_descript = AlertDialog.text(context, "", 14);
			// The array fixes the order in which the views reach build: title, description, coupon
			// amount, coupon condition, product name, product description.
			TextView[] views = {dialog.text_title, dialog.text_descript, dialog.text_coupon_value,
					dialog.text_coupon_descript, dialog.text_product_name, dialog.text_product_descript};
			for (TextView view : views) {
				view.setGravity(Gravity.CENTER);
			}
			return build(dialog, views);
		}
	}
}
