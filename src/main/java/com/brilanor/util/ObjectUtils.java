package com.brilanor.util;

/**
 * 对象工具类
 */
public class ObjectUtils {

	/**
	 * 比较两个对象是否相等，两者都为null时也视为相等
	 */
	public static boolean isEquals(Object actual, Object expected) {
		return actual == expected || (actual != null && actual.equals(expected));
	}
}
