/*
 * SwipeRefreshLayout that also watches raw touches to catch an upward drag released while a list
 * shows its last row. ACTION_DOWN stores the start height and ACTION_UP measures the drag against
 * it. The loading flag then blocks further loads until the owner calls setLoading(false).
 */
package com.brilanor.android.brilanor.view.myview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 下拉刷新，并在列表已滑到最后一项时上拉加载更多（OnLoadListener）。停用（setEnabled(false)）时两者都不触发。
 */
public class RefreshLayout extends SwipeRefreshLayout {

    /** 上拉加载更多 */
    public interface OnLoadListener {
        void hasTitleView();
    }

    private OnLoadListener onLoadListener;
    private boolean loading;
    private float downY;
    /**
     * Smallest drag, in pixels, that counts as a swipe rather than a tap. It is read from the
     * device's ViewConfiguration.
     */
    private final int touchSlop;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /** 加载中不再触发加载；加载结束时置回 false */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the drag measure does not depend on how far
                // the child list has scrolled.
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // With touchSlop 16, a press at y 800 released at y 700 gives 100 > 16, an upward
                // drag. A downward drag gives a negative value and never loads.
                if (onLoadListener != null && isEnabled() && !loading && !isRefreshing()
                        && downY - ev.getRawY() > touchSlop && isListAtBottom(this)) {
                    // Set before the listener runs, so a second release during the request does
                    // not load again.
                    loading = true;
                    onLoadListener.hasTitleView();
                }
                break;
            default:
                break;
        }
        // Every event still goes to SwipeRefreshLayout, so pull-down refresh and list scrolling
        // keep working.
        return super.dispatchTouchEvent(ev);
    }

    /** 其中的列表已显示到最后一项 */
    private static boolean isListAtBottom(View view) {
        // Searches depth-first from this layout and returns true if any AbsListView inside shows
        // its last row. An empty list (count 0) never counts as at the bottom.
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            return list.getCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (isListAtBottom(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
