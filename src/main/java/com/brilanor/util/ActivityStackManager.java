/*
 * Tracks live activities through lifecycle callbacks. Each activity is added when created and
 * removed when destroyed, so the list holds them in creation order. finishActivity finishes every
 * tracked instance of one exact class.
 */
package com.brilanor.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity，可按类结束其中的页面。需在 Application.onCreate 中
 * registerActivityLifecycleCallbacks(ActivityStackManager.getInstance()) 注册。
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

	private static final ActivityStackManager instance = new ActivityStackManager();

	/**
	 * The list is private and is changed only by the lifecycle callbacks below; it is not
	 * synchronized.
	 */
	private final List<Activity> activityStack = new ArrayList<Activity>();

	public static ActivityStackManager getInstance() {
		return instance;
	}

	/**
	 * 结束该类的所有存活页面
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy, so the list can change during the loop. getClass().equals matches
		// the exact class only, not its subclasses.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activityStack.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activityStack.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
