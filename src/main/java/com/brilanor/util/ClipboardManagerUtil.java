/*
 * Copies text to the system clipboard, using android.content.ClipboardManager above API 11 and the
 * older android.text one otherwise.
 */
package com.brilanor.util;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * 文字剪切板操作
 */
public class ClipboardManagerUtil {

	@SuppressLint("NewApi")
	public static void copy(final String content, final Context context) {
		// Build.VERSION.SDK is the level as a string, so it is parsed first; level 11 itself takes
		// the legacy branch.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() > 11) {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
		}
	}
	

}
