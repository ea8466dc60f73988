package com.brilanor.statistics;

/**
 * Every method body is empty, so these calls record nothing.
 */
public class StatisticsUtils {

	public static void PageStart(String pageMark, int userId) {
	}

	public static void PageEnd(String pageMark, int userId) {
	}

	public static void operate(String operate, String pageMark, int userId) {
	}

}
