/*
 * Applies the same page merge as the private message callback to the notice list. It also keeps
 * the whole reply in fragment.messageList and stops the refresh spinner in onFinish. All three
 * methods first check isAdded, because a reply can arrive after the fragment has left its
 * activity.
 */
package com.brilanor.android.brilanor.view;

import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.MessageList;

/**
 * 公告列表第 pageNo 页的应答：第 1 页替换列表，其后的页接在列表后；有数据的页才成为当前页。
 */
public class SystemMessageCallback extends HttpClient.HttpCallback<MessageList> {

    private final FragmentMsgSystem fragment;
    private final int pageNo;

    public SystemMessageCallback(FragmentMsgSystem fragment, int pageNo) {
        this.fragment = fragment;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(MessageList data) {
        if (!fragment.isAdded()) {
            return;
        }
        // This is stored before the null and empty checks, so messageList may afterwards be null
        // or hold an empty page.
        fragment.messageList = data;
        if (pageNo == 1) {
            fragment.messages.clear();
        }
        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
            fragment.messages.addAll(data.getList());
            fragment.pageNo = pageNo;
        }
        fragment.messageAdapter.notifyDataSetChanged();
        fragment.httpClient.refresh();
    }

    @Override
    public void onFailure(int code, String msg) {
        // 已有数据时保留列表，只在列表为空时显示错误页
        if (fragment.isAdded() && fragment.messages.isEmpty()) {
            fragment.httpClient.showError();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The same attachment check as the other methods, so a late reply never touches a detached
        // fragment's layout.
        if (fragment.isAdded()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
