/*
 * Shows three product sections, each made of a title and a list backed by its own array and
 * adapter, all filled from one request. The request is sent when the view is created and on each
 * swipe refresh. Results arrive at onFinancialListNewNewNewListener, which the fragment registers
 * with the application object in onCreate and clears in onDestroy. For each section the callback
 * either fills the list and sizes it to its rows, or hides the section when its data is null or
 * empty. Tapping a row opens a product detail screen chosen by the row's model id, and a button
 * under the third section opens a separate history list.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ViewUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brilanor.R;
import com.brilanor.adapter.ProductListAdapter;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentProductsList extends BaseFragment implements MZApplication.FinancialListNewNewNewListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView text_title_xs,text_title_rs,text_title_sq;
    private ListView list_rs,list_xs,list_sq;
    private LinearLayout ll;
    private SwipeRefreshLayout swipe_container;
    /**
     * Each list is handed to its adapter below and then refilled in place, so the adapter sees the
     * new rows after notifyDataSetChanged.
     */
    private ArrayList<ProductBean> product_list_xs = new ArrayList<ProductBean>();
    private ArrayList<ProductBean> product_list_rs = new ArrayList<ProductBean>();
    private ArrayList<ProductBean> product_list_sq = new ArrayList<ProductBean>();
    private ProductListAdapter mProductListAdapter_xs,mProductListAdapter_rs,mProductListAdapter_sq;
    /**
     * Shown and hidden together with the third section's title and list.
     */
    private TextView btn_sq_more;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before onCreateView sends the first request, so the reply has a
        // receiver.
        app.setFinancialListNewNewNewListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-level analytics start on resume and end on pause, both under the same page name.
        MobclickAgent.onPageStart("FragmentProductsList");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentProductsList");
    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown so the application no longer holds this fragment as its
        // listener.
        app.setFinancialListNewNewNewListener(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ll = (LinearLayout) inflater.inflate(R.layout.fragment_productslist, container, false);

        TextView title = (TextView) ll.findViewById(R.id.title);
        title.setText("理财产品");

        swipe_container = (SwipeRefreshLayout) ll.findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.app_red_new);
        swipe_container.setOnRefreshListener(this);
        text_title_xs = (TextView) ll.findViewById(R.id.text_title_xs);
        list_xs = (ListView) ll.findViewById(R.id.list_xs);
        
        text_title_rs = (TextView) ll.findViewById(R.id.text_title_rs);
        list_rs = (ListView) ll.findViewById(R.id.list_rs);
        
        text_title_sq = (TextView) ll.findViewById(R.id.text_title_sq);
        list_sq = (ListView) ll.findViewById(R.id.list_sq);
        btn_sq_more = (TextView) ll.findViewById(R.id.btn_sq_more);
        btn_sq_more.setOnClickListener(this);
        
        mProductListAdapter_xs  = new ProductListAdapter(getActivity(), product_list_xs);
        list_xs.setAdapter(mProductListAdapter_xs);
        
        mProductListAdapter_rs  = new ProductListAdapter(getActivity(), product_list_rs);
        list_rs.setAdapter(mProductListAdapter_rs);
        
        mProductListAdapter_sq  = new ProductListAdapter(getActivity(), product_list_sq);
        list_sq.setAdapter(mProductListAdapter_sq);
        // Model id 9 opens ActivityProductInforSeven and 7 opens ActivityProductInfo, each given
        // the product id, its sale status and a back label. Tapping a row with any other model id
        // does nothing.
        list_xs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if(product_list_xs.get(position).getModelId() == 9){
            		Intent toActivityProductInforSeven = new Intent(getActivity(),ActivityProductInforSeven.class);
    				toActivityProductInforSeven.putExtra("id", product_list_xs.get(position).getId());
    				toActivityProductInforSeven.putExtra("sale_status", product_list_xs.get(position).getSaleStatus());
    				toActivityProductInforSeven.putExtra("back", "产品列表");
    				getActivity().startActivity(toActivityProductInforSeven);
            	}else if(product_list_xs.get(position).getModelId() == 7){
            		Intent toActivityProductInfor = new Intent(getActivity(),ActivityProductInfo.class);
    				toActivityProductInfor.putExtra("id", product_list_xs.get(position).getId());
    				toActivityProductInfor.putExtra("sale_status", product_list_xs.get(position).getSaleStatus());
    				toActivityProductInfor.putExtra("back", "产品列表");
    				getActivity().startActivity(toActivityProductInfor);
            	}
            }
        });
        // Same routing as the first list, reading from product_list_rs.
        list_rs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if(product_list_rs.get(position).getModelId() == 9){
            		Intent toActivityProductInforSeven = new Intent(getActivity(),ActivityProductInforSeven.class);
    				toActivityProductInforSeven.putExtra("id", product_list_rs.get(position).getId());
    				toActivityProductInforSeven.putExtra("sale_status", product_list_rs.get(position).getSaleStatus());
    				toActivityProductInforSeven.putExtra("back", "产品列表");
    				getActivity().startActivity(toActivityProductInforSeven);
            	}else if(product_list_rs.get(position).getModelId() == 7){
            		Intent toActivityProductInfor = new Intent(getActivity(),ActivityProductInfo.class);
    				toActivityProductInfor.putExtra("id", product_list_rs.get(position).getId());
    				toActivityProductInfor.putExtra("sale_status", product_list_rs.get(position).getSaleStatus());
    				toActivityProductInfor.putExtra("back", "产品列表");
    				getActivity().startActivity(toActivityProductInfor);
            	}
            }
        });
        // Same routing again, reading from product_list_sq.
        list_sq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if(product_list_sq.get(position).getModelId() == 9){
            		Intent toActivityProductInforSeven = new Intent(getActivity(),ActivityProductInforSeven.class);
    				toActivityProductInforSeven.putExtra("id", product_list_sq.get(position).getId());
    				toActivityProductInforSeven.putExtra("sale_status", product_list_sq.get(position).getSaleStatus());
    				toActivityProductInforSeven.putExtra("back", "产品列表");
    				getActivity().startActivity(toActivityProductInforSeven);
            	}else if(product_list_sq.get(position).getModelId() == 7){
            		Intent toActivityProductInfor = new Intent(getActivity(),ActivityProductInfo.class);
    				toActivityProductInfor.putExtra("id", product_list_sq.get(position).getId());
    				toActivityProductInfor.putExtra("sale_status", product_list_sq.get(position).getSaleStatus());
    				toActivityProductInfor.putExtra("back", "产品列表");
    				getActivity().startActivity(toActivityProductInfor);
            	}
            }
        });
        // Called last so that swipe_container and the adapters already exist when the spinner is
        // shown and the request is sent.
        goToRefreash();
        return ll;
    }

    @Override
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                closeDialog();
                swipe_container.setRefreshing(false);
            }
        };
    }

    @Override
    public void onFinancialListNewNewNewListener(boolean success, String msg, 
    		String tag_xs,int tagIndex_xs,ArrayList<ProductBean> productsXs,
    		String tag_rs,int tagIndex_rs,ArrayList<ProductBean> productsRs,
    		String tag_sq,int tagIndex_sq,ArrayList<ProductBean> productsSq) {
        // The dialog and spinner stop first, whether or not the reply carries data.
        closeDialog();
        swipe_container.setRefreshing(false);
        // A null tag leaves the previous title text in place; visibility is decided separately
        // from the product list below.
        if (tag_xs!=null)
        	text_title_xs.setText(tag_xs);
        
        // Null and empty both hide the title and list, and old rows stay in product_list_xs but
        // out of sight. A non-empty reply replaces the rows entirely.
        if (productsXs!=null){
        	if(productsXs.size()>0){
            	text_title_xs.setVisibility(View.VISIBLE);
            	list_xs.setVisibility(View.VISIBLE);
            	product_list_xs.clear();
            	product_list_xs.addAll(productsXs);
        		mProductListAdapter_xs.notifyDataSetChanged();
                // Sets the list height to the sum of its rows so the whole section is laid out at
                // full length instead of scrolling inside its own bounds.
                ViewUtils.setListViewHeightBasedOnChildren(list_xs);
        	}else{
            	text_title_xs.setVisibility(View.GONE);
            	list_xs.setVisibility(View.GONE);
        	}
        }else{
        	text_title_xs.setVisibility(View.GONE);
        	list_xs.setVisibility(View.GONE);
        }
        
        if (tag_rs!=null)
        	text_title_rs.setText(tag_rs);
        
        // Same handling as the first section, applied to the second.
        if (productsRs!=null){
        	if(productsRs.size()>0){
        		text_title_rs.setVisibility(View.VISIBLE);
        		list_rs.setVisibility(View.VISIBLE);
            	product_list_rs.clear();
            	product_list_rs.addAll(productsRs);
        		mProductListAdapter_rs.notifyDataSetChanged();
                ViewUtils.setListViewHeightBasedOnChildren(list_rs);
        	}else{
        		text_title_rs.setVisibility(View.GONE);
        		list_rs.setVisibility(View.GONE);
        	}
        }else{
    		text_title_rs.setVisibility(View.GONE);
    		list_rs.setVisibility(View.GONE);
        }
        
        if (tag_sq!=null)
        	text_title_sq.setText(tag_sq);
        
        // Same handling again, except that the more button also follows the section's visibility.
        if (productsSq!=null){
        	if(productsSq.size()>0){
        		text_title_sq.setVisibility(View.VISIBLE);
        		list_sq.setVisibility(View.VISIBLE);
        		btn_sq_more.setVisibility(View.VISIBLE);
            	product_list_sq.clear();
            	product_list_sq.addAll(productsSq);
        		mProductListAdapter_sq.notifyDataSetChanged();
                ViewUtils.setListViewHeightBasedOnChildren(list_sq);
        	}else{
        		text_title_sq.setVisibility(View.GONE);
        		list_sq.setVisibility(View.GONE);
        		btn_sq_more.setVisibility(View.GONE);
        	}
        }else{
    		text_title_sq.setVisibility(View.GONE);
    		list_sq.setVisibility(View.GONE);
    		btn_sq_more.setVisibility(View.GONE);
        }
    }

	@Override
	public void onClick(View v) {
		// Only btn_sq_more is given this listener; any other id falls through to the empty
		// default.
		switch (v.getId()) {
		case R.id.btn_sq_more:
			// Uses the application object as the Intent's context, while the launch itself goes
			// through the fragment.
			Intent to = new Intent(app, ActivityProductListHistory.class);
	        startActivity(to);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		httpRequestForPost(new HashMap(), MZApplication.FinancialListNewNewNewListener, MZApplication.FinancialListNewNewNewListener);
	}

	/**
	 * For a refresh started in code, turns the spinner on itself, because setRefreshing(true) does
	 * not call onRefresh. It then sends the same empty-parameter request.
	 */
	public void goToRefreash() {
        swipe_container.setRefreshing(true);
        httpRequestForPost(new HashMap(), MZApplication.FinancialListNewNewNewListener, MZApplication.FinancialListNewNewNewListener);
	}

}
