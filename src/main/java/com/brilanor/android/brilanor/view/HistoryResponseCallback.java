/*
 * Keeps the activity's list, page number and empty view in step for one request. pageNo is fixed
 * per instance, so each page request needs a new callback.
 */
package com.brilanor.android.brilanor.view;

import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.WithdrawListData;

/**
 * 提现记录第 pageNo 页：第 1 页替换列表，其后的页接在列表后；有数据的页才成为当前页。
 */
class HistoryResponseCallback extends HttpClient.HttpCallback<WithdrawListData> {

    private final ActivityWithdrawHistory activity;
    private final int pageNo;

    HistoryResponseCallback(ActivityWithdrawHistory activity, int pageNo) {
        this.activity = activity;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(WithdrawListData data) {
        // Cleared even when page 1 comes back empty, so a refresh can empty the list.
        if (pageNo == 1) {
            activity.items.clear();
        }
        if (data != null && !data.getList().isEmpty()) {
            activity.items.addAll(data.getList());
            // Example: an empty page 3 leaves activity.pageNo at 2, while a page 3 with items sets
            // it to 3.
            activity.pageNo = pageNo;
        }
        activity.adapter.notifyDataSetChanged();
        activity.emptyStateView.refresh();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Items already on screen are kept; the error state appears only in place of an empty
        // list.
        if (activity.items.isEmpty()) {
            activity.emptyStateView.showError();
        }
    }

    @Override
    public void onFinish() {
        // The spinner is stopped here rather than in onSuccess or onFailure.
        super.onFinish();
        activity.refreshLayout.setRefreshing(false);
    }
}
