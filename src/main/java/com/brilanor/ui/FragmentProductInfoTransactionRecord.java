/*
 * Shows the investment records of one product in a pull-to-refresh list that loads page by page.
 * Pulling down asks for page 1, and pulling up asks for the page after the last one received. Both
 * requests go out through httpRequestForPost, and results come back to
 * onProductInfoTransactionRecordListener, which this fragment registers with the application
 * object. That callback replaces or extends productList and stores the page and page size the
 * reply reports, so the next pull-up continues from there. A failed callback or a failed request
 * hides the list behind an error view whose click starts the load again.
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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.R;
import com.brilanor.adapter.ProjectTransationRecordAdapte;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentProductInfoTransactionRecord extends BaseFragment implements MZApplication.ProductInfoTransactionRecordListener {
    private PullToRefreshListView mPullToRefreshListView;
    private ProjectTransationRecordAdapte mProjectAssignmentAdapte;
    private LinearLayout ll;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    public ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
    private ProductBean pb;
    /**
     * Last page number the reply confirmed, starting at 1; a pull-up sends page + 1, so after a
     * reply for page 2 the next pull-up asks for page 3.
     */
    private int page = 1;
    /**
     * Page size sent with each request until a reply overwrites it with the value the reply
     * carries.
     */
    private int pageSize = 20;

    /**
     * Stores the product id in the arguments; onCreateView reads it back and falls back to 0 if it
     * is absent.
     */
    public static FragmentProductInfoTransactionRecord newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        FragmentProductInfoTransactionRecord fragment = new FragmentProductInfoTransactionRecord();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ll = (LinearLayout) inflater.inflate(R.layout.fragment_product_transaction_record, container, false);
        mPullToRefreshListView = (PullToRefreshListView) ll.findViewById(R.id.list_view);
        // BOTH turns on pull-down (reload from page 1) and pull-up (next page) on the same list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mProjectAssignmentAdapte = new ProjectTransationRecordAdapte(getActivity(),productList);
        ListView actualListView = mPullToRefreshListView.getRefreshableView();
        actualListView.setAdapter(mProjectAssignmentAdapte);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                HashMap hm = new HashMap();
                hm.put("id", "" + pb.getId());
                // A pull-down always asks for the first page, so the callback clears the list
                // instead of appending to it.
                hm.put("page", "1");
                hm.put("pageSize", "" + pageSize);
                httpRequestForPost(hm, MZApplication.APP_getInvestRecord, "app.APP_getInvestRecord", app.responseListener(), errorListener());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                Log.e("refreshView", "上拉刷新");
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                HashMap hm = new HashMap();
                hm.put("id", "" + pb.getId());
                hm.put("page", "" + (page + 1));
                hm.put("pageSize", "" + pageSize);
                httpRequestForPost(hm, MZApplication.APP_getInvestRecord, "app.APP_getInvestRecord", app.responseListener(), errorListener());
            }
        });
        // Registers this fragment as the application's receiver of record results before the first
        // load is started below.
        app.setProductInfoTransactionRecordListener(this);
        int id = getArguments().getInt("id", 0);
        // A bean set earlier through setDate is kept, but either way its id is overwritten with
        // the argument id.
        if (pb == null) {
            pb = new ProductBean();
        }
        pb.setId(id);

        // Resets any refresh state and then enters refreshing in code, so the list loads once
        // without the user pulling.
        mPullToRefreshListView.onRefreshComplete();
        mPullToRefreshListView.setRefreshing(true);
        return ll;
    }

    /**
     * Lets a caller supply the product bean; its id is still replaced by the argument id in
     * onCreateView.
     */
    public void setDate(ProductBean pb) {
        this.pb = pb;
    }

    @Override
    public void onProductInfoTransactionRecordListener(boolean success, String msg, ArrayList<ProductBean> productList, int page, int pageSize, int totalItem, int totalPage) {
        mPullToRefreshListView.onRefreshComplete();
        if (success) {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            hideError();
            // Page 1 means a fresh load and the old rows are dropped; any other page is appended
            // after the rows already shown.
            if (page == 1) {
                this.productList.clear();
                this.productList.addAll(productList);
            } else {
                this.productList.addAll(this.productList.size(), productList);
            }
            // Stores the page and size from the reply so the next pull-up continues from this
            // page.
            this.page = page;
            this.pageSize = pageSize;
            mProjectAssignmentAdapte.notifyDataSetChanged();
            // Checked after merging, so an empty later page keeps the earlier rows visible; only a
            // fully empty list shows the no-data view.
            if (this.productList.size() == 0) {
                mPullToRefreshListView.setVisibility(View.GONE);
                showNoData("没有投资记录!", ll, R.drawable.icon_smell);
            }
        } else {
            // The retry click makes the list visible, resets the refresh state and starts a new
            // refresh before removing the error view.
            showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                    mPullToRefreshListView.onRefreshComplete();
                    mPullToRefreshListView.setRefreshing(true);
                    hideError();
                }
            }, ll);
            Toast.makeText(getActivity(), "网络出问题了，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sums each row's height, measured with unspecified constraints (0, 0), adds one divider
     * between each pair of rows, and fixes the list to that height; for example, 3 rows of 100 px
     * with 2 px dividers give 300 + 2 × 2 = 304.
     */
    public void measureListview() {
        int totalHeight_room_history_list = 0;
        int len = mProjectAssignmentAdapte.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = mProjectAssignmentAdapte.getView(i, null, mPullToRefreshListView);
            listItem.measure(0, 0);
            totalHeight_room_history_list += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = mPullToRefreshListView.getLayoutParams();
        params.height = totalHeight_room_history_list + (mPullToRefreshListView.getRefreshableView().getDividerHeight() * (mProjectAssignmentAdapte.getCount() - 1));
        mPullToRefreshListView.setLayoutParams(params);
    }

    @Override
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On a network failure, stops the refresh indicator and replaces the list with an
                // error view that offers the same retry as a failed callback.
                closeDialog();
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.setVisibility(View.GONE);
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                        mPullToRefreshListView.onRefreshComplete();
                        mPullToRefreshListView.setRefreshing(true);
                        hideError();
                    }
                }, ll);
            }
        };
    }
}
