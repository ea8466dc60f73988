// Stand-in for Todd Davies' ProgressWheel: a ring whose bar sweeps progress degrees (0-360), with a centred text.
package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {

    private int progress;
    private String text = "";
    private int textSize = 20;
    private int textColor = Color.BLACK;
    private int barColor = Color.RED;
    private int rimColor = Color.LTGRAY;
    private int barWidth = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressWheel(Context context) {
        super(context);
    }

    /**
     * The XML attributes reach only View here, so the wheel keeps its defaults; the library reads
     * its bar, rim and text settings from them.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Progress in degrees: 360 is a full ring. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        invalidate();
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    /** Redraws the wheel with the colours, widths and text now set. */
    public void refreshWheel() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = barWidth / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left + half, top + half, left + size - half, top + size - half);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barWidth);
        paint.setColor(rimColor);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(barColor);
        canvas.drawArc(bounds, -90, Math.max(0, Math.min(360, progress)), false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = bounds.centerY() - (paint.descent() + paint.ascent()) / 2f;
        // The text is drawn as one line here, while the library splits it at line breaks and draws
        // each line.
        canvas.drawText(text, bounds.centerX(), baseline, paint);
    }
}
