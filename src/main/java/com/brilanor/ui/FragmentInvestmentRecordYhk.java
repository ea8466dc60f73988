/*
 * Shows a pull-to-refresh list of type 3 investment records from the APP_getMyInvests endpoint.
 * Pull-down loads page 1 and pull-up loads the page after the stored page, both with the stored
 * pageSize. Replies pass through responseListener, which decrypts them, builds ProductBean rows
 * and merges them into productList, the list the adapter was built with. onFreash registers this
 * fragment with app as the InvestmentRecord receiver and starts a refresh, and onInvestmentRecord
 * merges the rows that arrive through that callback. onFreash uses the list set in init, so it can
 * only run after onCreateView. Tapping a row opens ActivityInvestmentInfo for that record.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.brilanor.adapter.InvestmentRecordYhkAdapte;
import com.brilanor.aes.AES;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInvestmentRecordYhk extends BaseFragment implements MZApplication.InvestmentRecord {
	
	/**
	 * The adapter is built with this same list object in init; the code only clears and appends to
	 * it, so notifyDataSetChanged redraws the current rows.
	 */
	private ArrayList<ProductBean> productList = new ArrayList<ProductBean>();
	
	private PullToRefreshListView list;
	private InvestmentRecordYhkAdapte mInvestmentRecordAdapte;
	private LinearLayout ll;
	/**
	 * Last page number the server reported. Pull-up requests page+1, so after page 2 it asks for
	 * 3.
	 */
	private int page=1;
	/**
	 * Sent on both pull-down and pull-up, so the first request asks for 100 rows. It is replaced
	 * by the server's pageSize after a merge that adds rows.
	 */
	private int pageSize = 100;
	/**
	 * Passed unchanged as the "type" extra to ActivityInvestmentInfo. The value differs from the
	 * "type" sent in requests.
	 */
	private int type=1;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	   
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in ll because showNoData and showError take it as their container.
		ll = (LinearLayout) inflater.inflate(R.layout.fragment_investment_record, null);
		init(ll);
		return ll;
	}

	public void onFreash(){
		// Registering before the refresh makes app send InvestmentRecord results to this fragment.
		// Ending any pending refresh first lets setRefreshing start a new one.
		app.setInvestmentRecord(this);
		list.onRefreshComplete();
		list.setRefreshing();
	}
	
	public void onResume() {
		super.onResume();
	}
	
	public void init(View view) {
		list = (PullToRefreshListView) view.findViewById(R.id.list);
		// BOTH enables pull down (reload page 1) and pull up (next page).
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				HashMap<String, String> hm=new HashMap<String, String>();
				hm.put("pageNo", "1");
				hm.put("pageSize", pageSize+"");
				hm.put("type", "3");				        //yhk为3
				
				httpRequestForPost(hm, MZApplication.APP_getMyInvests, "app.APP_getMyInvests", responseListener(), errorListener());	
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				HashMap<String, String> hm=new HashMap<String, String>();
				// The request number comes from the stored page, so it only moves forward once a
				// page with rows has been merged.
				hm.put("pageNo", (page+1)+"");
				hm.put("pageSize", pageSize+"");
				hm.put("type", "3");				        //yhk为3
				
				httpRequestForPost(hm, MZApplication.APP_getMyInvests, "app.APP_getMyInvests", responseListener(), errorListener());	
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent toActivityInvestmentInfo = new Intent(getActivity(), ActivityInvestmentInfo.class);  
				// Positions are offset by one because the library adds its loading header as row 0
				// of the inner ListView. Tapping the third data row gives position 3 and reads
				// productList index 2.
				toActivityInvestmentInfo.putExtra("partId", productList.get(arg2-1).getPartId());
				toActivityInvestmentInfo.putExtra("couponName", productList.get(arg2-1).getCouponName());
				toActivityInvestmentInfo.putExtra("type", type);
        		getActivity().startActivity(toActivityInvestmentInfo);
			}
		});
		
		mInvestmentRecordAdapte = new InvestmentRecordYhkAdapte(getActivity(), productList);
		ListView actualListView = list.getRefreshableView();
		// The adapter and context menu go on the inner ListView, because PullToRefreshListView
		// wraps it.
		registerForContextMenu(actualListView);
		actualListView.setAdapter(mInvestmentRecordAdapte);
		
		list.onRefreshComplete();
		// Starting a refresh in code makes the library call onPullDownToRefresh, so page 1 loads
		// when the view is built.
		list.setRefreshing();
	}

	@Override
	public void onInvestmentRecord(boolean success, String msg, ArrayList<ProductBean> list, int page, int pageSize, int totalItem, int totalPage) {
		this.closeDialog();
		this.list.onRefreshComplete();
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
			if(productList.size()==0){
				this.list.setVisibility(View.GONE);
				showNoData("\u60a8\u8fd8\u6ca1\u6709\u76f8\u5173\u7684\u8ba2\u5355!",ll);
			}
		}else{
			showMsg(msg);
		}
	}
	
	/**
	 * When the request fails, the list is hidden behind an error view in ll. Tapping that view
	 * shows the list again, starts a new refresh and hides the error view.
	 */
	public Response.ErrorListener errorListener() {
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
	 * A null or empty body counts as a connection failure. Any other body is decrypted, parsed and
	 * handled by its messageCode. A JSONException shows a failure message and ends the refresh.
	 */
	public Response.Listener<String> responseListener() {
		 return new Response.Listener<String>() {  
	            @Override  
	            public void onResponse(String response) {  	            	 
	            	if(response!=null && !response.equals("")){
		            	 try{
			            	 String decode_response = AES.getInstance().decrypt(response);
			     		     JSONObject result = new JSONObject(decode_response);
			     		     int messageCode = result.optInt("messageCode");
			     		     String statusCode = result.optString("statusCode");
			     		     String statusMsg = result.optString("statusMsg");
			     		     // -1 opens the login screen and 23 loads rows. Any other code,
			     		     // including a missing one (read as 0), shows the status message.
			     		     if(messageCode == -1){
			     		    	 // The dialog and indicator are cleared before the login screen
			     		    	 // opens, so neither is left running behind it.
			     		    	 closeDialog();
			     		    	 FragmentInvestmentRecordYhk.this.list.onRefreshComplete();
				                 Intent toActivityLogin = new Intent(getActivity(), ActivityLogin.class);  
				        		 getActivity().startActivity(toActivityLogin);
				        	 }else if(messageCode == 23){
				        		 JSONObject data = result.optJSONObject("data");
				        		 if(data!=null){
					        		 JSONObject pages = data.optJSONObject("pages");
					        		 // When pages is missing these stay 0. A p of 0 is not 1, so
					        		 // any rows would be appended, not replace the list.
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
									 // reached through FragmentInvestmentRecordYhk.this below.
									 JSONArray list = data.optJSONArray("list");
					        		 ArrayList<ProductBean> productList = new ArrayList<ProductBean>();				        	
					        		 if(list!=null && list.length()>0){
					        			 for (int i = 0; i < list.length(); i++) {
											JSONObject item = list.optJSONObject(i);
											ProductBean pb = new ProductBean();
											// Each field is read with an opt method, so a missing
											// key gives 0, an empty string, or NaN for optDouble
											// instead of throwing. The key redemptionTime fills
											// remainingTime and errorMsg fills benefitDesc.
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
					        		 
					     			 // The adapter is notified and the indicator stopped before
					     			 // the merge as well as after it, so an empty reply also ends
					     			 // the refresh.
					     			 mInvestmentRecordAdapte.notifyDataSetChanged();
					     			 FragmentInvestmentRecordYhk.this.list.onRefreshComplete();
					     			 if(productList.size() != 0 ){
					     				// A page-1 reply replaces everything: a pull-down with 30
					     				// rows after 200 leaves 30. Any other page is appended
					     				// after the existing rows.
					     				if(p==1){
					         				FragmentInvestmentRecordYhk.this.productList.clear();
					         				FragmentInvestmentRecordYhk.this.productList.addAll(productList);
					 					}else{
					 						FragmentInvestmentRecordYhk.this.productList.addAll(FragmentInvestmentRecordYhk.this.productList.size(), productList);
					 					}
					         			FragmentInvestmentRecordYhk.this.page = p;
										FragmentInvestmentRecordYhk.this.pageSize = ps;
										mInvestmentRecordAdapte.notifyDataSetChanged();
										FragmentInvestmentRecordYhk.this.list.onRefreshComplete();
										if(FragmentInvestmentRecordYhk.this.productList.size()==0){
											FragmentInvestmentRecordYhk.this.list.setVisibility(View.GONE);
											showNoData("\u60a8\u8fd8\u6ca1\u6709\u76f8\u5173\u7684\u8ba2\u5355!",ll);
										}else{
											FragmentInvestmentRecordYhk.this.list.setVisibility(View.VISIBLE);
											hideError();
										}
					     			 }else{
					     				// An empty reply leaves page and pageSize unchanged. It
					     				// shows the no-data view only when nothing was loaded
					     				// before; otherwise the existing rows stay visible.
					     				if(FragmentInvestmentRecordYhk.this.productList.size()==0){
											FragmentInvestmentRecordYhk.this.list.setVisibility(View.GONE);
											showNoData("\u60a8\u8fd8\u6ca1\u6709\u76f8\u5173\u7684\u8ba2\u5355!",ll);
										}else{
											FragmentInvestmentRecordYhk.this.list.setVisibility(View.VISIBLE);
											hideError();
										}
					     			 }
					        	 }
			     		     }else{
			     		    	 // Any messageCode other than -1 and 23 stops the dialog and
			     		    	 // indicator before showing the server's statusMsg.
			     		    	 closeDialog();
			     		    	 FragmentInvestmentRecordYhk.this.list.onRefreshComplete();
			     		    	 showMsg(statusMsg);
			     		     }
		            	 }catch (JSONException e) {
		            			showMsg("\u6570\u636e\u67e5\u8be2\u5931\u8d25\uff01");
		            			FragmentInvestmentRecordYhk.this.list.onRefreshComplete();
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
