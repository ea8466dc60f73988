/*
 * Shows a paged product list loaded from the transferList endpoint with type 3, with
 * pull-to-refresh at both ends. Pulling down asks for page 1, and pulling up asks for the page
 * after the stored one. setUserVisibleHint sends one first-load request when the fragment is
 * visible. All requests share one response handler, which replaces or extends productList, stores
 * the server's page and pageSize, and notifies the adapter. It stops the refresh indicator itself,
 * in a finally block on success and directly in onFailure.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brilanor.R;
import com.brilanor.adapter.ProjectAssignmentAdapte;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProjectAssignmentYZR extends BaseFragment {

    private PullToRefreshListView list;
    private ProjectAssignmentAdapte mProjectAssignmentAdapte;
    public String tag = "";
    /**
     * The adapter is built on this object in onCreateView; replies change it in place before
     * calling notifyDataSetChanged.
     */
    public ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
    /**
     * Last page the server echoed; a pull-up sends page + 1, and the first load sends it as is.
     */
    private int page = 1;
    /**
     * Starts at 100 and then takes the pageSize of each non-empty reply; a missing key stores 0.
     */
    private int pageSize = 100;
    /**
     * Sent as the type parameter in every request from this fragment.
     */
    private int type = 3;
    private AsyncHttpResponseHandler mTransferAsyncHttpResponseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(String content) {
            Log.e("mTransferAsyncHttpResponseHandler YZR respone sucess", content);
            JSONObject result;
            try {
                result = new JSONObject(content);
                int messageCode = result.optInt("messageCode");
                String statusCode = result.optString("statusCode");// 状态码
                result.optString("statusMsg");
                // Any other messageCode skips all parsing and shows no toast, though the finally
                // block still stops the indicator.
                if (messageCode == 25) {
                    if (statusCode.equals("200")) {
                        JSONObject data = result.optJSONObject("data");
                        if (data != null) {// 先处理pages
                            JSONObject pages = data.optJSONObject("pages");
                            // Shadows the list-view field, so the finally block below names the
                            // view through FragmentProjectAssignmentYZR.this.list.
                            JSONArray list = data.optJSONArray("list");
                            int page = pages.optInt("page");
                            int pageSize = pages.optInt("pageSize");
                            pages.optInt("totalItem");
                            pages.optInt("totalPage");
                            ArrayList<ProductBean> productsList_a = new ArrayList<ProductBean>();
                            // With no items, productList, page and pageSize stay unchanged and the
                            // adapter is not notified.
                            if (list != null && list.length() > 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    ProductBean pb = new ProductBean();
                                    JSONObject item = list.optJSONObject(i);
                                    pb.setId(item.optInt("id"));
                                    pb.setFinacialId(item.optString("finacialId"));
                                    pb.setName(item.optString("name"));
                                    pb.setBenefit(item.optString("benefit"));
                                    pb.setInvestCount(item.optString("investCount"));
                                    pb.setTime(item.optLong("time"));
                                    pb.setStatus(item.optInt("status"));
                                    productsList_a.add(pb);
                                }
                                // The echoed page decides: page 1 replaces every row, any other
                                // page appends at the end. For example, 100 held rows plus a
                                // page-2 reply of 100 gives 200.
                                if (page == 1) {
                                    productList.clear();
                                    productList.addAll(productsList_a);
                                } else {
                                    productList.addAll(productList.size(), productsList_a);
                                }
                                FragmentProjectAssignmentYZR.this.page = page;
                                FragmentProjectAssignmentYZR.this.pageSize = pageSize;
                                mProjectAssignmentAdapte.notifyDataSetChanged();
                            }
                        }
                    } else if (getActivity() != null) {// 请求失败
                        Toast.makeText(getActivity(),
                                "网络不是很给力，请稍后再试！",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),
                            "网络不是很给力，请稍后再试！",
                            Toast.LENGTH_SHORT).show();
                }
            } finally {
                // Runs on every exit from onSuccess, including parse errors and ignored codes, so
                // a pull gesture never stays stuck in the refreshing state.
                FragmentProjectAssignmentYZR.this.list.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(Throwable error) {
            // No onFinish override exists here, so the failure path must end the refresh itself;
            // no local shadows the field in this method.
            list.onRefreshComplete();
            if (getActivity() != null) {
                Toast.makeText(getActivity(),
                        "网络不是很给力，请稍后再试！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Stops setUserVisibleHint from sending its first-load request more than once; refresh
     * requests are not counted.
     */
    private boolean mHasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // All three must hold: isVisible() needs the fragment added with a shown view, so hints
        // delivered before that send nothing.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            RequestParams rp = new RequestParams();
            rp.add("type", type + "");
            rp.add("pageNo", page + "");
            rp.add("pageSize", pageSize + "");
            rp.add("userId", mSharedPreferences.getInt("userId", 0) + "");
            app.asyncHttpPost(MZApplication.APP_transferList, rp, mTransferAsyncHttpResponseHandler);
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {// view加载
        Log.e("FragmentProjectAssignment", "onCreateView");
        LinearLayout ll = (LinearLayout) inflater.inflate(
                R.layout.fragment_project_assignment, null);
        list = (PullToRefreshListView) ll.findViewById(R.id.list);
        list.setMode(PullToRefreshBase.Mode.BOTH);// 设置上拉下拉刷新
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(
                        getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                refreshView.setRefreshing();

                // A pull from the top shows the header layout and restarts at page 1; a pull from
                // the bottom asks for the next page, e.g. 2 after the first page.
                if (refreshView.getCurrentMode().showHeaderLoadingLayout()) {
                    RequestParams rp = new RequestParams();
                    rp.add("type", type + "");
                    rp.add("pageNo", "1");
                    rp.add("pageSize", pageSize + "");
                    rp.add("userId", mSharedPreferences.getInt("userId", 0) + "");
                    app.asyncHttpPost(MZApplication.APP_transferList, rp, mTransferAsyncHttpResponseHandler);
                } else {
                    Log.e("refreshView", "上拉刷新");
                    RequestParams rp = new RequestParams();
                    rp.add("type", type + "");
                    rp.add("pageNo", page + 1 + "");
                    rp.add("pageSize", pageSize + "");
                    rp.add("userId", mSharedPreferences.getInt("userId", 0) + "");
                    app.asyncHttpPost(MZApplication.APP_transferList, rp, mTransferAsyncHttpResponseHandler);
                }
            }
        });

        // Need to use the Actual ListView when registering for Context Menu
        mProjectAssignmentAdapte = new ProjectAssignmentAdapte(getActivity(), productList);
        ListView actualListView = list.getRefreshableView();
        registerForContextMenu(actualListView);
        actualListView.setAdapter(mProjectAssignmentAdapte);
        setEmptyViewForList(list, "没有发现数据！");
        // Enters the refreshing state as soon as the view is built, so the indicator shows during
        // the first load.
        list.setRefreshing();//开始刷新自动加载数据
        return ll;
    }

    /**
     * Clears the held list, then replaces the field with the caller's list instead of copying
     * items into it, so later replies add into the caller's list.
     */
    public void setData(ArrayList<ProductBean> productList) {
        this.productList.clear();
        this.productList = productList;
    }


}
