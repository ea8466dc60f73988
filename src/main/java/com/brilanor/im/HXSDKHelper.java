/*
 * Keeps process-wide IM state: the application context, a notifier, and the current account id and
 * password. The constructor records the newest instance for getInstance, so getInstance returns
 * null until one is built. onInit must run before getNotifier or any notification, because
 * appContext and notifier are set only there. logout clears the stored credentials only after the
 * SDK reports success, so a failed logout leaves isLogined true.
 */
package com.brilanor.im;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 环信IM辅助类：应用启动时初始化，保存登录成功的环信账号与密码，退出登录，新消息通知
 */
public class HXSDKHelper {

	private static HXSDKHelper me;

	protected Context appContext;

	private HXNotifier notifier;

	/** 当前登录的环信账号与密码，未登录时为null **/
	private String hxId;
	private String password;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized void onInit(Context context) {
		appContext = context.getApplicationContext();
		notifier = new HXNotifier(this);
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	public boolean isLogined() {
		// Both values must be set; setting only one still reads as logged out.
		return hxId != null && password != null;
	}

	public String getHXId() {
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 退出环信，成功后清除账号与密码；结果通过callback返回，callback可为null
	 */
	public void logout(final EMCallBack callback) {
		// Each SDK callback is forwarded to the caller's callback, with the null check done here.
		EMChatManager.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				setHXId(null);
				setPassword(null);
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}
		});
	}

	/**
	 * 点击新消息通知时打开的页面
	 */
	protected Intent getNotificationIntent() {
		return appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
	}
}
