/*
 * Maps a Chinese bank name to its logo drawable id by exact string match, returning 0 when no name
 * matches.
 */
package com.brilanor.util;

import com.brilanor.R;

public class BankCardSelect {
	// 判断银行卡图标
	public static int bankResourceDrable(String bank) {

		// 0 is never a valid resource id, so it marks an unknown bank.
		int resource = 0;

		// bank must not be null, or equals throws a NullPointerException. Matches are exact, so
		// "中国银行" gives zgyh while "中国银行 " with a trailing space gives 0. No name is a prefix that
		// could be matched too early, so the branch order does not matter.
		if (bank.equals("招商银行")) {
			resource = R.drawable.zsyh;
		} else if (bank.equals("中国工商银行")) {
			resource = R.drawable.gsyh;
		} else if (bank.equals("中国银行")) {
			resource = R.drawable.zgyh;
		} else if (bank.equals("中国建设银行")) {
			resource = R.drawable.jsyh;
		} else if (bank.equals("中国农业银行")) {
			resource = R.drawable.nyyh;
		} else if (bank.equals("中国邮政储蓄银行")) {
			resource = R.drawable.yzcx;
		} else if (bank.equals("交通银行")) {
			resource = R.drawable.jtyh;
		} else if (bank.equals("光大银行")) {
			resource = R.drawable.gdyh;
		} else if (bank.equals("中信银行")) {
			resource = R.drawable.zxyh;
		} else if (bank.equals("杭州银行")) {
			resource = R.drawable.hzyh;
		} else if (bank.equals("浦发银行")) {
			resource = R.drawable.pfyh;
		} else if (bank.equals("中国民生银行")) {
			resource = R.drawable.msyh;
		} else if (bank.equals("兴业银行")) {
			resource = R.drawable.xyyh;
		} else if (bank.equals("平安银行")) {
			resource = R.drawable.payh;
		} else if (bank.equals("广发银行")) {
			resource = R.drawable.gfyh;
		} else if (bank.equals("东亚银行")) {
			resource = R.drawable.dyyh;
		} else if (bank.equals("渤海银行")) {
			resource = R.drawable.bhyh;
		} else if (bank.equals("南京银行")) {
			resource = R.drawable.njyh;
		} else if (bank.equals("成都银行")) {
			resource = R.drawable.cdyh;
		} else if (bank.equals("上海农村商业银行")) {
			resource = R.drawable.nsyh;
		} else if (bank.equals("温州银行")) {
			resource = R.drawable.wzyh;
		} else if (bank.equals("华夏银行")) {
			resource = R.drawable.hxyh;
		} else if (bank.equals("宁波银行")) {
			resource = R.drawable.nbyh;
		} else if (bank.equals("上海银行")) {
			resource = R.drawable.shyh;
		}

		return resource;
	}

}
