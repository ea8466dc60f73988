/*
 * Null-tolerant helpers for equality and for closing streams.
 */
package com.brilanor.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 对象工具类
 */
public class ObjectUtils {

	/**
	 * 比较两个对象是否相等，两者都为null时也视为相等
	 */
	public static boolean isEquals(Object actual, Object expected) {
		// The == test covers both the both-null case and the same-instance case; equals is called
		// only on a non-null actual.
		return actual == expected || (actual != null && actual.equals(expected));
	}

	/**
	 * 关闭流，为null时不做任何事，关闭时的异常只打印
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
