package com.brilanor.android.brilanor.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that reports the height of all its rows instead of a limited scrolling height.
 */
public class CosGridView extends GridView {

	public CosGridView(Context context) {
		super(context);
	} 
	public CosGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Shifting MAX_VALUE right by 2 keeps the size within the 30 bits a MeasureSpec holds for
	 * size. The top two bits carry the mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure with a very large AT_MOST height so that all rows are shown
		int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec,heightSpec);
	}
}
