/*
 * Shows a paged list of system notices and opens one in detail when it is tapped. initViews wires
 * up the RefreshLayout, the adapter, a scroll listener and an EmptyStateView, then requests page
 * 1. loadMessages builds a signed request and hands the requested page number to
 * SystemMessageCallback. A pull-down (onRefresh) resets pageNo to 1, and hasTitleView asks for
 * pageNo + 1. onItemClick looks up the tapped position in the messages list that was given to the
 * adapter.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ui.widget.EmptyStateView;
import com.brilanor.R;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.MessageList;
import com.brilanor.android.brilanor.model.MessageList.MessageItem;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;
import com.brilanor.ui.ActivityMsgInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentMsgSystem extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, RefreshLayout.OnLoadListener {

    private ListView msgListView;
    RefreshLayout refreshLayout;
    /**
     * Rows given to SystemMessageAdapter; onItemClick reads the tapped row from here by its
     * position.
     */
    ArrayList<MessageItem> messages = new ArrayList<>();
    CommonAdapter<MessageItem> messageAdapter;
    /**
     * Page number that onRefresh resets to 1; hasTitleView reads it to ask for the next page but
     * does not change it.
     */
    int pageNo = 1;
    /**
     * Number of rows asked for per page, sent as the pageSize parameter.
     */
    private int pageSize = 7;
    MessageList messageList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.fragment_msg_system, container, false);
        initViews(layout);
        return layout;
    }

    public void initViews(View view) {

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_view_msg_list_system);
        // The swipe gesture is off for this list, but loadMessages still turns the spinner on.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        msgListView = (ListView) view.findViewById(R.id.msg_list_view_system);
        messageAdapter = new SystemMessageAdapter(this,getActivity(), messages, R.layout.layout_msg_item);
        msgListView.setAdapter(messageAdapter);
        // Scrolling is handled by SystemScrollListener, which is given this fragment.
        msgListView.setOnScrollListener(new SystemScrollListener(this));
        msgListView.setOnItemClickListener(this);

        // The inherited httpClient field holds an EmptyStateView over the list, which carries the
        // empty, error and retry texts and images set below.
        httpClient = new EmptyStateView(getActivity(), msgListView);
        httpClient.setEmptyText("暂无消息");
        httpClient.setEmptyImage(R.drawable.icon_empty_message);
        httpClient.setErrorText("请稍后再试");
        httpClient.setErrorImage(R.drawable.icon_network_failure);
        httpClient.setRetryText("再试一次");

        // Retry taps go to SystemRetryListener, which is given this fragment.
        httpClient.setRetryListener(new SystemRetryListener(this));

        // The first page carries the member's sessionId, so the notices come with their read state.
        loadMessages(UserSession.getInstance().getSessionId(), pageNo);
    }


    public void loadMessages(String sessionId, int pageNo) {

        // The spinner goes on before the request; onRefresh turns it off again right after calling
        // this method.
        refreshLayout.setRefreshing(true);

        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.notice.message.list");
        // sessionId is sent only when it is non-null and non-empty; otherwise the request goes out
        // without it.
        if (sessionId !=null && !sessionId.equals("")){
            params.put("sessionId", sessionId);
        }

        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        // The signature is computed from the map as it stands here, so every other parameter has
        // to be put in before this line.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        // The callback receives this fragment and the requested page number; the method name is
        // also passed as the last argument.
        HttpClient.post(app.serverUrl, params, new SystemMessageCallback(this,pageNo), "mz.app.notice.message.list");
    }


    @Override
    public void hasTitleView() {
        // Asks for the page after pageNo (page 3 when pageNo is 2) and clears the loading state at
        // once; the field pageNo stays as it is.
        loadMessages(UserSession.getInstance().getSessionId(), pageNo + 1);
        refreshLayout.setLoading(false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        pageNo = 1;
        loadMessages(UserSession.getInstance().getSessionId(), pageNo);
        // loadMessages set refreshing to true; this switches it back off as soon as the request
        // has been posted.
        refreshLayout.setRefreshing(false);
    }


    /**
     * 点击ListView项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(app, ActivityMsgInfo.class);
        i.putExtra("messageId", messages.get(position).getMessageId());
        i.putExtra("read", messages.get(position).getRead());
        // The fixed messageType 2 is sent for every row of this list, together with that row's id
        // and read flag.
        i.putExtra("messageType", 2);
        startActivity(i);
    }
}
