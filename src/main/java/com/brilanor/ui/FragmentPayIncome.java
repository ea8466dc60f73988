/*
 * Shows the user's received income in a list that pages in both directions. Pulling down requests
 * page 1, and pulling up requests the page after the last one received. Both requests go through
 * httpRequestForPost, and their results come back through onReceivedIncomeListListener, which is
 * registered in onCreateView and cleared in onDestroyView. That callback replaces or extends
 * mProductBeanList, which backs the adapter, and records the page reached. The header shows the
 * total interest stored in mSharedPreferences.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.R;
import com.brilanor.adapter.PayIncomeListAdapter;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentPayIncome extends BaseFragment implements MZApplication.ReceivedIncomeListListener, View.OnClickListener {

    private PullToRefreshListView list_view;
    private PayIncomeListAdapter mPayIncomeListAdapter;
    private TextView text_totalInterest;

    private LinearLayout ll;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ll = (LinearLayout) inflater.inflate(R.layout.fragment_pay_income, container, false);
        initView(ll);
        app.setReceivedIncomeListListener(this);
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
        // Cleared together with the views, since the callback touches list_view and the adapter.
        app.setReceivedIncomeListListener(null);
        super.onDestroyView();
    }
    /**
     * Backing data for mPayIncomeListAdapter. It changes only inside the response callback, and
     * each change there is followed by notifyDataSetChanged.
     */
    private ArrayList<ProductBean> mProductBeanList = new ArrayList<ProductBean>();
    public void initView(View v){
        text_totalInterest = (TextView) v.findViewById(R.id.text_totalInterest);
        // Falls back to "0.00" when no total has been stored yet.
        text_totalInterest.setText(app.changeToNumberFormat(mSharedPreferences.getString("totalInterest","0.00")));
        list_view = (PullToRefreshListView) v.findViewById(R.id.list_view);
        // Set a listener to be invoked when the list should be refreshed.
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                list_view.setRefreshing();
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("userId", mSharedPreferences.getInt("userId", 0)+"");
                // A pull-down always restarts from the first page, which makes the callback
                // replace the list rather than append to it.
                hm.put("pageNo", "1"+"");
                hm.put("pageSize", pageSize+"");
                httpRequestForPost(hm, MZApplication.receivedIncomeList,"FragmentMsgUser_up");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                Log.e("refreshView", "上拉刷新");
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                list_view.setRefreshing();
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("userId",  mSharedPreferences.getInt("userId", 0)+"");
                // For example, after page 2 has arrived, page is 2 and this asks for pageNo 3.
                hm.put("pageNo", (page+1)+"");
                hm.put("pageSize",pageSize+"");
                httpRequestForPost(hm, MZApplication.receivedIncomeList,"FragmentMsgUser_down");
            }
        });

        ListView actualListView = list_view.getRefreshableView();

        registerForContextMenu(actualListView);

        mPayIncomeListAdapter = new PayIncomeListAdapter(getActivity(), mProductBeanList);
        actualListView.setAdapter(mPayIncomeListAdapter);

        list_view.onRefreshComplete();
        // Starts the list in its refreshing state; through the library's refresh listener this
        // triggers the first load without a gesture.
        list_view.setRefreshing(true);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {


            default:
                break;
        }
    }

    /**
     * The last page received and its size. Each successful response overwrites both, so the next
     * pull-up request follows the server's numbering.
     */
    private int page = 1;
    private  int pageSize  = 20;
    @Override
    public void onReceivedIncomeListListener(boolean success, String msg, ArrayList<ProductBean> productsList,
                                             int page,int pageSize,int totalItem,int totalPage) {
        closeDialog();
        if(success){
            // For example, with 20 rows shown, a page-2 reply of 20 rows is appended to give 40,
            // while any page-1 reply discards the old rows first.
            if(page==1){
                mProductBeanList.clear();
                mProductBeanList.addAll(productsList);
            }else{
                mProductBeanList.addAll(mProductBeanList.size(), productsList);
            }
            this.page = page;
            this.pageSize = pageSize;
            mPayIncomeListAdapter.notifyDataSetChanged();
            // An empty result hides the list and shows the no-income notice in its place.
            if(mProductBeanList.size() == 0){
                list_view.setVisibility(View.GONE);
                showNoData("您还没有相关收益!", ll, R.drawable.icon_smell);
            }
        }
        // Also called when the request fails, so the pull indicator is finished in either case.
        list_view.onRefreshComplete();
    }
}
