/*
 * Static text helpers. Numeric strings go through BigDecimal, so null or malformed input falls
 * into a catch and gets a default. The masking methods keep a few edge characters and replace the
 * rest with asterisks from stars.
 */
package com.brilanor.util;

import java.math.BigDecimal;

/**
 * 文本处理：金额、数字转换，手机号、姓名、证件号、银行卡号的遮挡显示
 */
public class TextUtils {

	private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

	/**
	 * 全角字符转半角，全角空格转为半角空格
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// The full-width block FF01 to FF5E maps onto ASCII 21 to 7E by subtracting
				// 0xFEE0; for example, 'Ａ' (FF21) becomes 'A' (41).
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * 是否为不等于0的数字，例如 "100" 为 true；null、""、"0"、"0.00" 以及非数字为 false
	 */
	public static boolean checkStringNotZero(String value) {
		try {
			return new BigDecimal(value.trim()).signum() != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 0 到 99 转为中文数字，例如 3 为 "三"，12 为 "十二"，25 为 "二十五"；其它数值原样返回
	 */
	public static String intToString(int number) {
		if (number < 0 || number > 99) {
			return String.valueOf(number);
		}
		if (number < 10) {
			return CHINESE_DIGITS[number];
		}
		int tens = number / 10;
		int ones = number % 10;
		// A tens digit of 1 drops its prefix, so 10 is "十" while 20 is "二十"; a ones digit of zero
		// is dropped.
		return (tens == 1 ? "" : CHINESE_DIGITS[tens]) + "十" + (ones == 0 ? "" : CHINESE_DIGITS[ones]);
	}

	/**
	 * 中国大陆手机号：1 开头，第二位 3 至 9，共 11 位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 按 BigDecimal 的舍入方式保留 scale 位小数，例如 round(65000.4f, 0, BigDecimal.ROUND_UP) 为 "65001"
	 */
	public static String round(float value, int scale, int roundingMode) {
		// Float.toString gives the float's short decimal form, so 0.1f is rounded as 0.1 rather
		// than as 0.100000001490116….
		return new BigDecimal(Float.toString(value)).setScale(scale, roundingMode).toPlainString();
	}

	/**
	 * 银行卡号只显示后四位，例如 "6222021234567890123" 为 "**** **** **** 0123"
	 */
	public static String shieldingBankCardNum(String cardNum) {
		if (cardNum == null || cardNum.length() <= 4) {
			return cardNum;
		}
		// The masked prefix is the same for any card length.
		return "**** **** **** " + cardNum.substring(cardNum.length() - 4);
	}

	/**
	 * 身份证号只显示前四位和后四位，例如 "110101199003071234" 为 "1101**********1234"
	 */
	public static String shieldingIdentNum(String identNum) {
		if (identNum == null || identNum.length() <= 8) {
			return identNum;
		}
		// The star count follows the length, so an 18-digit number gets 10 stars and a 15-digit
		// one gets 7.
		return identNum.substring(0, 4) + stars(identNum.length() - 8) + identNum.substring(identNum.length() - 4);
	}

	/**
	 * 手机号遮挡中间四位，例如 "13812345678" 为 "138****5678"；不足 11 位的原样返回
	 */
	public static String shieldingPhone(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 姓名只显示第一个字，例如 "张三丰" 为 "张**"
	 */
	public static String shieldingUserName(String name) {
		if (name == null || name.length() <= 1) {
			return name;
		}
		return name.substring(0, 1) + stars(name.length() - 1);
	}

	/**
	 * 字符串转整数，例如 "50" 和 "50.00" 都为 50；null 或非数字为 0
	 */
	public static int stringToInteger(String value) {
		try {
			// intValue drops the fraction toward zero, so "50.9" gives 50 and "-3.7" gives -3.
			return new BigDecimal(value.trim()).intValue();
		} catch (Exception e) {
			return 0;
		}
	}

	private static String stars(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append('*');
		}
		return sb.toString();
	}
}
