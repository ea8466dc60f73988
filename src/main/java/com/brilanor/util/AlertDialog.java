/*
 * Builds dialogs in code. Base holds the title, the message and two button specs, and its build
 * method sets as content a white panel holding an optional title, the caller's body views and a
 * button row. Each subclass Builder supplies its own dialog instance and body views and reuses the
 * static text, button and dp helpers. Buttons share the row width equally, and a button that has a
 * listener leaves dismissing the dialog to that listener.
 */
package com.brilanor.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、内容和至多两个按钮，控件在代码中创建。Instances are built through Builder.
 * 左边是 positive 按钮（通常为“取消”），右边是 negative 按钮（通常为确认操作）。
 */
public class AlertDialog extends Dialog {

	/**
	 * Body text color. COLOR_GREY colors the positive button; COLOR_RED colors the negative button
	 * and AppCommentDialog's comment button.
	 */
	static final int COLOR_TEXT = 0xff4a4a4a;
	static final int COLOR_GREY = 0xff9b9b9b;
	static final int COLOR_RED = 0xfff04f4b;

	public AlertDialog(Context context) {
		super(context);
		// Turned off before build calls setContentView; the title is drawn inside the panel
		// instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder extends Base<Builder> {
		public Builder(Context context) {
			super(context);
		}

		public AlertDialog create() {
			// The message becomes the only body view, at 15sp.
			return build(new AlertDialog(context), text(context, message, 15));
		}
	}

	/**
	 * 各提示框 Builder 共用的标题、内容和两个按钮；B 为子类自身，链式调用返回子类
	 */
	@SuppressWarnings("unchecked")
	public static class Base<B extends Base<B>> {
		final Context context;
		/**
		 * title and message are package-visible so that subclass builders can read or preset them,
		 * as AppCommentDialog does with title.
		 */
		String title;
		String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		Base(Context context) {
			this.context = context;
		}

		public B setTitle(String title) {
			this.title = title;
			// The unchecked cast holds as long as each subclass is declared as Base of itself, as
			// in Builder extends Base<Builder>. Chained setters then keep the subclass type and
			// reach its create().
			return (B) this;
		}

		public B setMessage(String message) {
			this.message = message;
			return (B) this;
		}

		public B setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return (B) this;
		}

		public B setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return (B) this;
		}

		/**
		 * 标题、body 中的控件和按钮行依次组成 dialog 的内容
		 */
		<D extends Dialog> D build(D dialog, View... body) {
			// Title first, then the body views in argument order, then the button row. The same
			// dialog is returned, so create() can return its concrete type.
			LinearLayout layout = panel(context, title);
			for (View view : body) {
				layout.addView(view);
			}
			layout.addView(buttons(dialog, positiveButtonText, positiveButtonClickListener,
					negativeButtonText, negativeButtonClickListener));
			// Set only after every child has been added.
			dialog.setContentView(layout);
			return dialog;
		}
	}

	/**
	 * 白底竖排的对话框内容，title 为 null 时不显示标题
	 */
	static LinearLayout panel(Context context, String title) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// Padding in dp: 16 left and right, 12 top, 8 bottom.
		layout.setPadding(dp(context, 16), dp(context, 12), dp(context, 16), dp(context, 8));
		if (title != null) {
			TextView titleView = text(context, title, 18);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextColor(Color.BLACK);
			layout.addView(titleView);
		}
		return layout;
	}

	static TextView text(Context context, CharSequence text, int sp) {
		TextView view = new TextView(context);
		view.setText(text);
		// Size is given in sp, so it follows the user's font scale.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		view.setTextColor(COLOR_TEXT);
		view.setPadding(0, dp(context, 8), 0, dp(context, 8));
		return view;
	}

	/**
	 * 按钮行：positive 在左，negative 在右，文字为 null 的按钮不显示。点击时把对话框和
	 * BUTTON_POSITIVE / BUTTON_NEGATIVE 交给监听；没有监听的按钮只关闭对话框。
	 */
	static LinearLayout buttons(Dialog dialog, String positiveText, OnClickListener positiveListener,
			String negativeText, OnClickListener negativeListener) {
		LinearLayout row = new LinearLayout(dialog.getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Call order puts positive on the left. A null text skips that button, so setting one text
		// gives a single full-width button.
		addButton(row, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, COLOR_GREY);
		addButton(row, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, COLOR_RED);
		return row;
	}

	static Button button(final Dialog dialog, String text, final OnClickListener listener, final int which, int color) {
		Button button = new Button(dialog.getContext());
		button.setText(text);
		button.setTextColor(color);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener, the dialog stays open unless the listener dismisses it; without
				// one, the tap only dismisses it.
				if (listener != null) {
					listener.onClick(dialog, which);
				} else {
					dialog.dismiss();
				}
			}
		});
		return button;
	}

	private static void addButton(LinearLayout row, Dialog dialog, String text, OnClickListener listener, int which, int color) {
		if (text != null) {
			// Width 0 with weight 1 splits the row equally among the buttons present.
			row.addView(button(dialog, text, listener, which, color),
					new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	static int dp(Context context, int dp) {
		// Rounds DimenUtils' float result to whole pixels.
		return Math.round(DimenUtils.convertDpToPixel(dp, context));
	}
}
