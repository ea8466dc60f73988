/*
 * Shows the user's investment records in a pull-to-refresh list and lets the user open a record's
 * product page or delete a record. Pulling down requests page 1 and pulling up requests the page
 * after the last one loaded. Both requests use this fragment's own response listener, which
 * decrypts the reply, parses the records and merges them into productList, the list the adapter
 * displays. Deleting goes through a confirmation dialog and a request whose reply arrives in
 * onDeleteInvestsActListener, which uses the item saved when the user confirmed.
 * onInvestmentRecord applies the same page-merge rules to records that have already been parsed.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.R;
import com.brilanor.adapter.InvestmentRecordDfkAdapte;
import com.brilanor.aes.AES;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInvestmentRecord extends BaseFragment implements MZApplication.InvestmentRecord , InvestmentRecordDfkAdapte.DeleteListener , InvestmentRecordDfkAdapte.ShowProductListener , MZApplication.DeleteInvestsActListener{

    private LinearLayout ll;
    private PullToRefreshListView list;
    private InvestmentRecordDfkAdapte mInvestmentRecordAdapte;
    /**
     * Shared with the adapter by reference, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
    /**
     * page is the last page number merged into the list, and pull-up asks for page + 1; pageSize
     * starts at 50 and is replaced by the server's value.
     */
    private int page = 1, pageSize = 50;
    private int deleteIndex = -1;
    /**
     * Holds the record whose delete reply is still pending, because the reply only carries success
     * and a message.
     */
    private ProductBean deleteItem;
    private View deleteView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ll = (LinearLayout) inflater.inflate(
                R.layout.fragment_investment_record, null);
        init(ll);
        return ll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void init(View view) {

        list = (PullToRefreshListView) view.findViewById(R.id.list);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("pageNo", "1");
                hm.put("pageSize", pageSize + "");
                hm.put("type", "6");
                httpRequestForPost(hm, MZApplication.APP_getMyInvests, "app.APP_getMyInvests", responseListener(), errorListener());
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("pageNo", (page + 1) + "");
                hm.put("pageSize", pageSize + "");
                hm.put("type", "6");
                httpRequestForPost(hm, MZApplication.APP_getMyInvests, "app.APP_getMyInvests", responseListener(), errorListener());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v,
                                    int position, long id) {

            }
        });
        mInvestmentRecordAdapte = new InvestmentRecordDfkAdapte(getActivity(),
                productList);
        ListView actualListView = list.getRefreshableView();
        this.registerForContextMenu(actualListView);
        actualListView.setAdapter(mInvestmentRecordAdapte);
        app.setDeleteInvestsActListener(this);
        mInvestmentRecordAdapte.setDeleteListener(this);
        mInvestmentRecordAdapte.setShowProductListener(this);
        // Ending any refresh state and then calling setRefreshing makes the library run the
        // pull-down listener, so the first page loads without a user gesture.
        list.onRefreshComplete();
        list.setRefreshing();
    }

    @Override
    public void onInvestmentRecord(boolean isSuccess, String msg,
                                   ArrayList<ProductBean> datas, int page, int pageSize,
                                   int totalItem, int totalPage) {
        closeDialog();
        if (isSuccess) {
            list.onRefreshComplete();
            list.setVisibility(View.VISIBLE);
            // Page 1 replaces everything and later pages append. For example, with page 2 loaded a
            // pull-up asks for 3, and the reply is appended after the existing items.
            if (page == 1) {
                productList.clear();
                productList.addAll(datas);
            } else {
                productList.addAll(productList.size(), datas);
            }
            // Storing the returned page is what moves the next pull-up forward.
            this.page = page;
            this.pageSize = pageSize;
            mInvestmentRecordAdapte.notifyDataSetChanged();
            if (productList.size() == 0) {
                list.setVisibility(View.GONE);
                showNoData("您还没有相关的订单!", ll);
            }
        } else {
            showMsg(msg);
        }
    }


    @Override
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialog();
                list.onRefreshComplete();
                list.setVisibility(View.GONE);
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.setVisibility(View.VISIBLE);
                        list.onRefreshComplete();
                        // Passing true triggers the refresh listener again, which reloads from
                        // page 1.
                        list.setRefreshing(true);
                        hideError();
                    }
                }, ll);
            }
        };
    }

    @Override
    public void onShowProductListener(int position , int id , String money , int modelId) {
        // Only model ids 7 and 9 open a detail screen, and both receive the record id. Any other
        // model id does nothing.
        if (modelId == 7) {
            Intent toActivityProductInfo = new Intent(getActivity() , ActivityProductInfo.class);
            toActivityProductInfo.putExtra("id" , id);
            getActivity().startActivity(toActivityProductInfo);
        }else if(modelId == 9){
            Intent toActivityProductInforSeven = new Intent(getActivity() , ActivityProductInforSeven.class);
            toActivityProductInforSeven.putExtra("id" , id);
            getActivity().startActivity(toActivityProductInforSeven);
        }
    }

    @Override
    public void onDeleteListener(final int position, final String partId, final View view) {
        // The item is read at tap time, so the position must still be valid in productList when
        // the adapter reports it.
        final ProductBean item = productList.get(position);
        showAlertDialog("提示", "是否确定要删除您的这条投资记录？", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete reply carries no position, so the item is kept here. A second
                // confirmation before the reply arrives overwrites it.
                deleteIndex = position;
                deleteItem = item;
                dialog.dismiss();
                deleteView = view;
                showDialogForProgress("正在删除");
                HashMap<String, String> hm = new HashMap<String, String>();
                // The user id comes from shared preferences and is 0 when none is stored.
                hm.put("userId", mSharedPreferences.getInt("userId", 0) + "");
                hm.put("partId", partId + "");
                httpRequestForPost(hm, MZApplication.delteInvests, "delteInvests");
            }
        });
    }

    @Override
    public void onDeleteInvestsActListener(boolean isSuccess, String msg) {
        closeDialog();
        if (isSuccess) {
            // This removes the saved item. If the list was reloaded between the request and the
            // reply, the item is no longer present and nothing is removed.
            productList.remove(deleteItem);
            mInvestmentRecordAdapte.notifyDataSetChanged();
            showMsgForSuccess("删除成功！");
        }else{
            showMsg(msg);
        }
    }

    public Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or empty body is treated as a network failure, which is handled in the
                // else branch at the end.
                if(response != null && !response.equals("")){
                    try {
                        // The body is AES-encrypted, and the JSON is parsed only after decryption.
                        String decode_response = AES.getInstance().decrypt(response);
                        Log.e("volley","decode_response（解密后）:"+decode_response);
                        JSONObject result = new JSONObject(decode_response);
                        int messageCode = result.optInt("messageCode");
                        String statusCode = result.optString("statusCode");
                        String statusMsg = result.optString("statusMsg");
                        // A messageCode of -1 sends the user to the login screen and leaves the
                        // list unchanged. Only 23 is treated as a record page, and any other code
                        // is ignored without a message.
                        if (messageCode == -1) {
                            Intent toActivityLogin = new Intent(getActivity(), ActivityLogin.class);
                            getActivity().startActivity(toActivityLogin);
                        } else {
                            if (messageCode == 23) {
                                JSONObject data = result.optJSONObject("data");
                                if (data != null) {
                                    JSONObject pages = data.optJSONObject("pages");
                                    // Without a pages object, page stays 0 and pageSize keeps its
                                    // current value. A non-empty list then takes the append
                                    // branch, and the stored page becomes 0, so the next pull-up
                                    // asks for page 1.
                                    int page = 0, pageSize = FragmentInvestmentRecord.this.pageSize, totalItem = 0, totalPage = 0;
                                    if (pages != null) {
                                        page = pages.optInt("page");
                                        pageSize = pages.optInt("pageSize");
                                        totalItem = pages.optInt("totalItem");
                                        totalPage = pages.optInt("totalPage");
                                    }
                                    // A missing or empty list array yields no records, which leads
                                    // to the empty-result branch below.
                                    JSONArray list = data.optJSONArray("list");
                                    ArrayList<ProductBean> datas = new ArrayList<ProductBean>();
                                    ArrayList<ProductBean> productLists = new ArrayList<ProductBean>();
                                    ArrayList<ProductBean> productListsThree = new ArrayList<ProductBean>();
                                    if (list != null && list.length() > 0) {
                                        for (int i = 0; i < list.length(); i++) {
                                            JSONObject item = list.optJSONObject(i);
                                            ProductBean pb = new ProductBean();
                                            pb.setId(item.optInt("id"));
                                            pb.setPartId(item.optString("partId"));
                                            pb.setName(item.optString("name"));
                                            pb.setMaxBenefit(item.optString("maxBenefit"));
                                            pb.setMinBenefit(item.optString("minBenefit"));
                                            pb.setInvestCount(item.optString("investCount"));
                                            pb.setTime(item.optLong("time"));
                                            pb.setStatus(item.optInt("status"));
                                            pb.setIsRedeem(item.optInt("isRedeem"));
                                            pb.setModelId(item.optInt("modelId"));
                                            pb.setPrincipalInterest(item.optString("principalInterest"));
                                            // Some server keys differ from the setter names:
                                            // redemptionTime fills the remaining time and errorMsg
                                            // fills the benefit description.
                                            pb.setRemainingTime(item.optLong("redemptionTime"));
                                            pb.setBenefitDesc(item.optString("errorMsg"));
                                            pb.setUnpaidInterest(item.optString("unpaidInterest"));
                                            pb.setInterestPaid(item.optString("interestPaid"));
                                            pb.setIsInterest(item.optInt("isInterest"));
                                            pb.setInterestAccrualStart(item.optLong("interestAccrualStart"));
                                            pb.setInterestAccrualEnd(item.optLong("interestAccrualEnd"));
                                            pb.setRaiseTimeLong(item.optLong("raiseTime"));
                                            pb.setEndTime(item.optLong("endTime"));
                                            pb.setCouponAmount(item.optString("couponAmount"));
                                            datas.add(pb);
                                    }
                                    }
                                    if (datas.size() == 0 && page == 1) productList.clear();
                                    mInvestmentRecordAdapte.notifyDataSetChanged();
                                    FragmentInvestmentRecord.this.list.onRefreshComplete();
                                    // An empty later page keeps the items already shown, since the
                                    // end of the data has been reached; an empty page 1 clears
                                    // them. Only an empty result with nothing loaded shows the
                                    // no-data view.
                                    if(datas.size() == 0){
                                        if(productList.size() == 0){
                                            FragmentInvestmentRecord.this.list.setVisibility(View.GONE);
                                            showNoData("您还没有相关的订单!" , ll);
                                        }else{
                                            FragmentInvestmentRecord.this.list.setVisibility(View.VISIBLE);
                                            hideError();
                                        }
                                    }else {
                                        // Same merge rule as onInvestmentRecord: page 1 replaces
                                        // and later pages append, so a pull-down after several
                                        // pages starts the list over.
                                        if (page == 1) {
                                            productList.clear();
                                            productList.addAll(datas);
                                        } else {
                                            productList.addAll(productList.size(), datas);
                                        }
                                        // The page and size are stored only when records arrived,
                                        // so an empty later page does not advance the next pull-up
                                        // request.
                                        FragmentInvestmentRecord.this.page = page;
                                        FragmentInvestmentRecord.this.pageSize = pageSize;
                                        mInvestmentRecordAdapte.notifyDataSetChanged();
                                        FragmentInvestmentRecord.this.list.onRefreshComplete();
                                        // Whether the list shows depends on the merged total, not
                                        // on this page, so appending to existing items always
                                        // keeps the list visible.
                                        if (productList.size() == 0) {
                                            FragmentInvestmentRecord.this.list.setVisibility(View.GONE);
                                            showNoData("您还没有相关的订单!", ll);
                                        } else {
                                            FragmentInvestmentRecord.this.list.setVisibility(View.VISIBLE);
                                            hideError();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON shows a query-failure message and leaves the current list
                        // as it is.
                        showMsg("数据查询失败！");
                    }
                }else{
                    // An empty body still ends the refresh spinner and redraws the adapter, so the
                    // list does not stay in its loading state.
                    showMsg("网络连接失败，请稍后再试！");
                    mInvestmentRecordAdapte.notifyDataSetChanged();
                    list.onRefreshComplete();
                }
            }
        };
    }
}
