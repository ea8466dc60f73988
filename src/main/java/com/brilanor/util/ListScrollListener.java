/*
 * Turns ListView scroll callbacks into a direction signal. onScroll adds up an estimated pixel
 * distance from the first visible child's top offset, reports SCROLL_DOWN for a positive total or
 * SCROLL_UP for a negative one once its size reaches SCROLL_THRESHOLD, and then resets the total.
 * onScrollStateChanged adds a SCROLL_UP report when scrolling stops with the list resting exactly
 * at its top. The int fields carry state from one onScroll call to the next, so an instance
 * follows one list.
 */
package com.brilanor.util;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

/**
 * 用于ListView上下滑动监听
 * */
public class ListScrollListener implements AbsListView.OnScrollListener {
	
	public enum ScrollMode{
		SCROLL_UP,
		SCROLL_DOWN,
	}
	
	/** 当前第一个可见item 位置 **/
	private int mFirstVisibleItem;
	/** 当前第一个可见view 顶部位置 **/
	private int mLastTop;
	/** 滑动距离 **/
	private int mScrollDistance;
	/**
	 * Compared with the absolute accumulated distance, so a report needs 90 px of movement in one
	 * direction.
	 */
	private static final int SCROLL_THRESHOLD = 90; // 滑动距离临界值，当滑动距离大于该值时，
													// 滑动监听生效
	private OnScrollListener mOnScrollListener;

	public interface OnScrollListener {
		boolean onScroll(ScrollMode scrollMode);
	}

	public ListScrollListener(OnScrollListener listener) {
		this.mOnScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
			view.getFirstVisiblePosition() == 0) {
			View firstVisibleView = view.getChildAt(0);
			if(null != firstVisibleView){
				int top = firstVisibleView.getTop();
				// This report ignores mScrollDistance and does not reset it.
				if (top == 0 && null != mOnScrollListener) { // 已回到列表顶部
					mOnScrollListener.onScroll(ScrollMode.SCROLL_UP);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 滑动时listview调用此代码
		int top = 0;
		int height = 0;
		if(null != view){
			View firstVisibleView = view.getChildAt(0);
			if (null != firstVisibleView) {
				top = firstVisibleView.getTop();
				height = firstVisibleView.getHeight();
			}
		}

		// With the same first item, the change in top is the distance; e.g. top going from -10 to
		// -40 gives 30. A product of zero or more means the direction is unchanged, so the step is
		// added; otherwise the total restarts from this step.
		if (firstVisibleItem == mFirstVisibleItem) {
			int distance = mLastTop - top;
			if (mScrollDistance * distance >= 0) { // 方向不变
				mScrollDistance += (mLastTop - top);
			} else { // 方向改变
				mScrollDistance = distance;
			}
		} else if (mFirstVisibleItem != 0) { // 第一次加载不满一个屏幕时不计算
			// Shifts the new top by the rows passed times the current row height, which assumes
			// equal heights; e.g. item 3 at top -50 moving to item 4 at top -20 with height 100
			// gives alteredOffset -120 and distance 70.
			int alteredOffset = top
					- (firstVisibleItem - mFirstVisibleItem) * height;
			int distance = mLastTop - alteredOffset;
			if ((firstVisibleItem - mFirstVisibleItem) * mScrollDistance >= 0) { // 方向不变
				mScrollDistance += distance;
			} else { // 方向改变
				mScrollDistance = distance;
			}
		}

		mFirstVisibleItem = firstVisibleItem;
		mLastTop = top;
		Log.d(ListScrollListener.class.getSimpleName(),
				"probable scroll distance : " + mScrollDistance);
		// While the last item is visible (first + visible == total) no report is made, and the
		// distance keeps accumulating.
		if (Math.abs(mScrollDistance) >= SCROLL_THRESHOLD
				&& null != mOnScrollListener
				&& (visibleItemCount + firstVisibleItem != totalItemCount) // 排除最后一项
		) {
			ScrollMode scrollMode = (mScrollDistance > 0 ? ScrollMode.SCROLL_DOWN :  ScrollMode.SCROLL_UP); // 滑动方向判定：下=真
			mOnScrollListener.onScroll(scrollMode);
			mScrollDistance = 0;
		}
	}
}
