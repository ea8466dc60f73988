/*
 * Extends the helper with a most-recent-first list of live activities, which decides where a
 * notification tap leads.
 */
package com.brilanor.im;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 本应用的环信辅助类：记录打开着的页面，新消息通知点击后回到最近打开的页面
 */
public class MZHXSDKHelper extends HXSDKHelper {

	private final List<Activity> activityList = new ArrayList<Activity>();

	public void pushActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			// Newest goes to index 0; an activity already listed keeps its old position.
			activityList.add(0, activity);
		}
	}

	public void popActivity(Activity activity) {
		activityList.remove(activity);
	}

	@Override
	protected Intent getNotificationIntent() {
		if (activityList.isEmpty()) {
			return super.getNotificationIntent();
		}
		// Builds a new intent for the class of the newest listed activity, not for that instance.
		Intent intent = new Intent(appContext, activityList.get(0).getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
}
