/*
 * Draws a 3x3 gesture grid and turns touches into an ordered list of cells. onTouchEvent passes
 * every touch point, including batched historical points, to detectAndAddHit. That method uses
 * checkForNewHit to find an unused cell under the finger and addCellToPattern to record it in both
 * pattern and patternDrawLookup. onDraw reads those two structures, displayMode and the last
 * finger position to paint lines and circles. Listeners receive the live pattern list rather than
 * a copy, and the next press clears it.
 */
package com.brilanor.gusturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：手指按下并划过各点，松开时把经过的点（Cell 列表）报给 OnPatternListener。
 * 划过两点之间还没用过的中间点时自动把它加上。setDisplayMode(Wrong) 把当前手势显示为红色，
 * 直到下一次按下或 clearPattern()。
 */
public class LockPatternView extends View {

	/**
	 * Opaque ARGB colours: COLOR_CELL outlines unselected dots, COLOR_CORRECT draws the pattern
	 * normally, and COLOR_WRONG replaces it in Wrong mode.
	 */
	private static final int COLOR_CELL = 0xffcccccc;
	private static final int COLOR_CORRECT = 0xff4a90e2;
	private static final int COLOR_WRONG = 0xfff04f4b;

	/**
	 * 九宫格中的一个点，行列都是 0 到 2。同一位置只有一个实例，所以列表可以直接用 equals 比较；
	 * toString 为 "(row=1,clmn=2)"，调用方用 Arrays.toString 保存手势。
	 */
	public static class Cell {
		private static final Cell[][] CELLS = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		/**
		 * Indexes CELLS directly, so a row or column outside 0..2 throws
		 * ArrayIndexOutOfBoundsException instead of returning null.
		 */
		static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * Correct：正常绘制；Wrong：把当前手势显示为错误
	 */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		/** 按在某个点上，新手势开始 */
		void onPatternStart();

		/** 未完成的手势被取消 */
		void onPatternCleared();

		/** 手势中加入了一个点，pattern 为目前为止的全部点 */
		void onPatternCellAdded(List<Cell> pattern);

		/** 手指抬起，手势完成 */
		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener onPatternListener;
	/**
	 * Cells in touch order. A capacity of 9 is enough because a cell joins at most once per
	 * gesture.
	 */
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * Mirrors pattern as a row/column grid, so hit testing and drawing can check membership
	 * without scanning the list. Both must change together, as resetPattern and addCellToPattern
	 * do.
	 */
	private final boolean[][] patternDrawLookup = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	/**
	 * True from the first hit of a press until lift or cancel. ACTION_UP reports only when this is
	 * set, so a press that touches no dot reports nothing.
	 */
	private boolean patternInProgress = false;
	/**
	 * Last finger position, which onDraw uses for the trailing line from the last cell.
	 */
	private float inProgressX = -1;
	private float inProgressY = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	/**
	 * 清除手势并回到正常显示
	 */
	public void clearPattern() {
		resetPattern();
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	/**
	 * Leaves patternInProgress alone; each caller sets it itself.
	 */
	private void resetPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				patternDrawLookup[i][j] = false;
			}
		}
		displayMode = DisplayMode.Correct;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// 正方形，取较小的一边
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	/**
	 * One third of the padded width, with each cell centre in the middle of its third. Example:
	 * width 300 with no padding gives 100, so column 2 centres at 250.
	 */
	private float squareWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float squareHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerXForColumn(int column) {
		return getPaddingLeft() + column * squareWidth() + squareWidth() / 2f;
	}

	private float centerYForRow(int row) {
		return getPaddingTop() + row * squareHeight() + squareHeight() / 2f;
	}

	/**
	 * 触点落在某点的圆内（半径为格子宽度的 0.35）时返回该点，否则返回 null
	 */
	private Cell checkForNewHit(float x, float y) {
		// Example: 100x100 cells give radius 35, so a touch 30 px from a centre hits and one 40 px
		// away misses. Circles of 0.35 cell cannot overlap, so returning null on a used cell needs
		// no further search.
		float radius = Math.min(squareWidth(), squareHeight()) * 0.35f;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - centerXForColumn(j);
				float dy = y - centerYForRow(i);
				if (dx * dx + dy * dy <= radius * radius) {
					return patternDrawLookup[i][j] ? null : Cell.of(i, j);
				}
			}
		}
		return null;
	}

	private void addCellToPattern(Cell cell) {
		patternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (onPatternListener != null) {
			// The listener gets the same list this view keeps mutating, not a snapshot.
			onPatternListener.onPatternCellAdded(pattern);
		}
	}

	/**
	 * 加入触点下的新点；与上一个点同一直线且相隔一格时，先加入中间还没用过的点
	 */
	private void detectAndAddHit(float x, float y) {
		Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return;
		}
		// The first hit of a gesture is the only place that sets patternInProgress and fires
		// onPatternStart.
		if (pattern.isEmpty()) {
			patternInProgress = true;
			displayMode = DisplayMode.Correct;
			if (onPatternListener != null) {
				onPatternListener.onPatternStart();
			}
		} else {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			// Both deltas even means exactly one cell lies between. Example: (0,0) to (2,2) gives
			// middle (1,1), and (0,0) to (0,2) gives (0,1). Adjacent moves have an odd delta and
			// skip this step. Both deltas cannot be zero, because the last cell is already used
			// and never hits again.
			if (dRow % 2 == 0 && dColumn % 2 == 0) {
				int middleRow = last.getRow() + dRow / 2;
				int middleColumn = last.getColumn() + dColumn / 2;
				// A middle cell already in the pattern is not added again; the line just passes
				// over it.
				if (!patternDrawLookup[middleRow][middleColumn]) {
					addCellToPattern(Cell.of(middleRow, middleColumn));
				}
			}
		}
		addCellToPattern(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the touch unconsumed while input is off.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new press clears the previous pattern and any Wrong display before the down point
			// is hit-tested.
			resetPattern();
			patternInProgress = false;
			detectAndAddHit(event.getX(), event.getY());
			inProgressX = event.getX();
			inProgressY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Points batched since the last event are checked in order, so a fast swipe still
			// collects every cell it crossed.
			for (int i = 0; i < event.getHistorySize(); i++) {
				detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			detectAndAddHit(event.getX(), event.getY());
			inProgressX = event.getX();
			inProgressY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// The finished pattern stays drawn until the next press or clearPattern.
			if (patternInProgress) {
				patternInProgress = false;
				if (onPatternListener != null) {
					onPatternListener.onPatternDetected(pattern);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (patternInProgress) {
				patternInProgress = false;
				resetPattern();
				if (onPatternListener != null) {
					onPatternListener.onPatternCleared();
				}
				invalidate();
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Sizes scale with the smaller cell side. With 100 px cells the line is 6 px wide, the dot
		// radius is 30, the outline is 3 px and the selected centre radius is 10.
		float size = Math.min(squareWidth(), squareHeight());
		int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		// 连线：经过的各点之间，手势进行中时再连到手指
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(size * 0.06f);
		paint.setColor(color);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine(centerXForColumn(a.getColumn()), centerYForRow(a.getRow()),
					centerXForColumn(b.getColumn()), centerYForRow(b.getRow()), paint);
		}
		if (patternInProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerXForColumn(last.getColumn()), centerYForRow(last.getRow()),
					inProgressX, inProgressY, paint);
		}

		// 各点：外圈，选中的点再画实心圆心
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float cx = centerXForColumn(j);
				float cy = centerYForRow(i);
				boolean selected = patternDrawLookup[i][j];
				// Filling white first hides the connecting lines, drawn earlier, inside each
				// circle before the outline is stroked.
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawCircle(cx, cy, size * 0.3f, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(size * 0.03f);
				paint.setColor(selected ? color : COLOR_CELL);
				canvas.drawCircle(cx, cy, size * 0.3f, paint);
				if (selected) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cx, cy, size * 0.1f, paint);
				}
			}
		}
	}
}
