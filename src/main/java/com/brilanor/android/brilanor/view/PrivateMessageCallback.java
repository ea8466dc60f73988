/*
 * Takes the reply to one request for a page of private messages and merges it into the fragment's
 * shared messages list, then redraws the adapter. The page number is fixed when the callback is
 * built, so each request needs its own instance.
 */
package com.brilanor.android.brilanor.view;

import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.MessageList;

/**
 * 私信列表第 pageNo 页的应答：第 1 页替换列表，其后的页接在列表后；有数据的页才成为当前页。
 */
public class PrivateMessageCallback extends HttpClient.HttpCallback<MessageList> {

    private final FragmentMsgUser fragment;
    private final int pageNo;

    public PrivateMessageCallback(FragmentMsgUser fragment, int pageNo) {
        this.fragment = fragment;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(MessageList data) {
        // A reply can arrive after the fragment has left its activity, so nothing is touched in
        // that case.
        if (!fragment.isAdded()) {
            return;
        }
        if (pageNo == 1) {
            fragment.messages.clear();
        }
        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
            fragment.messages.addAll(data.getList());
            // An empty page leaves fragment.pageNo unchanged; for example, an empty page 3 keeps
            // it at 2.
            fragment.pageNo = pageNo;
        }
        fragment.messageAdapter.notifyDataSetChanged();
        fragment.httpClient.refresh();
    }

    @Override
    public void onFailure(int code, String msg) {
        // A failed later page keeps the rows that are already shown.
        if (fragment.isAdded() && fragment.messages.isEmpty()) {
            fragment.httpClient.showError();
        }
    }
}
