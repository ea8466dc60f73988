/*
 * Reports whether the device has a usable network, treating a missing connectivity service or no
 * active network as offline.
 */
package com.brilanor.im.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 即时通讯用到的公共方法
 */
public class CommonUtils {

	/**
	 * 当前是否有可用且已连接的网络
	 */
	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isAvailable() && info.isConnected();
	}
}
