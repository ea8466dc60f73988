/*
 * Uploads locally stored page statistics. On each start command where the application's
 * UM_UpdatePageStatistics setting equals "1", it reads up to 50 PageStatisticsModle rows,
 * serializes them into one JSON array and posts it asynchronously. The success callback then
 * deletes exactly the rows that were read. The query and JSON building run inside onStartCommand,
 * and onHandleIntent is empty, so this work happens on the main thread rather than on the
 * IntentService worker.
 */
package com.brilanor.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.activeandroid.query.Select;
import com.android.volley.Request;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brilanor.app.MZApplication;
import com.brilanor.db.PageStatisticsModle;
import com.brilanor.http.RequestManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePageStatisticsService extends IntentService {

	private static String name = "UpdatePageStatisticsService";
	private MZApplication app;

	public UpdatePageStatisticsService() {
		super(name);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (MZApplication) this.getApplication();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Any other value skips the upload entirely, and rows keep accumulating until a later
		// start finds the flag set.
		if (app.UM_UpdatePageStatistics.equals("1")) {
			// 取出最多50条待提交的页面统计记录
			final List<PageStatisticsModle> list = new Select()
					.from(PageStatisticsModle.class).limit(50).execute();
			// An empty table sends no request at all. A failed post leaves every row in place, so
			// a later start reads them again.
			if (list != null && !list.isEmpty()) {
				JSONArray mJSONArray = new JSONArray();
				for (PageStatisticsModle ps : list) {
					JSONObject mJSONObject = new JSONObject();
					// A JSONException on one record is only printed, and the possibly partial
					// object is still appended, so the array always has one entry per row read.
					try {
						Log.e("sql select", "list item:" + ps.actType + ","
								+ ps.userId + "," + ps.operateTime + ","
								+ ps.pageMark);
						mJSONObject.put("actType", ps.actType);
						mJSONObject.put("userId", ps.userId);
						mJSONObject.put("operateTime", ps.operateTime);
						mJSONObject.put("pageMark", ps.pageMark);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mJSONArray.put(mJSONObject);
				}
				RequestParams rp_ = new RequestParams();
				// The whole batch travels as a single string parameter named data, e.g.
				// [{"actType":1,"userId":0,"operateTime":…,"pageMark":"1"}].
				rp_.add("data", mJSONArray.toString());
				// list is final, so this callback, which runs after onStartCommand has returned,
				// deletes the same records that were serialized even if new rows were saved in
				// between.
				app.asyncHttpPost(MZApplication.appPageFlow, rp_,
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(Throwable error,
									String content) {
								super.onFailure(error, content);
							}

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								Log.e("volley", "onResponse" + content);
								// 提交成功后删除已上传的记录
								if (list != null && !list.isEmpty()) {
									JSONArray mJSONArray = new JSONArray();
									for (PageStatisticsModle ps : list) {
										// Only the rows that were sent are deleted, each by its own
										// record.
										ps.delete();
									}
								}
							}

						});
			}
		}

		// The IntentService default queues the intent for the empty onHandleIntent and returns its
		// redelivery mode.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent arg0) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RequestManager.cancelAll(this);
	}

	/**
	 * Volley requests are tagged with this service so that the cancelAll in onDestroy drops any
	 * that are still pending.
	 */
	protected void executeRequest(Request<?> request) {
		RequestManager.addRequest(request, this);// Volley
	}
}
