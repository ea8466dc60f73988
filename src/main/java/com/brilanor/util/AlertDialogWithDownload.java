package com.brilanor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 发现新版本的提示框：标题、版本说明（过长时可滚动）和升级按钮，另一个按钮的文字为 null
 * 时只有升级按钮（强制更新）。Instances are built through Builder.
 */
public class AlertDialogWithDownload extends Dialog {

	public AlertDialogWithDownload(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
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

		public AlertDialogWithDownload create() {
			AlertDialogWithDownload dialog = new AlertDialogWithDownload(context);
			LinearLayout layout = AlertDialog.panel(context, title);
			// 说明超出屏幕高度时在 ScrollView 中滚动，按钮保持可见
			ScrollView scroll = new ScrollView(context);
			scroll.addView(AlertDialog.text(context, message, 15));
			layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			layout.addView(AlertDialog.buttons(dialog, positiveButtonText, positiveButtonClickListener,
					negativeButtonText, negativeButtonClickListener));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
