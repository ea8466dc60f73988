/*
 * Formats millisecond timestamps in the default time zone, using a new SimpleDateFormat per call.
 * Counts calendar days between two timestamps by comparing their local midnights.
 */
package com.brilanor.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，参数都是毫秒时间戳
 */
public class TimeUtils {

	private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

	/**
	 * 两个时间之间相隔的自然日天数，例如 3月1日 到 3月31日 为 "30"
	 */
	public static String countDayBeteenTwoDay(long start, long end) {
		// The result is negative when end falls on an earlier day than start.
		return String.valueOf((startOfDay(end) - startOfDay(start)) / ONE_DAY);
	}

	/**
	 * yyyy-MM-dd HH:mm
	 */
	public static String time(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/**
	 * yyyy-MM-dd
	 */
	public static String timeForDateAndMonth(long time) {
		return format("yyyy-MM-dd", time);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	public static String timeForDateAndMonthAndHoursAndSecond(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * 当天 0 点的时间戳，按 UTC 偏移换算，使夏令时不影响天数
	 */
	private static long startOfDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Adding both offsets makes differences come out in whole days. Across a 23-hour
		// spring-forward day, the DST offset grows by an hour and restores the 24 hours.
		return c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
	}
}
