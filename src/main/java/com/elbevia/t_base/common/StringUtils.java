package com.elbevia.t_base.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串操作工具：判空、格式校验、数字转换、时间格式化
 */
public class StringUtils {

	/** 手机号：1开头的11位数字，第二位为3-9 */
	private final static Pattern mobile = Pattern.compile("^1[3-9]\\d{9}$");

	/** 服务端时间可能带秒、不带秒或只有日期 */
	private final static String[] inFormats = { "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * 判断给定字符串是否空白串。 空白串是指由空格、制表符、回车符、换行符组成的字符串 若输入字符串为null或空字符串，返回true
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equals(input))
			return true;

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断是不是合法手机号码
	 */
	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null)
			return false;
		return mobile.matcher(mobiles).matches();
	}

	/**
	 * 是否整数
	 */
	public static boolean isInteger(String str) {
		if (str == null)
			return false;
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 是否数字（可带小数）
	 */
	public static boolean isDouble(String str) {
		if (str == null)
			return false;
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 字符串转整数
	 * 
	 * @param defValue
	 *            转换失败时的值
	 */
	public static int toInt(String str, int defValue) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
		}
		return defValue;
	}

	/**
	 * 对象转整数，null或转换失败返回0
	 */
	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		return toInt(obj.toString(), 0);
	}

	/**
	 * 当前时间的毫秒数
	 */
	public static long getlongDate() {
		return new Date().getTime();
	}

	/**
	 * 时间串转日期，不能识别时返回null
	 */
	private static Date toDate(String sdate) {
		if (sdate == null)
			return null;
		sdate = sdate.trim();
		for (String f : inFormats) {
			SimpleDateFormat df = new SimpleDateFormat(f, Locale.CHINA);
			df.setLenient(false);
			try {
				Date date = df.parse(sdate);
				return date;
			} catch (ParseException e) {
			}
		}
		return null;
	}

	/**
	 * 按格式输出时间，不能识别时返回""
	 */
	private static String format(String sdate, String pattern) {
		Date date = toDate(sdate);
		if (date == null)
			return "";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 年-月-日 时:分，如 2016-03-05 10:20
	 */
	public static String TimeProcess(String sdate) {
		return format(sdate, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 年-月-日，如 2016-03-05
	 */
	public static String TimeProcessTODAY(String sdate) {
		return format(sdate, "yyyy-MM-dd");
	}

	/**
	 * 年，如 2016
	 */
	public static String TimeProcessToYear(String sdate) {
		return format(sdate, "yyyy");
	}

	/**
	 * 月，如 03
	 */
	public static String TimeProcessToMouth(String sdate) {
		return format(sdate, "MM");
	}

	/**
	 * 日，如 05
	 */
	public static String TimeProcessToDay(String sdate) {
		return format(sdate, "dd");
	}

	/**
	 * 月日，如 03月05日
	 */
	public static String TimeProcessToMouthAndDay(String sdate) {
		return format(sdate, "MM月dd日");
	}

	/**
	 * 时:分，如 10:20
	 */
	public static String TimeProcessToTime(String sdate) {
		return format(sdate, "HH:mm");
	}

	/**
	 * 付款记录时间，如 2016-03-05 10:20
	 */
	public static String TimeNoPay(String sdate) {
		return format(sdate, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 课程详情标题的日期，如 03月05日
	 */
	public static String CourseDetailDay(String sdate) {
		return format(sdate, "MM月dd日");
	}

	/**
	 * 课程详情的上课时间，如 2016-03-05 10:00-12:00
	 */
	public static String CourseDetailTime(String startTime, String endTime) {
		return format(startTime, "yyyy-MM-dd HH:mm") + "-"
				+ format(endTime, "HH:mm");
	}

	/**
	 * 收入列表的日期标题，如 2016年03月05日；不能识别时返回null
	 */
	public static String MyIncomeDay(String sdate) {
		Date date = toDate(sdate);
		if (date == null)
			return null;
		return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
	}

	/**
	 * 排名的序数后缀：1st 2nd 3rd 4th ... 11th 12th 13th 21st
	 */
	public static String getSuffixRanking(String ranking) {
		int rank = toInt(ranking);
		if (rank % 100 >= 11 && rank % 100 <= 13)
			return "th";
		switch (rank % 10) {
		case 1:
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
		default:
			return "th";
		}
	}
}
