/*
 * Shows the product list grouped into sections, with a pull-to-refresh control and an empty/error
 * state view. onCreate registers the fragment on the EventBus, and onCreateView builds the views
 * and sends the first request; a refresh gesture, ReloadEvent and KefuRefreshEvent all go through
 * loadProducts as well. showProducts turns a fetched ProductEntities into the shared products list
 * the adapter reads, putting a header row before each non-empty section, and then starts one
 * shared countdown timer when a product is waiting to go on sale. onDestroy unregisters from the
 * bus and cancels that timer.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ui.widget.EmptyStateView;
import com.brilanor.R;
import com.brilanor.android.brilanor.adapter.ProductAdapter;
import com.brilanor.android.brilanor.event.common.ReloadEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.KefuRefreshEvent;
import com.brilanor.android.brilanor.model.ProductEntities;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 理财产品列表
 */
public class FragmentProductList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * 内容布局
     */
    RefreshLayout refreshLayout;

    private ListView listView;
    ProductAdapter adapter;

    /**
     * Backing list for the adapter, holding header rows (isTitle true) and real products in
     * display order.
     */
    private ArrayList<ProductEntities.Product> products = new ArrayList<>();

    /**
     * 需要倒计时的产品列表
     */
    ArrayList<ProductEntities.Product> countDownProducts = new ArrayList<>();

    /***
     * 记录界面是显示还是不显示
     */
    boolean resumed = true;

    /**
     * At most one timer exists at a time; startCountDowns creates it and only onDestroy clears it.
     */
    CountDownTimer countDownTimer; //刷新倒计时的timer

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // lifetime, even while its view is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_product_list, container, false);
        initViews(layout);
        return layout;
    }

    public void initViews(View view) {

        TextView titleText = (TextView) view.findViewById(R.id.title);
        titleText.setText("理财产品");

        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        listView = (ListView) view.findViewById(R.id.list_product_list);
        adapter = new ProductAdapter(getActivity(), products);
        listView.setAdapter(adapter);

        // httpClient holds an EmptyStateView wrapped around the list for the loading, empty and
        // error states; retryListener is already set here because field initializers run when the
        // fragment is constructed.
        httpClient = new EmptyStateView(getActivity(), listView);
        httpClient.setOnRetryClickListener(retryListener);
        httpClient.setEmptyImage(R.drawable.icon_product_null);
        httpClient.setEmptyText("没有产品");
        httpClient.setErrorText("网络连接失败");
        httpClient.setErrorImage(R.drawable.icon_network_failure);
        httpClient.setLoadingImage(R.drawable.loading_1);
        httpClient.setLoadingText("");

        httpClient.show();

        loadProducts();
    }

    @Override
    public void onRefresh() {

        loadProducts();
    }

    // ====================================================================================================
    // => 加载理财产品列表

    /**
     * 加载理财产品列表
     */
    public void loadProducts() {

        // The spinner is turned on before every request, including the first one sent from
        // initViews.
        refreshLayout.setRefreshing(true);
        // 初始化请求参数
        HashMap<String, String> map = RequestParams.createBaseParams();
        map.put("method", "mz.app.product.list");
        // The session id is sent only when a non-empty one is stored; otherwise the parameter is
        // left out.
        if (SpUtils.getString(app, "sessionId") != null && !SpUtils.getString(app, "sessionId").equals("")) {
            map.put("sessionId", SpUtils.getString(app, "sessionId"));
        }
        // The signature is computed over the map as it stands, so "sign" must be the last entry
        // added.
        map.put("sign", SignUtils.sign(map, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.requestQueue, map, new ProductListCallback(this), "mz.app.product.list");
    }

    public void showProducts(ProductEntities products) {

        ArrayList<ProductEntities.Product> modelProducts = new ArrayList<>();
        ArrayList<ProductEntities.Product> xinshouProducts = new ArrayList<>();
        ArrayList<ProductEntities.Product> completeProducts = new ArrayList<>();
        // Type 0 goes to 新手专享, 1 to 正在热售 and 2 to 募集完成; any other type is dropped.
        if (products.list != null && products.list.size() > 0) {

            for (int i = 0; i < products.list.size(); ++i) {

                if (products.list.get(i).getType() == 2) {

                    completeProducts.add(products.list.get(i));

                } else if (products.list.get(i).getType() == 0) {

                    xinshouProducts.add(products.list.get(i));

                } else if (products.list.get(i).getType() == 1) {

                    modelProducts.add(products.list.get(i));
                }
            }
        }

        // 如果三个都为空
        if (modelProducts.size() == 0 && xinshouProducts.size() == 0 && completeProducts.size() == 0) {
            // When no product falls into any section, the current list is kept rather than
            // cleared, so an empty reply does not wipe the rows already shown.
            ;
        } else {

            // For example, types [1, 0, 2, 1] become 新手专享, the type 0 product, 正在热售, both type 1
            // products in their original order, 募集完成, then the type 2 product, giving seven rows.
            this.products.clear();

            // 新手专享
            if (xinshouProducts.size() != 0) {

                ProductEntities.Product product = new ProductEntities.Product();
                product.isTitle = true;
                product.title = "新手专享";
                this.products.add(product);
                this.products.addAll(xinshouProducts);
            }

            // 正在热售
            if (modelProducts.size() != 0) {

                ProductEntities.Product product = new ProductEntities.Product();
                product.isTitle = true;
                product.title = "正在热售";
                this.products.add(product);
                this.products.addAll(modelProducts);
            }


            if (completeProducts.size() != 0) {

                ProductEntities.Product product = new ProductEntities.Product();
                product.isTitle = true;
                product.title = "募集完成";
                this.products.add(product);
                this.products.addAll(completeProducts);
            }
        }

        adapter.notifyDataSetChanged();
        // Countdown candidates are collected again after every refresh.
        startCountDowns();
    }

    /**
     * 启动倒计时
     */
    private void startCountDowns() {
        // Only products in booking state (sell -1) with time remaining are tracked.
        countDownProducts.clear();

        for (ProductEntities.Product product : products) {

            if (product.getSell() == -1 && product.getCountDown() > 0) {
                countDownProducts.add(product);
            }
        }

        // A timer is created only when none exists, so later refreshes reuse the running one;
        // Integer.MAX_VALUE milliseconds is about 24.8 days of one-second ticks.
        if (!countDownProducts.isEmpty() && countDownTimer == null) {
            countDownTimer = new CountDownListTimer(this, Integer.MAX_VALUE, 1000);
            countDownTimer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // resumed starts true and is flipped here and in onResume to track whether the fragment is
        // in the foreground.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Runs on the main thread because loadProducts touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadEvent event) {
        loadProducts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KefuRefreshEvent event) {
        loadProducts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            // Cancelled so no more ticks fire after destruction, and nulled so startCountDowns
            // would build a fresh timer.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /****
     * 重试监听
     */
    private View.OnClickListener retryListener = new RetryListener(this);
}
