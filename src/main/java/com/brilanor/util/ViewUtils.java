package com.brilanor.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 代码中创建的控件用的 id
 */
public class ViewUtils {

	private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);

	/**
	 * 生成不与 aapt 资源 id（0x7f…）冲突的 id，取值 1 至 0x00FFFFFF，用完后从 1 重新开始
	 */
	public static int generateViewId() {
		for (;;) {
			final int result = nextGeneratedId.get();
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1;
			}
			if (nextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
