/*
 * Relays screen on and off broadcasts to one optional listener. Build it with a context, set the
 * listener, then call registerAction, which registers this same object on that context. onReceive
 * then reports true for screen on and false for screen off, and stays silent while no listener is
 * set.
 */
package com.brilanor.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class BroadcastReceiverForScreen extends BroadcastReceiver {

	private   ScreenStateListener mScreenStateListener;
	private String action = null;
	/**
	 * Set in the constructor to this instance itself, so registerAction registers the very object
	 * the caller holds.
	 */
	BroadcastReceiverForScreen receiver;
	Context ct = null;
	
	public void setScreenStateListener(ScreenStateListener mScreenStateListener) {
		this.mScreenStateListener = mScreenStateListener;
	}
	
	public interface ScreenStateListener {
		/*
		 * 屏幕是否点亮
		 */
		public void onScreenStateListener(boolean isScreenOn);
	}

	public BroadcastReceiverForScreen(Context ct) {
		super();
		this.ct = ct;
		receiver = this;
	}

	/**
	 * The filter uses the two strings passed in, but onReceive tests only the platform screen
	 * constants, so any other action passed here registers without producing a callback.
	 */
	public void registerAction(String ACTION_SCREEN_ON, String ACTION_SCREEN_OFF) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SCREEN_ON);
		filter.addAction(ACTION_SCREEN_OFF);
		ct.registerReceiver(receiver, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) { 
			if (mScreenStateListener != null) {
				mScreenStateListener.onScreenStateListener(true);
				Log.e("BroadcastReceiverForScreen", "screen_on");
			}
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) { 
			if (mScreenStateListener != null) {
				mScreenStateListener.onScreenStateListener(false);
				Log.e("BroadcastReceiverForScreen", "screen_off");
			}
		}
	}
}
