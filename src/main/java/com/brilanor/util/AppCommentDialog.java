/*
 * The Builder presets a title, a fixed centered message and an extra red comment button. The
 * button is passed as a body view, so Base places it above the usual button row.
 */
package com.brilanor.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 请用户去应用市场评价：评价按钮（BUTTON_NEUTRAL）在上，下面是 positive / negative 两个按钮。
 * Instances are built through Builder.
 */
public class AppCommentDialog extends AlertDialog {

	public AppCommentDialog(Context context) {
		super(context);
	}

	public static class Builder extends AlertDialog.Base<Builder> {
		private OnClickListener commentButtonClickListener;

		public Builder(Context context) {
			super(context);
			// A default only; calling setTitle afterwards replaces it.
			title = "喜欢我们吗？";
		}

		public Builder setCommentButtonClickListener(OnClickListener listener) {
			this.commentButtonClickListener = listener;
			return this;
		}

		public AppCommentDialog create() {
			// Created first because button() needs the dialog to pass to the listener and to
			// dismiss.
			AppCommentDialog dialog = new AppCommentDialog(context);
			TextView message = AlertDialog.text(context, "如果觉得好用，请到应用市场给我们一个好评吧！", 15);
			message.setGravity(Gravity.CENTER);
			// With a null comment listener, the button only dismisses the dialog.
			return build(dialog, message, AlertDialog.button(dialog, "去评价", commentButtonClickListener,
					DialogInterface.BUTTON_NEUTRAL, AlertDialog.COLOR_RED));
		}
	}
}
