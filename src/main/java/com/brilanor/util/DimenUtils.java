package com.brilanor.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DimenUtils {

	/**
	 * dp 转像素，例如屏幕密度 2.0 时 5dp 为 10px
	 */
	public static float convertDpToPixel(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
