package com.brilanor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 会员升级提示：标题、说明、特权列表（每项一行）和一个按钮。Instances are built through Builder.
 */
public class AlertDialogOfSingleButtonForLevelChangeMsg extends Dialog {

	public AlertDialogOfSingleButtonForLevelChangeMsg(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private ArrayList<String> list;
		private String negativeButtonText;
		private OnClickListener negativeButtonClickListener;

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

		/**
		 * 特权列表，null 时不显示
		 */
		public Builder setList(ArrayList<String> list) {
			this.list = list;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public AlertDialogOfSingleButtonForLevelChangeMsg create() {
			AlertDialogOfSingleButtonForLevelChangeMsg dialog = new AlertDialogOfSingleButtonForLevelChangeMsg(context);
			LinearLayout layout = AlertDialog.panel(context, title);
			layout.addView(AlertDialog.text(context, message, 15));
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					layout.addView(AlertDialog.text(context, (i + 1) + ". " + list.get(i), 14));
				}
			}
			layout.addView(AlertDialog.buttons(dialog, null, null, negativeButtonText, negativeButtonClickListener));
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
