/*
 * Plain Dialog with the window title turned off; it adds no content or buttons of its own.
 */
package com.brilanor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 只有一个按钮的提示框
 */
public class AlertDialogOfSingleButton extends Dialog {

	public AlertDialogOfSingleButton(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
