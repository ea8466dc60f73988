/*
 * Shows the signed-in user's coupons for request type "0" in a pull-to-refresh list, with every
 * row drawn using the normal coupon image, amount and expiry date. initView wires the list and
 * adapter, then only switches the list into refreshing, so the first page is loaded by the
 * pull-down handler that this fires. A pull-down posts page 1 and a pull-up posts the page after
 * page, and both go through one responseListener. That listener decrypts the reply with AES,
 * parses the JSON, and then opens the login screen or rebuilds or extends mCouponBeanList before
 * switching between the list and a no-data view. loadMore is set just before each request and
 * decides whether the listener clears the list first. The host must be ActivityMyCoupon, because
 * the listener casts getActivity() to it.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.R;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.adapter.ViewHolder;
import com.brilanor.aes.AES;
import com.brilanor.bean.CouponBean;
import com.brilanor.util.LogUtil;
import com.brilanor.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的金包-可用
 */
public class FragmentMyCouponUseful extends BaseFragment implements OnClickListener {

    private PullToRefreshListView list_view;

    private LinearLayout ll;

    private CommonAdapter<CouponBean> mCommonAdapter;
    /**
     * The adapter is built over this list. Responses clear and refill it, or append to it, in place
     * and then notify the adapter, so the field is never reassigned.
     */
    private ArrayList<CouponBean> mCouponBeanList = new ArrayList<CouponBean>();
    /**
     * Highest page number already merged into the list. A pull-up asks for page + 1, and a refresh
     * resets this to 1.
     */
    private int page = 1;
    /**
     * True while a pull-up request is pending, so its response is appended.
     */
    private boolean loadMore = false;
    /**
     * Sent as pageSize on every request, so a single pull-down can return up to 100 coupons.
     */
    private int pageSize = 100;

    private TextView text_msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ll = (LinearLayout) inflater.inflate(R.layout.fragment_mycoupon_useful, container, false);

        initView(ll);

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


    public void initView(View v) {
        text_msg = (TextView) v.findViewById(R.id.text_msg);
        list_view = (PullToRefreshListView) v.findViewById(R.id.list_view);
        // BOTH enables the pull-down refresh and pull-up load-more gestures handled below.
        list_view.setMode(Mode.BOTH);
        list_view.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Keeps the header in its refreshing state until the response or error listener
                // calls onRefreshComplete.
                list_view.setRefreshing();

                HashMap<String, String> hm = new HashMap<String, String>();
                // The server is asked for type "0" coupons; the sibling fragment sends "1" for its
                // list.
                hm.put("type", "0");
                hm.put("pageNo", "1");
                hm.put("pageSize", "" + pageSize);
                loadMore = false;
                // Both gestures share one response listener; a pull-down replaces the whole list.
                httpRequestForPost(hm, app.coupon_list, "FragmentMsgUser_up", responseListener(),
                        errorListener());
            }

            // 上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                Log.e("refreshView", "上拉刷新");
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                list_view.setRefreshing();

                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("type", "0");
                // Example: with page at 1 this sends pageNo "2". If that page returns 5 coupons
                // the listener raises page to 2, so the next pull-up asks for "3".
                hm.put("pageNo", "" + (page + 1));
                // Set before the request so that the shared response listener appends to the list
                // instead of clearing it.
                loadMore = true;
                hm.put("pageSize", "" + pageSize);
                httpRequestForPost(hm, app.coupon_list, "FragmentMsgUser_up", responseListener(),
                        errorListener());
            }
        });

        ListView actualListView = list_view.getRefreshableView();
        registerForContextMenu(actualListView);

        // The adapter holds a reference to mCouponBeanList, so any later change to that list
        // appears once notifyDataSetChanged is called.
        mCommonAdapter = new CommonAdapter<CouponBean>(getActivity(), mCouponBeanList,
                R.layout.adapter_mycoupon_list_item) {

            @Override
            public void convert(ViewHolder helper, CouponBean item) {

                // Each row uses the same coupon image; couponState is parsed into the bean but not
                // used when drawing rows here.
                helper.setImageResource(R.id.img_coupon, R.drawable.icon_coupon);

                helper.setText(R.id.text_coupon_price, item.getValue() + "元");
                helper.setText(R.id.text_coupon_time, "有效期至"
                        + TimeUtils.timeForDateAndMonth(item.getTimeUnuseful()));

            }
        };
        actualListView.setAdapter(mCommonAdapter);

        list_view.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every row opens the same product screen; neither the position nor the row's
                // coupon is passed along.
                Intent toActivityProductInfor = new Intent(getActivity(), ActivityProductInfo.class);
                toActivityProductInfor.putExtra("isJBY", true);
                toActivityProductInfor.putExtra("back", "我的金包");
                getActivity().startActivity(toActivityProductInfor);

            }
        });

        // setRefreshing(true) fires the refresh listener, which in BOTH mode is the pull-down
        // handler, so this line triggers the first page-1 load.
        list_view.onRefreshComplete();
        list_view.setRefreshing(true);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;
        }
    }


    @Override
    public ErrorListener errorListener() {
        return new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the list is hidden and the error view is placed into ll
                // with a retry handler.
                closeDialog();
                list_view.onRefreshComplete();
                list_view.setVisibility(View.GONE);
                showError(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Retry shows the list and re-enters the refreshing state, which again
                        // runs the pull-down handler and reloads page 1.
                        list_view.setVisibility(View.VISIBLE);
                        list_view.onRefreshComplete();
                        list_view.setRefreshing(true);
                        hideError();

                    }
                }, ll);
            }
        };
    }


    public Listener<String> responseListener() {
        return new Listener<String>() {

            @Override
            public void onResponse(String response) {

                // A null or empty body only stops the refresh indicator; the list and page stay as
                // they were.
                if (response != null && !response.equals("")) {

                    try {

                        LogUtil.mzlog("response:" + response);

                        // The body arrives encrypted. The decrypted text must be a JSON object,
                        // otherwise the JSONException catch below handles it.
                        String decode_response = AES.getInstance().decrypt(response);
                        LogUtil.mzlog("decode_response（解密后）:" + decode_response);
                        JSONObject result = new JSONObject(decode_response);
                        // optInt gives 0 when messageCode is missing. Any code other than -1 or
                        // 107 is ignored once the refresh has stopped.
                        int messageCode = result.optInt("messageCode");
                        String statusCode = result.optString("statusCode");
                        String statusMsg = result.optString("statusMsg");

                        // Stops the refresh indicator for every decoded reply, including the login
                        // case and the ignored codes.
                        list_view.onRefreshComplete();

                        if (messageCode == -1) {

                            // 需要登录
                            Intent toActivityLogin = new Intent(getActivity(), ActivityLogin.class);
                            getActivity().startActivity(toActivityLogin);

                        } else if (messageCode == 107) {

                            // 查詢優惠券列表
                            if (!loadMore) {
                                // Only a refresh empties the list and resets page, so a pull-up
                                // response is appended to what is already shown.
                                mCouponBeanList.clear();
                                page = 1;
                            }

                            // On a refresh the list is already cleared here, so any statusCode
                            // other than "200" leaves an empty list and shows the no-data view.
                            if (statusCode.equals("200")) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {

                                    JSONArray couponlist = data.optJSONArray("list");

                                    if (couponlist != null) {
                                        for (int i = 0; i < couponlist.length(); i++) {
                                            JSONObject couponObject = couponlist.optJSONObject(i);

                                            // Entries that are not JSON objects are skipped
                                            // without stopping the loop.
                                            if (couponObject != null) {
                                                CouponBean cb = new CouponBean();
                                                cb.setId(couponObject.optString("couponId"));
                                                cb.setValue(couponObject.optString("couponAmount"));
                                                // couponEndTime becomes the expiry shown in each
                                                // row; optLong yields 0 if the field is missing.
                                                cb.setTimeUnuseful(couponObject.optLong("couponEndTime"));
                                                cb.setTimeUseful(couponObject.optLong("couponStartTime"));
                                                cb.setCouponState(couponObject.optInt("couponState"));
                                                
                                                mCouponBeanList.add(cb);
                                            }

                                        }
                                        // An empty pull-up page leaves page unchanged, so the next
                                        // pull-up asks for the same page number again.
                                        if (loadMore && couponlist.length() > 0) {
                                            page++;
                                        }
                                    }
                                }

                            }

                            // Runs after both the clear and the appends, so the ListView redraws
                            // from the updated list.
                            mCommonAdapter.notifyDataSetChanged();

                            list_view.onRefreshComplete();

                            // An empty list hides the list view and shows a no-data message built
                            // from the couponName preference (default 金包). It also hides the host
                            // activity's wang_coupon view.
                            if (mCouponBeanList.size() == 0) {

                                list_view.setVisibility(View.GONE);
                                // If the host's share_imgUrl is empty, the no-data view gets no
                                // click handler. Otherwise, tapping it opens ActivityAdInfo with
                                // share_forwordUrl.
                                if(((ActivityMyCoupon)getActivity()).share_imgUrl.equals("")){
                                	showNoDataForCoupon("您还没有"+mSharedPreferences.getString("couponName", "金包"), ll,null);
                                }else{
                                	showNoDataForCoupon("您还没有"+mSharedPreferences.getString("couponName", "金包"), ll, new OnClickListener() {
                                        
                                        @Override
                                        public void onClick(View v) {
                                        	Intent toWebViewInfo = new Intent(getActivity(), ActivityAdInfo.class);
                    						toWebViewInfo.putExtra("url", ((ActivityMyCoupon)getActivity()).share_forwordUrl);
                    						toWebViewInfo.putExtra("title", "我要赚金包");
                    						getActivity().startActivity(toWebViewInfo);
                                        }
                                    });
                                }
                                
                                ((ActivityMyCoupon)getActivity()).wang_coupon.setVisibility(View.INVISIBLE);

                            } else {
                                list_view.setVisibility(View.VISIBLE);
                                // hideError clears an error or no-data view left by an earlier
                                // failed or empty load.
                                hideError();
                            }

                        }

                    } catch (JSONException e) {
                        // Unparseable JSON only stops the refresh, with no message shown; the list
                        // keeps its earlier content.
                        list_view.onRefreshComplete();
                    }

                } else {

                    list_view.onRefreshComplete();
                }
            }
        };
    }
}
