/*
 * Records local analytics rows: each call builds one model stamped with System.currentTimeMillis()
 * and saves it at once, with PageStart and PageEnd sharing page() and differing only in actType.
 */
package com.brilanor.statistics;

import com.brilanor.db.ActionStatisticsModel;
import com.brilanor.db.PageStatisticsModle;

/**
 * 页面与操作统计：每次调用记一条到本地数据库（PageStatisticsModle、ActionStatisticsModel），
 * 页面统计由 UpdatePageStatisticsService 提交后删除。
 */
public class StatisticsUtils {

	/** 页面统计的 actType：1 进入页面，2 离开页面 */
	private static final int ACT_PAGE_START = 1;
	private static final int ACT_PAGE_END = 2;

	public static void PageStart(String pageMark, int userId) {
		page(pageMark, ACT_PAGE_START, userId);
	}

	public static void PageEnd(String pageMark, int userId) {
		page(pageMark, ACT_PAGE_END, userId);
	}

	/**
	 * Action rows go to ActionStatisticsModel, a table separate from page rows, and carry the
	 * operation name in place of an actType.
	 */
	public static void operate(String operate, String pageMark, int userId) {
		ActionStatisticsModel action = new ActionStatisticsModel();
		action.operate = operate;
		action.pageMark = pageMark;
		action.operateTime = System.currentTimeMillis();
		action.userId = userId;
		action.save();
	}

	private static void page(String pageMark, int actType, int userId) {
		PageStatisticsModle page = new PageStatisticsModle();
		page.pageMark = pageMark;
		page.actType = actType;
		page.operateTime = System.currentTimeMillis();
		page.userId = userId;
		page.save();
	}

}
