/*
 * Draws the view's text as a one-line marquee. init captures the text, its width, the scroll width
 * and a per-frame step, and startScroll then switches onDraw from normal TextView drawing to its
 * own loop. Each frame draws the text at x, moves x left by step and posts the next frame 20 ms
 * later. init must run before startScroll, because onDraw reads paint and the measured widths.
 */
package com.brilanor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 单行滚动公告：文字从右边进入、向左移出，然后重新开始。setText 后调用 init 量出文字宽度，
 * 再用 startScroll 开始滚动。
 */
public class AutoScrollTextView extends TextView {

	/** 每帧移动的距离（dp）和帧间隔（毫秒） */
	private static final float STEP_DP = 1f;
	private static final long FRAME_MS = 20;

	private boolean isStarting = false;
	private String text = "";
	private Paint paint;
	private float textLength;
	private float viewWidth;
	private float step;
	private float x;

	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 取当前文字并量出宽度；控件还没有宽度时按屏幕宽度滚动
	 */
	public void init(WindowManager windowManager) {
		paint = getPaint();
		paint.setColor(getCurrentTextColor());
		text = getText().toString();
		textLength = paint.measureText(text);
		viewWidth = getWidth();
		if (viewWidth == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			viewWidth = metrics.widthPixels;
		}
		step = DimenUtils.convertDpToPixel(STEP_DP, getContext());
		// Starting at the right edge makes the text slide in from the right.
		x = viewWidth;
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0) {
			viewWidth = w;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isStarting) {
			super.onDraw(canvas);
			return;
		}
		float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
		canvas.drawText(text, x, y, paint);
		x -= step;
		// The text restarts only once its right end has left the view: for a 300 px text, x must
		// fall below -300 before it jumps back to viewWidth.
		if (x < -textLength) {
			x = viewWidth;
		}
		postInvalidateDelayed(FRAME_MS);
	}
}
