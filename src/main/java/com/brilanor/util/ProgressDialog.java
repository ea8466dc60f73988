/*
 * Loading dialog that shows a message beside a frame animation and closes itself 15 seconds after
 * it starts. Each onStart schedules a Timer task. If the dialog is still showing when the task
 * fires and a listener is set, the task posts message 1 to mHandler so the timeout callback runs
 * on the handler's thread, and then it dismisses the dialog. onStop cancels the pending timer, so
 * a dialog hidden before the timeout reports none.
 */
package com.brilanor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanor.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载进度提示框
 */
public class ProgressDialog extends Dialog {
	private TextView text;
	private ImageView dialog_progress;
	private AnimationDrawable anim;// 动画
	private Context context;
	private String msg;
	private HttpRequestTimeOutListener mHttpRequestTimeOutListener;
	private Timer timer;

	public interface HttpRequestTimeOutListener {
		void HttpRequestTimeOutListener();
	}

	// 实现handler
	private Handler mHandler = new Handler() {

		// The Handler has no Looper argument, so it belongs to the thread that built the dialog;
		// the listener runs there, not on the Timer thread.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if(mHttpRequestTimeOutListener != null){
					mHttpRequestTimeOutListener.HttpRequestTimeOutListener();
				}
			}
		}
	};
	/**
	 * Leaves the message and timeout listener null, so no timeout callback is made.
	 */
	public ProgressDialog(Context context) {
		super(context);
	}

	public ProgressDialog(Context context, String msg_tmp, int theme,
			HttpRequestTimeOutListener mHttpRequestTimeOutListener) {
		super(context, theme);
		this.context = context;
		this.mHttpRequestTimeOutListener = mHttpRequestTimeOutListener;
		this.msg = msg_tmp;
		// A null or empty message falls back to a default please-wait text.
		if (this.msg == null || this.msg.equals(""))
			this.msg = "请稍候!";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_app_progress);
		text = (TextView) findViewById(R.id.text_dialog_progress);
		text.setText(msg);
		dialog_progress = (ImageView) findViewById(R.id.dialog_progress);
		dialog_progress
				.setImageResource(R.drawable.animation_progress_2);
		anim = (AnimationDrawable) dialog_progress.getDrawable();
		// 通过ImageView对象拿到显示的AnimationDrawable
		anim.start();
		// 启动动画
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Cancelling an earlier timer keeps one pending timeout when the dialog is shown again.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if(ProgressDialog.this.isShowing()){
					if(mHttpRequestTimeOutListener != null){
						mHandler.sendEmptyMessage(1);
					}
				} 
				// The Timer thread runs this dismiss whether or not the dialog was still showing.
				ProgressDialog.this.dismiss();
			}
		}, 15000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		// anim is assigned only in onCreate, so this needs the dialog to have been created.
		anim.stop();
	}
}
