/*
 * Checks a mainland ID number in one pass that stops at the first failure: length, digits, birth
 * date, province code and, for 18 digits, the weighted check character. It returns an empty string
 * on success and an error message otherwise.
 */
package com.brilanor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 身份证号码校验（15 位或 18 位）：长度、数字、出生日期、地区编码、18 位的校验码
 */
public class CheckIdCard {

	/** 省级地区编码（号码前两位） */
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
			"54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

	/** 前 17 位的加权因子 */
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

	/** 加权和除以 11 的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 返回 "" 表示号码有效，否则返回错误说明。出生日期不存在（如 2月30日）时 parse 抛出 ParseException。
	 */
	public static String IDCardValidate(String IDStr) throws ParseException {
		if (IDStr == null || (IDStr.length() != 15 && IDStr.length() != 18)) {
			return "身份证号码长度应该为15位或18位。";
		}
		// 15 位号码补上世纪年份，去掉校验码位，统一按 17 位本体检查
		String body = IDStr.length() == 18 ? IDStr.substring(0, 17) : IDStr.substring(0, 6) + "19" + IDStr.substring(6);
		if (!body.matches("\\d{17}")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
		}

		// Body characters 7 to 14 are yyyyMMdd. For the 15-digit "110101900307123", the inserted
		// "19" makes them "19900307".
		String birthday = body.substring(6, 14);
		int month = Integer.parseInt(birthday.substring(4, 6));
		int day = Integer.parseInt(birthday.substring(6, 8));
		// Month and day are range-checked before parsing, so such values return a message instead
		// of throwing a ParseException.
		if (month < 1 || month > 12) {
			return "身份证月份无效。";
		}
		if (day < 1 || day > 31) {
			return "身份证日期无效。";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects a date like 19900230 with a ParseException instead of
		// rolling it into March.
		format.setLenient(false);
		Date birth = format.parse(birthday);
		Calendar earliest = Calendar.getInstance();
		earliest.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
		if (birth.before(earliest.getTime()) || birth.after(new Date())) {
			return "身份证生日不在有效范围。";
		}

		if (!AREA_CODES.contains(body.substring(0, 2))) {
			return "身份证地区编码错误。";
		}

		if (IDStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			// The remainder indexes CHECK_CODES directly: 0 gives '1', 1 gives '0' and 2 gives
			// 'X'.
			char checkCode = CHECK_CODES.charAt(sum % 11);
			// Upper-casing lets a lowercase 'x' match.
			if (Character.toUpperCase(IDStr.charAt(17)) != checkCode) {
				return "身份证无效，不是合法的身份证号码。";
			}
		}
		return "";
	}
}
