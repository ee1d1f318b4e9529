/*
 * Formats dates and times in the China locale and computes relative times and day offsets from the
 * device clock. Every pattern goes through format, which builds a new SimpleDateFormat per call,
 * so no formatter instance is shared between threads.
 */
package com.smart.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化；long 参数为毫秒，getSubTime 为秒（posttime）
 */
public class DateUtil {

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static String getDate(long millis) {
		return getDate(new Date(millis));
	}

	public static String getDate(Date date) {
		return format("yyyy-MM-dd HH:mm", date);
	}

	public static String getDateThree(long millis) {
		return format("yyyy-MM-dd", new Date(millis));
	}

	public static String getDateHone(long millis) {
		return format("MM-dd HH:mm", new Date(millis));
	}

	/** 节目时间 HH:mm:ss */
	public static String getDateday(long millis) {
		return format("HH:mm:ss", new Date(millis));
	}

	/** 当前时间 HH:mm */
	public static String getDateTime() {
		return format("HH:mm", new Date());
	}

	/** 当前时间 yyyy-MM-dd HH:mm */
	public static String getDateYMDHM() {
		return format("yyyy-MM-dd HH:mm", new Date());
	}

	/** 距现在多久：刚刚、x分钟前、x小时前、x天前，再早显示日期 */
	public static String getSubTime(long posttime) {
		// Example: a posttime 100 seconds ago gives sub 100 and "1分钟前"; a posttime in the future
		// makes sub negative, which also gives "刚刚".
		long sub = System.currentTimeMillis() / 1000 - posttime;
		if (sub < 60) {
			return "刚刚";
		} else if (sub < 3600) {
			return sub / 60 + "分钟前";
		} else if (sub < 86400) {
			return sub / 3600 + "小时前";
		} else if (sub < 86400 * 30) {
			return sub / 86400 + "天前";
		}
		return getDateThree(posttime * 1000L);
	}

	/** 今天的 time（HH:mm:ss）是否已经过了 */
	public static boolean checkTime(String time) {
		return getTimeDifference(time) <= 0;
	}

	/** 现在到今天 time（HH:mm:ss，可为 24:00:00）的毫秒数 */
	public static long getTimeDifference(String time) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		try {
			// Both sides are parsed with the same HH:mm:ss pattern, so each lands on the same base
			// day and only the time of day counts. Example: at 23:00:00, "24:00:00" parses
			// leniently as the next midnight and gives 3600000; unparsable text gives 0, which
			// checkTime treats as already passed.
			return df.parse(time).getTime() - df.parse(df.format(new Date())).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 今天起第 n 天（负数为之前）的日期 yyyy-MM-dd */
	public static String get_day_of_day(int n) {
		return dateToString(dayOf(n));
	}

	public static String get_day_of_day_old(int n) {
		return dateToString(dayOf(n));
	}

	public static String get_day_of_day1(int n) {
		return dateToString1(dayOf(n));
	}

	public static String dateToString(Date date) {
		return format("yyyy-MM-dd", date);
	}

	public static String dateToString1(Date date) {
		return format("yyyy-MM-dd", date);
	}

	private static Date dayOf(int n) {
		Calendar c = Calendar.getInstance();
		// add, unlike roll, carries across month and year ends, e.g. -1 on January 1 yields
		// December 31 of the previous year.
		c.add(Calendar.DAY_OF_YEAR, n);
		return c.getTime();
	}
}
