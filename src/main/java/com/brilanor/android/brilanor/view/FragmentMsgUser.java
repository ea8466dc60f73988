/*
 * Shows the logged-in member's private messages in a paged list, or a login prompt when nobody is
 * logged in. initViews sets up the RefreshLayout and UserMessageAdapter, then hands control to
 * updateLoginState, which runs again on each UserEvent. Only the logged-in branch loads data.
 * loadMessages signs the request and passes the page number to PrivateMessageCallback. pageNo is
 * shared by onRefresh, which resets it to 1, and by hasTitleView, which asks for the page after
 * it.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ui.widget.EmptyStateView;
import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.MessageList.MessageItem;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;
import com.brilanor.event.UserEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Private-message list that needs a login. It stays registered with EventBus from onCreate to
 * onDestroy, so the login event (UserEvent) can switch between the list and the login prompt.
 */
public class FragmentMsgUser extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {

    private ListView msgListView;
    private RefreshLayout refreshLayout;
    FrameLayout rootView;
    ArrayList<MessageItem> messages = new ArrayList<>();
    CommonAdapter<MessageItem> messageAdapter;
    /**
     * Page read by updateLoginState and set to 1 by onRefresh; hasTitleView asks for the page
     * after it without changing it.
     */
    int pageNo = 1;
    private int pageSize = 7;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (FrameLayout) inflater.inflate(R.layout.fragment_msg_user, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initViews(View view) {

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_view_msg_list_user);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        msgListView = (ListView) view.findViewById(R.id.msg_list_view_user);
        messageAdapter = new UserMessageAdapter(this,getActivity(), messages, R.layout.layout_msg_item);
        msgListView.setAdapter(messageAdapter);
        // Taps go to UserItemClickListener, which is given this fragment, not to the fragment
        // itself as in the system list.
        msgListView.setOnItemClickListener(new UserItemClickListener(this));

        // Must run after refreshLayout and msgListView are assigned, because updateLoginState
        // enables the RefreshLayout and wraps the list in an EmptyStateView.
        updateLoginState();
    }


    /**
     * Runs at setup and on every UserEvent. When logged in, it enables the swipe, sets the empty
     * and error texts and loads page pageNo. Otherwise it disables the swipe and shows the login
     * hint with its action.
     */
    private void updateLoginState() {

        // The EmptyStateView is created once and then reused, because this method runs again on
        // every UserEvent.
        if (httpClient == null) {
            httpClient = new EmptyStateView(getActivity(), msgListView);
        }

        if (UserSession.getInstance().isLoggedIn()) {
            // Swipe-to-refresh is on only while logged in, which matches the login check in
            // onRefresh.
            refreshLayout.setEnabled(true);
            httpClient.setEmptyText("暂无消息");
            httpClient.setEmptyImage(R.drawable.icon_empty_message);
            httpClient.setErrorText("请稍后再试");
            httpClient.setErrorImage(R.drawable.icon_network_failure);
            httpClient.setRetryText("再试一次");

            // A new UserRetryListener is set on every logged-in pass.
            httpClient.setRetryListener(new UserRetryListener(this));

            if (UserSession.getInstance().isLoggedIn()) {
                // Uses the field pageNo as it stands, not page 1.
                loadMessages(UserSession.getInstance().getSessionId(), pageNo);
            }
        } else {

            // With the swipe disabled, a pull-down cannot start onRefresh while logged out.
            refreshLayout.setEnabled(false);

            httpClient.setLoginHintImage(R.drawable.icon_empty_message);
            httpClient.setLoginHintText("登录后才能查看私信消息");
            httpClient.setActionText("点击登录");
            httpClient.setActionListener(new LoginClickListener(this));
            // show() is called only on the logged-out path.
            httpClient.show();
        }
    }


    /**
     * Unlike the system list, this does not turn the spinner on. sessionId is added only when it
     * is non-null and non-empty.
     */
    public void loadMessages(String sessionId, int pageNo) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.private.message.list");
        if (sessionId != null && !sessionId.equals("")) {
            params.put("sessionId", sessionId);
        }

        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        // The signature covers the map as it stands here, so all other parameters have to be put
        // in first.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));


        // PrivateMessageCallback receives this fragment and the requested page number.
        HttpClient.post(app.serverUrl, params, new PrivateMessageCallback(this, pageNo), "mz.app.private.message.list");
    }


    @Override
    public void hasTitleView() {
        // Asks for pageNo + 1 with no login check and without changing pageNo, then clears the
        // loading state.
        loadMessages(UserSession.getInstance().getSessionId(), pageNo + 1);
        refreshLayout.setLoading(false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // When logged out, a refresh does nothing.
        if (UserSession.getInstance().isLoggedIn()) {
            pageNo = 1;
            loadMessages(UserSession.getInstance().getSessionId(),
                    pageNo);
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * 订阅消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        updateLoginState();
    }
}
