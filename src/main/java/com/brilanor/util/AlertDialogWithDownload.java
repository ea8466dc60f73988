/*
 * The Builder wraps the message in a ScrollView as the only body view; Base adds the title and the
 * button row around it.
 */
package com.brilanor.util;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 发现新版本的提示框：标题、版本说明（过长时可滚动）和升级按钮，另一个按钮的文字为 null
 * 时只有升级按钮（强制更新）。Instances are built through Builder.
 */
public class AlertDialogWithDownload extends AlertDialog {

	public AlertDialogWithDownload(Context context) {
		super(context);
	}

	public static class Builder extends AlertDialog.Base<Builder> {
		public Builder(Context context) {
			super(context);
		}

		public AlertDialogWithDownload create() {
			// 说明超出屏幕高度时在 ScrollView 中滚动，按钮保持可见
			ScrollView scroll = new ScrollView(context);
			scroll.addView(AlertDialog.text(context, message, 15));
			// Height 0 with weight 1 gives the ScrollView only the height left after the title and
			// the buttons.
			scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			return build(new AlertDialogWithDownload(context), scroll);
		}
	}
}
