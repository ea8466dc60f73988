/*
 * Holds one process-wide Volley queue behind static methods. init must run before addRequest or
 * cancelAll, since the queue is null until then. Calling init again replaces the queue.
 */
package com.brilanor.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局Volley请求队列：应用启动时初始化，请求按tag加入，页面或服务结束时按tag取消
 */
public class RequestManager {

	private static RequestQueue mRequestQueue;

	private RequestManager() {
	}

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public static void addRequest(Request<?> request, Object tag) {
		// The tag is set before queuing, so cancelAll(tag) can find the request later.
		request.setTag(tag);
		mRequestQueue.add(request);
	}

	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}
}
