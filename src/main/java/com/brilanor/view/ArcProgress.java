/*
 * Draws a 270-degree ring gauge in the largest square that fits inside the padding: a grey full
 * arc, a red arc over it sized by progress, and two centered texts. The setters clamp or default
 * their input, then invalidate. onDraw derives every size from that square, so the gauge scales
 * with the view.
 */
package com.brilanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：270 度的圆弧，已完成部分（0 到 100）用红色，圆心显示 midText，
 * 圆弧缺口处显示 bottomText。
 */
public class ArcProgress extends View {

	private static final float ARC_ANGLE = 270f;
	private static final int COLOR_UNFINISHED = 0xffe5e5e5;
	private static final int COLOR_FINISHED = 0xfff04f4b;
	private static final int COLOR_TEXT = 0xff4a4a4a;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private double progress = 0;
	private String midText = "";
	private String bottomText = "";

	public ArcProgress(Context context) {
		this(context, null);
	}

	public ArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 进度百分比，超出 0 到 100 的按边界画
	 */
	public void setProgress(double progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setMidText(String midText) {
		this.midText = midText == null ? "" : midText;
		invalidate();
	}

	public void setBottomText(String bottomText) {
		this.bottomText = bottomText == null ? "" : bottomText;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Everything scales from size: for a 280 px square, the stroke is 20, the middle text
		// about 62 and the bottom text 28.
		float stroke = size / 14f;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		// Insetting by half the stroke keeps the thick line inside the square.
		rect.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);

		// 缺口朝下：从左下 135 度开始顺时针画 270 度
		float startAngle = 270f - ARC_ANGLE / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(stroke);
		paint.setColor(COLOR_UNFINISHED);
		canvas.drawArc(rect, startAngle, ARC_ANGLE, false, paint);
		paint.setColor(COLOR_FINISHED);
		// The sweep is a share of 270 degrees: progress 50 draws 135 degrees from the lower-left
		// start.
		canvas.drawArc(rect, startAngle, (float) (ARC_ANGLE * progress / 100), false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(COLOR_FINISHED);
		paint.setTextSize(size / 4.5f);
		// Subtracting half of descent plus ascent, which is negative, puts the text's visual
		// middle on the center line.
		canvas.drawText(midText, rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
		paint.setColor(COLOR_TEXT);
		paint.setTextSize(size / 10f);
		canvas.drawText(bottomText, rect.centerX(), rect.bottom - (paint.descent() + paint.ascent()) / 2 - stroke, paint);
	}
}
