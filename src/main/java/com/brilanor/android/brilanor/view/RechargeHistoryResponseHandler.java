/*
 * Merges one page of recharge history into activity.records, refreshes the adapter and stops the
 * pull-down spinner in onFinish. The page number is fixed per instance, so each request gets its
 * own handler.
 */
package com.brilanor.android.brilanor.view;

import com.brilanor.android.brilanor.entity.RechargeEntities;
import com.brilanor.android.brilanor.http.HttpClient;

/**
 * 充值记录第 pageNo 页：第 1 页替换列表，其后的页接在列表后；有数据的页才成为当前页。
 */
class RechargeHistoryResponseHandler extends HttpClient.HttpCallback<RechargeEntities> {

    private final ActivityRechargeHistory activity;
    private final int pageNo;

    RechargeHistoryResponseHandler(ActivityRechargeHistory activity, int pageNo) {
        this.activity = activity;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(RechargeEntities data) {
        if (pageNo == 1) {
            activity.records.clear();
        }
        // Only data is null-checked, so a reply whose list is null must not reach this method.
        if (data != null && !data.getList().isEmpty()) {
            activity.records.addAll(data.getList());
            activity.pageNo = pageNo;
        }
        activity.adapter.notifyDataSetChanged();
        activity.appConfig.refresh();
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failed page is silent while rows are shown. The error page appears only over an empty
        // list.
        if (activity.records.isEmpty()) {
            activity.appConfig.showError();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The spinner is stopped here rather than in onSuccess or onFailure, after the base
        // class's own onFinish work.
        activity.refreshLayout.setRefreshing(false);
    }
}
