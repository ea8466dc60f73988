/*
 * Wraps InputMethodManager to show or hide the soft keyboard for an EditText, choosing how to show
 * it by whether the field is attached to a window yet.
 */
package com.brilanor.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 打开或关闭软键盘
 */
public class KeyBoardUtils {

	/**
	 * 让输入框获得焦点并打开软键盘。输入框已挂到窗口上时用 showSoftInput，否则用 toggleSoftInput，因为在 onCreate 中输入框还没有挂到窗口上，
	 * showSoftInput 不起作用；刚提交的 fragment 还没有建好视图时输入框为 null，只打开键盘
	 */
	public static void openKeybord(EditText mEditText, Context mContext) {
		if (mEditText != null)
			mEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mEditText != null && mEditText.getWindowToken() != null)
			imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		else
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 关闭输入框所在窗口的软键盘
	 */
	public static void closeKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// mEditText must be non-null here, unlike in openKeybord, since its window token is read
		// directly.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
}
