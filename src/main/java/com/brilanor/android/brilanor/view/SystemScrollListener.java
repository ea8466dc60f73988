/*
 * Scroll listener on the notice list that asks for the next page when scrolling stops with the
 * last row on screen.
 */
package com.brilanor.android.brilanor.view;

import android.widget.AbsListView;

/**
 * 公告列表停在最后一项时加载下一页（其刷新布局已停用，不能上拉加载）；请求进行中不再加载。
 */
public class SystemScrollListener implements AbsListView.OnScrollListener {

    private final FragmentMsgSystem fragment;

    public SystemScrollListener(FragmentMsgSystem fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This reacts only to the idle state, so one fling loads at most once. An empty list never
        // loads, and a running refresh blocks the load. With 20 rows, last visible position 19
        // triggers it.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1
                && !fragment.refreshLayout.isRefreshing()) {
            fragment.hasTitleView();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
