package com.brilanor.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 请用户去应用市场评价：评价按钮（BUTTON_NEUTRAL）在上，下面是 positive / negative 两个按钮。
 * Instances are built through Builder.
 */
public class AppCommentDialog extends Dialog {

	public AppCommentDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener, negativeButtonClickListener, commentButtonClickListener;

		public Builder(Context context) {
			this.context = context;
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

		public Builder setCommentButtonClickListener(OnClickListener listener) {
			this.commentButtonClickListener = listener;
			return this;
		}

		public AppCommentDialog create() {
			AppCommentDialog dialog = new AppCommentDialog(context);
			LinearLayout layout = AlertDialog.panel(context, "喜欢我们吗？");
			TextView message = AlertDialog.text(context, "如果觉得好用，请到应用市场给我们一个好评吧！", 15);
			message.setGravity(Gravity.CENTER);
			layout.addView(message);
			layout.addView(AlertDialog.button(dialog, "去评价", commentButtonClickListener,
					DialogInterface.BUTTON_NEUTRAL, AlertDialog.COLOR_RED));
			layout.addView(AlertDialog.buttons(dialog, positiveButtonText, positiveButtonClickListener,
					negativeButtonText, negativeButtonClickListener));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
