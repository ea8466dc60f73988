/*
 * Shows a pull-to-refresh list of type 2 investment records fetched page by page from the
 * APP_getMyInvests endpoint. init wires the pull handlers: pulling down asks for page 1, and
 * pulling up asks for the page after the stored page. Each reply goes through responseListener,
 * which decrypts it with AES, builds ProductBean rows from the JSON and merges them into
 * productList, the list the adapter was built with. A page-1 reply replaces the list and any other
 * page is appended. onInvestmentRecord applies the same merge to rows delivered through the
 * MZApplication.InvestmentRecord callback, and errorListener replaces the list with a retry view.
 */
package com.brilanor.ui;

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
import com.brilanor.adapter.InvestmentRecordTzzAdapte;
import com.brilanor.aes.AES;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInvestmentRecordTzz extends BaseFragment implements MZApplication.InvestmentRecord {
	
	/**
	 * The adapter is built with this same list object in init, and the code only clears and
	 * appends to it, never reassigns it, so notifyDataSetChanged is enough to redraw the new rows.
	 */
	private ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
	
	private PullToRefreshListView list;
	private InvestmentRecordTzzAdapte mInvestmentRecordAdapte;
	private LinearLayout ll;
	/**
	 * Last page number the server reported. Pull-up asks for page+1, so after page 3 has loaded
	 * the next pull-up requests 4.
	 */
	private int page=1;
	/**
	 * Sent as the page size on pull-up and replaced by the server's pageSize after each merge that
	 * adds rows. Pull-down sends "0" instead of this value.
	 */
	private int pageSize = 50;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	   
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in ll because showNoData and showError take it as the container for their views.
		ll = (LinearLayout) inflater.inflate(R.layout.fragment_investment_record, null);
		init(ll);
		return ll;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void onResume() {
		super.onResume();
	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	
	public void init(View view) {
		list = (PullToRefreshListView) view.findViewById(R.id.list);
		// BOTH enables both gestures: pull down reloads from page 1 and pull up loads the next
		// page.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				HashMap<String, String> hm=new HashMap<String, String>();
				hm.put("pageNo", "1");
				hm.put("pageSize", "0");					//查询所有
				hm.put("type", "2");				        //tzz为2
				
				// Both directions use the same listeners, so a reply is handled the same way
				// whichever gesture sent it. The page number in the reply, not the gesture,
				// decides between replacing and appending.
				httpRequestForPost(hm, MZApplication.APP_getMyInvests, "app.APP_getMyInvests", responseListener(), errorListener());	
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				HashMap<String, String> hm=new HashMap<String, String>();
				hm.put("pageNo", (page+1)+"");
				hm.put("pageSize", pageSize+"");
				hm.put("type", "2");				        //tzz为2
				
				httpRequestForPost(hm, MZApplication.APP_getMyInvests, "app.APP_getMyInvests", responseListener(), errorListener());	
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		
		mInvestmentRecordAdapte = new InvestmentRecordTzzAdapte(getActivity(), productList);
		ListView actualListView = list.getRefreshableView();
		// The adapter and context menu go on the inner ListView, because PullToRefreshListView
		// wraps it.
		registerForContextMenu(actualListView);
		actualListView.setAdapter(mInvestmentRecordAdapte);
		
		list.onRefreshComplete();
		// Starting a refresh in code makes the library call onPullDownToRefresh, so page 1 is
		// requested as soon as the view is built.
		list.setRefreshing();
	}

	@Override
	public void onInvestmentRecord(boolean success, String msg, ArrayList<ProductBean> list, int page, int pageSize, int totalItem, int totalPage) {
		this.closeDialog();
		if(success){
			this.list.setVisibility(View.VISIBLE);
			if(page==1){
				productList.clear();
				productList.addAll(list);
			}else{
				productList.addAll(productList.size(), list);
			}
			this.page = page;
			this.pageSize = pageSize;
			mInvestmentRecordAdapte.notifyDataSetChanged();
			this.list.onRefreshComplete();
			if(productList.size()==0){
				this.list.setVisibility(View.GONE);
				showNoData("\u6ca1\u6709\u6295\u8d44\u8bb0\u5f55!",ll);
			}
		}else{
			showMsg(msg);
		}
	}
	
	/**
	 * When the request fails, the refresh indicator is stopped and the list is hidden behind an
	 * error view in ll. Tapping that view makes the list visible again, starts a new refresh and
	 * hides the error view.
	 */
	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				closeDialog();
				list.onRefreshComplete();
				list.setVisibility(View.GONE);
				showError(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						list.setVisibility(View.VISIBLE);
						list.onRefreshComplete();
						list.setRefreshing(true);
						hideError();
				}}, ll);
			}
		};
	}
	
	/**
	 * A null or empty body is treated as a connection failure. Any other body is decrypted, parsed
	 * and handled by its messageCode. Only JSONException is caught; it shows a failure message and
	 * ends the refresh.
	 */
	public Response.Listener<String> responseListener() {
		 return new Response.Listener<String>() {  
	            @Override  
	            public void onResponse(String response) {  	            	 
	            	if(response!=null && !response.equals("")){
		            	 try{
			            	 // The decrypted text is logged before it is parsed, so the log shows
			            	 // it even when parsing fails.
			            	 String decode_response = AES.getInstance().decrypt(response);
			                 Log.e("volley", "decode_response\uff08\u89e3\u5bc6\u540e\uff09:" + decode_response);
			     		     JSONObject result = new JSONObject(decode_response);
			     		     int messageCode = result.optInt("messageCode");
			     		     String statusCode = result.optString("statusCode");
			     		     String statusMsg = result.optString("statusMsg");
			     		     // optInt gives 0 for a missing code. Only -1 (which opens the login
			     		     // screen) and 23 are acted on; any other code shows the status message.
			     		     if(messageCode == -1){
				                 Intent toActivityLogin = new Intent(getActivity(), ActivityLogin.class);  
				        		 getActivity().startActivity(toActivityLogin);
				        	 }else if(messageCode == 23){
				        		 // Without a data object, the status message is shown and the
				        		 // refresh is ended.
				        		 JSONObject data = result.optJSONObject("data");
				        		 if(data!=null){
					        		 JSONObject pages = data.optJSONObject("pages");
					        		 // When pages is missing these stay 0. A p of 0 is not 1, so
					        		 // any rows are appended rather than replacing the list.
					        		 int p = 0, ps = 0, total = 0, totalPage = 0;
					        		 if(pages!=null){
						        		 p = pages.optInt("page");
					        		 }
					        		 if(pages!=null){
						        		 ps = pages.optInt("pageSize"); 
					        		 }
					        		 if(pages!=null){
						        		 total = pages.optInt("totalItem");
					        		 }
					        		 if(pages!=null){
						        		 totalPage = pages.optInt("totalPage");
					        		 }
									 // The local list and productList shadow the fields, which are
									 // reached through FragmentInvestmentRecordTzz.this below.
									 JSONArray list = data.optJSONArray("list");
					        		 ArrayList<ProductBean> productList = new ArrayList<ProductBean>();				        	
					        		 if(list!=null && list.length()>0){
					        			 for (int i = 0; i < list.length(); i++) {
											JSONObject item = list.optJSONObject(i);
											ProductBean pb = new ProductBean();
											// Every field is read with an opt method, so a missing
											// key gives 0, an empty string, or NaN for optDouble
											// instead of throwing. The JSON key redemptionTime
											// fills remainingTime and errorMsg fills benefitDesc.
											pb.setId(item.optInt("id"));                                 					// 项目id
											pb.setPartId(item.optString("partId"));                          				// 项目编号
											pb.setName(item.optString("name"));                              				// 项目名称
											pb.setMaxBenefit(item.optString("maxBenefit"));
											pb.setMinBenefit(item.optString("minBenefit"));
											pb.setInvestCount(item.optString("investCount"));
											pb.setTime(item.optLong("time"));

											pb.setStatus(item.optInt("status")); 
											pb.setIsRedeem(item.optInt("isRedeem"));  
											pb.setModelId(item.optInt("modelId"));
											pb.setPrincipalInterest(item.optString("principalInterest")); 
											pb.setRemainingTime(item.optLong("redemptionTime"));  
											pb.setBenefitDesc(item.optString("errorMsg")); 
											pb.setUnpaidInterest(item.optString("unpaidInterest")); // 未领取收益
											pb.setInterestPaid(item.optString("interestPaid"));		// 已领取收益
											pb.setIsInterest(item.optInt("isInterest"));
											pb.setInterestAccrualStart(item.optLong("interestAccrualStart"));
											pb.setInterestAccrualEnd(item.optLong("interestAccrualEnd"));
											pb.setRaiseTimeLong(item.optLong("raiseTime"));
											pb.setEndTime(item.optLong("endTime"));
											pb.setCouponAmount(item.optString("couponAmount"));
											pb.setCouponName(item.optString("couponName"));
											pb.setAddedProfit(item.optDouble("addedProfit"));
											productList.add(pb);
										}
									 }
					        		 
					     			 // The refresh indicator is stopped before the merge, whether
					     			 // or not the reply has rows.
					     			 FragmentInvestmentRecordTzz.this.list.onRefreshComplete();
					     			 // An empty reply leaves productList, page and pageSize
					     			 // unchanged. If page is 3, a pull-up past the last page asks
					     			 // for 4, and the next pull-up asks for 4 again.
					     			 if(productList.size() != 0 ){
					     				// A page-1 reply replaces everything: a pull-down
					     				// returning 20 rows after 60 were loaded leaves 20. Any
					     				// other page is appended at the end.
					     				if(p==1){
					         				FragmentInvestmentRecordTzz.this.productList.clear();
					         				FragmentInvestmentRecordTzz.this.productList.addAll(productList);
					 					}else{
					 						FragmentInvestmentRecordTzz.this.productList.addAll(FragmentInvestmentRecordTzz.this.productList.size(), productList);
					 					}
					 					mInvestmentRecordAdapte.notifyDataSetChanged();
					         			FragmentInvestmentRecordTzz.this.page = p;
										FragmentInvestmentRecordTzz.this.pageSize = ps;
										if(FragmentInvestmentRecordTzz.this.productList.size()==0){
											FragmentInvestmentRecordTzz.this.list.setVisibility(View.GONE);
											showNoData("\u60a8\u8fd8\u6ca1\u6709\u76f8\u5173\u7684\u8ba2\u5355!",ll);
										}else{
											FragmentInvestmentRecordTzz.this.list.setVisibility(View.VISIBLE);
											hideError();
										}		
					     			 }else{		
					     				// An empty reply shows the no-data view only when nothing
					     				// was loaded before. An empty later page keeps the rows
					     				// already on screen.
					     				if(FragmentInvestmentRecordTzz.this.productList.size()==0){
											FragmentInvestmentRecordTzz.this.list.setVisibility(View.GONE);
											showNoData("\u60a8\u8fd8\u6ca1\u6709\u76f8\u5173\u7684\u8ba2\u5355!",ll);
										}else{
											FragmentInvestmentRecordTzz.this.list.setVisibility(View.VISIBLE);
											hideError();
										}
					     			 }
					        	 }else{
					        		 showMsg(statusMsg);
					        		 FragmentInvestmentRecordTzz.this.list.onRefreshComplete();
					        	 }
			     		     }else{
			     		    	 showMsg(statusMsg);
			     		    	 FragmentInvestmentRecordTzz.this.list.onRefreshComplete();
			     		     }
		            	 }catch (JSONException e) {
		            			showMsg("\u6570\u636e\u67e5\u8be2\u5931\u8d25\uff01");
		            			FragmentInvestmentRecordTzz.this.list.onRefreshComplete();
		            	 }
	            	}else{
		            	 // For an empty or null body, the rows already loaded are kept; the
		            	 // adapter is refreshed and the indicator stopped.
		            	 showMsg("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
	            		 mInvestmentRecordAdapte.notifyDataSetChanged();
		            	 list.onRefreshComplete();
	            	}
	            }  
	        };  
	 }
	
}
