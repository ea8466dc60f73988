/*
 * Lists the gold packages usable for the product whose id arrives as the "productId" extra, which
 * defaults to 0. updateButtons attaches GoldPackageAdapter over pkgList, adds
 * PackageScrollListener, and wraps the list in an EmptyStateView stored in appConfig that starts
 * in its loading state. requestUsablePackages sends a signed "mz.app.goldPackageUsable" request,
 * and UsablePackageCallback handles the response. onCreate itself starts no request.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.goldpackage.GoldPackage;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.utils.RequestParams;
import com.brilanor.android.brilanor.utils.SignUtils;
import com.brilanor.android.brilanor.utils.SpUtils;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;
import com.ui.widget.EmptyStateView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityGoldPkgListForProduct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, RefreshLayout.OnLoadListener {

    /* control */
    public TextView backButton, titleText;

    private ListView listView;
    RefreshLayout refreshLayout;

    CommonAdapter<GoldPackage> adapter;

    private int productId = 0;

    /**
     * The adapter is given this same list instance, so changes made to it are what the list shows.
     */
    ArrayList<GoldPackage> pkgList = new ArrayList<>();

    /**
     * Passed to the empty-state view as its retry action.
     */
    private View.OnClickListener retryListener = new PackageRetryListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goldpkg_list);
        productId = getIntent().getIntExtra("productId", 0);
        updateButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void updateButtons() {
        backButton = (TextView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.title);
        backButton.setOnClickListener(this);
        backButton.setText("返回");
        titleText.setText("金包");

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_refresh_goldpkg_list);
        // Disabling the layout turns off the pull gesture, so onRefresh does not run from the user
        // pulling down.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        listView = (ListView) findViewById(R.id.lv_goldlist);
        adapter = new GoldPackageAdapter(this, getContext(), pkgList, R.layout.layout_list_goldpcg_item);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new PackageScrollListener(this));
        // Loading is shown right away, and the error and empty texts are ready for when a later
        // callback switches the state.
        appConfig = new EmptyStateView(this, listView);
        appConfig.setRetryListener(retryListener);
        appConfig.setErrorText("网络连接失败");
        appConfig.setLoadingText("正在加载");
        appConfig.showLoading();
        appConfig.setEmptyText("没有产品");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 获取可用的金包
     */
    public void requestUsablePackages() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.goldPackageUsable");
        params.put("productId", productId + "");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        // The signature covers only the parameters already in the map, so any parameter added
        // after this line is not signed.
        params.put("sign", SignUtils.sign(params, "YOUR_SIGN_KEY"));
        HttpClient.request(app.serverUrl, params, new UsablePackageCallback(this), "logon");
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onRefresh() {
        requestUsablePackages();
        // The spinner is turned off right after the request call returns, not when the response
        // arrives.
        refreshLayout.setRefreshing(false);
    }
}
