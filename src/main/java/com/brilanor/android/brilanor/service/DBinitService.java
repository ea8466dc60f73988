/*
 * Seeds the ActiveAndroid database on the IntentService worker thread. If AreaModel has no rows,
 * it runs DBinit's two InitData steps in order; otherwise it does nothing, so later starts insert
 * nothing more.
 */
package com.brilanor.android.brilanor.service;

import android.app.IntentService;
import android.content.Intent;

import com.activeandroid.query.Select;
import com.brilanor.db.AreaModel;
import com.brilanor.android.brilanor.db.DBinit;

import java.util.List;

/**这里主要是写一个服务，去初始化ActiveAndroid
 * 数据库
 */
public class DBinitService extends IntentService {

	public DBinitService() {
		super("");

	}

	@Override
	protected void onHandleIntent(Intent intent) {

		List<AreaModel> list = new Select().from(AreaModel.class).execute();
		if (list.isEmpty()) {
			DBinit markAreaModel = new DBinit();
			markAreaModel.InitData1();
			markAreaModel.InitData2();
		}

	}
}
