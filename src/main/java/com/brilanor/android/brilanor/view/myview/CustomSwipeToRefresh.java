/*
 * Lets a SwipeRefreshLayout give up horizontal drags. The ACTION_DOWN x is stored; on ACTION_MOVE,
 * a sideways move beyond the system touch slop returns false, leaving the gesture to child views.
 * Everything else uses the normal intercept logic.
 */
package com.brilanor.android.brilanor.view.myview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Manage the swipe to refresh(下拉刷新控件)
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    private float touchDownX;
    private int touchSlop;

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = MotionEvent.obtain(event).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 水平滑动超过阈值时不拦截事件
                if (Math.abs(event.getX() - touchDownX) > touchSlop) {
                    // For example, with a 16-pixel slop a 20-pixel sideways move stops
                    // interception.
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
