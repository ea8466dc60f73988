/*
 * The Builder stacks the message and one numbered line per list item between the title and the
 * button row that Base adds.
 */
package com.brilanor.util;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * 会员升级提示：标题、说明、特权列表（每项一行）和一个按钮。Instances are built through Builder.
 */
public class AlertDialogOfSingleButtonForLevelChangeMsg extends AlertDialog {

	public AlertDialogOfSingleButtonForLevelChangeMsg(Context context) {
		super(context);
	}

	public static class Builder extends AlertDialog.Base<Builder> {
		private ArrayList<String> list;

		public Builder(Context context) {
			super(context);
		}

		/**
		 * 特权列表，null 时不显示
		 */
		public Builder setList(ArrayList<String> list) {
			this.list = list;
			return this;
		}

		public AlertDialogOfSingleButtonForLevelChangeMsg create() {
			// One slot for the message plus one per item. For ["A", "B"] the body is the message,
			// then "1. A", then "2. B".
			View[] body = new View[1 + (list == null ? 0 : list.size())];
			body[0] = AlertDialog.text(context, message, 15);
			for (int i = 1; i < body.length; i++) {
				body[i] = AlertDialog.text(context, i + ". " + list.get(i - 1), 14);
			}
			return build(new AlertDialogOfSingleButtonForLevelChangeMsg(context), body);
		}
	}
}
