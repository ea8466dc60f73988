/*
 * Paged message list with pull-to-refresh at both ends. Pull-down requests page 1 and pull-up
 * requests page + 1. onMessageListListener replaces the list for page 1 and appends otherwise, and
 * takes page and pageSize from the response. Tapping a message opens ActivityMsgInfo, posts a read
 * mark, and marks the row read locally. The listener is registered on app in onCreateView and
 * cleared in onDestroyView.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.R;
import com.brilanor.adapter.MsgListAdapter;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.MsgBean;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentTotalIncomePay extends BaseFragment implements MZApplication.MessageListListener, View.OnClickListener {

    private MsgListAdapter mMsgListAdapter;
    private PullToRefreshListView list_view;
    private ArrayList<MsgBean> msgList = new ArrayList<MsgBean>();
    /**
     * Last page loaded, as reported by the server. It starts at 1 and changes only on a successful
     * response.
     */
    private int page = 1;
    /**
     * Overwritten by the pageSize each successful response reports.
     */
    private int pageSize = 20;//默认每页条数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_total_income_pay, container, false);
        initView(ll);

        app.setMessageListListener(this);
        return ll;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Stops responses from reaching this fragment once its views, which the callback touches,
        // are gone.
        app.setMessageListListener(null);
        super.onDestroyView();
    }


    public void initView(View v) {
        list_view = (PullToRefreshListView) v.findViewById(R.id.list_view);
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // 下拉刷新
                list_view.setRefreshing();
                HashMap<String, Object> hm = new HashMap<String, Object>();
                hm.put("userId", "" + mSharedPreferences.getInt("userId", 0));
                // Pull-down always asks for page 1, so its response replaces the whole list.
                hm.put("pageNo", "1");
                hm.put("pageSize", "" + pageSize);
                httpRequestForPost(
                        hm,
                        MZApplication.APP_MessageList,
                        "FragmentMsgUser_up");
            }

            //上拉刷新
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                Log.e("refreshView", "上拉刷新");
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                list_view.setRefreshing();
                HashMap<String, Object> hm = new HashMap<String, Object>();
                hm.put("userId", "" + mSharedPreferences.getInt("userId", 0));
                // After page 2 has loaded, a pull-up asks for page 3. page only advances when the
                // response arrives, so two pulls before then request the same page.
                hm.put("pageNo", "" + (page + 1));
                hm.put("pageSize", "" + pageSize);
                httpRequestForPost(
                        hm,
                        MZApplication.APP_MessageList,
                        "FragmentMsgUser_down");
            }
        });
        ListView actualListView = list_view.getRefreshableView();
        registerForContextMenu(actualListView);
        mMsgListAdapter = new MsgListAdapter(getActivity(), msgList);
        actualListView.setAdapter(mMsgListAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                Intent toMsgInfo = new Intent(getActivity(), ActivityMsgInfo.class);
                // Positions are one higher than msgList indexes; the first message arrives as i =
                // 1.
                toMsgInfo.putExtra("msg", msgList.get(i - 1).getMessageDesc());
                toMsgInfo.putExtra("messageId", msgList.get(i - 1).getMessageId());
                getActivity().startActivity(toMsgInfo);
                //标记信息为已读
                HashMap<String, Object> hm = new HashMap<String, Object>();
                hm.put("userId", "" + mSharedPreferences.getInt("userId", 0));
                hm.put("messageId", "" + msgList.get(i - 1).getMessageId());
                // The read-mark request is not awaited. Status is set to 1 locally right away so
                // the row updates at once.
                httpRequestForPost(hm, MZApplication.APP_CheckMsgReaded, "app.APP_CheckMsgReaded");
                msgList.get(i - 1).setStatus(1);
                mMsgListAdapter.notifyDataSetChanged();

                list_view.onRefreshComplete();
            }
        });
        list_view.onRefreshComplete();
        // Starts the first load; the resulting pull-down refresh fetches page 1.
        list_view.setRefreshing(true);
    }

    @Override
    public void onMessageListListener(boolean isSuccess, String msg, ArrayList<MsgBean> msgList, int page, int pageSize, int totalItem, int totalPage) {
        closeDialog();
        if (isSuccess) {
            // Page 1 replaces the list; any other page is added at the end.
            if (page == 1) {
                this.msgList.clear();
                this.msgList.addAll(msgList);
            } else {
                this.msgList.addAll(this.msgList.size(), msgList);
            }
            // On failure page keeps its old value, so the next pull-up asks for the same page
            // again.
            this.page = page;
            this.pageSize = pageSize;
            mMsgListAdapter.notifyDataSetChanged();
        }
        // Runs whether or not the request succeeded, so the refresh indicator always closes.
        list_view.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_protocol:
                Intent toActivityServiceInfo_fw = new Intent(getActivity(), ActivityWebView.class);
                // The agreement page URL is MZApplication.ZIYUAN_URL followed by "mz.html".
                toActivityServiceInfo_fw.putExtra("url", MZApplication.ZIYUAN_URL + "mz.html");
                toActivityServiceInfo_fw.putExtra("title", "妙资服务协议");
                startActivity(toActivityServiceInfo_fw);
                break;
        }
    }
}
