/*
 * Shows a paged list of sold-out products. onCreate inflates the layout, and updateButtons wires
 * the header, refresh layout, list adapter, scroll listener and empty-state view, then calls
 * onRefresh to load the first page. Each page is requested by loadProducts with a signed parameter
 * map, and the response handler is built with this activity and the page number asked for.
 * Pull-to-refresh asks for page 1 and load-more asks for pageNo + 1, both with pageSize items.
 */
package com.brilanor.android.brilanor.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.entity.ProductEntities;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;
import com.todddavies.components.progressbar.ProgressWheel;
import com.ui.widget.EmptyStateView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityProductListHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RefreshLayout.OnLoadListener {

    private ListView productListView;
    public TextView backButton;
    public TextView titleView;

    RefreshLayout refreshLayout;

    CommonAdapter<ProductEntities.Product> adapter;
    /**
     * Backing data given to the adapter in updateButtons; it starts empty.
     */
    ArrayList<ProductEntities.Product> products = new ArrayList<>();

    /**
     * Gray tag drawables sit at indices 1 to 4; index 0 holds 0 rather than a drawable id.
     */
    int[] tagIcons = {0, R.drawable.icon_product_tag_xs_gray, R.drawable.icon_product_tag_jb_gray
            , R.drawable.icon_product_tag_hot_gray, R.drawable.icon_product_tag_member_gray};

    /**
     * Current page, starting at 1; load-more requests pageNo + 1, so its first request is for page
     * 2.
     */
    int pageNo = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list_history);

        updateButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateButtons() {
        backButton = (TextView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);
        backButton.setOnClickListener(this);
        backButton.setText("理财产品");
        titleView.setText("募集完成");

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        // Turns off the pull gesture, so the first load comes from the direct onRefresh call at
        // the end of this method.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        productListView = (ListView) findViewById(R.id.list_product_list);

        adapter = new ProductListHistoryAdapter(this, this, products, R.layout.layout_product_list_item);
        productListView.setAdapter(adapter);

        productListView.setOnScrollListener(new ProductListHistoryScrollListener(this));

        // Loading, error and empty states for the list; showLoading is called at once, so the
        // loading text and image appear before any response. The retry listener is already set
        // because field initializers run when the activity is constructed, before onCreate.
        appConfig = new EmptyStateView(this, productListView);
        appConfig.setRetryListener(clickListener2);
        appConfig.setErrorText("网络连接失败");
        appConfig.setLoadingText("正在加载");
        appConfig.setLoadingImage(R.drawable.loading_1);
        appConfig.showLoading();
        appConfig.setEmptyImage(R.drawable.icon_product_null);
        appConfig.setEmptyText("没有产品");

        onRefresh();
    }


    /**
     * Greys and shrinks only the last character: "8.5%" keeps "8.5" as it is and draws "%" in
     * #cccccc at 24 px. The text must be non-empty, since an empty string gives the span range -1
     * to 0.
     */
    static Spannable styleLastChar(String text) {
        SpannableString builder = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#cccccc"));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(24);
        builder.setSpan(foregroundColorSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    public void loadProducts(int queryPageNo, int queryPageSize) {

        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.product.list.sold");
        if (UserSession.getInstance().isLoggedIn()) {
            params.put("sessionId", UserSession.getInstance().getSessionId());
        }

        params.put("pageNo", "" + queryPageNo);
        params.put("pageSize", "" + queryPageSize);
        // The sign is computed from the map as filled so far, so it is put after pageNo and
        // pageSize.
        params.put("sign", SignUtils.sign(params, "YOUR_SIGN_KEY"));

        HttpClient.request(app.httpClient, params, new ProductListHistoryResponseHandler(this, queryPageNo), "mz.app.product.list.sold");
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1, whatever pageNo is; the refreshing indicator is cleared as soon
        // as loadProducts returns.
        loadProducts(1, pageSize);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void hasTitleView() {
        // Load-more: with pageNo 1 this requests page 2 of 20 items. pageNo itself is not changed
        // here, and the loading flag is cleared right after the call.
        loadProducts(pageNo + 1, pageSize);
        refreshLayout.setLoading(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * An inner class, so onFinish can reach the activity's getResources. Ticks are ignored; only
     * the end of the countdown changes the wheel, setting its text and turning it gray.
     */
    class SoldCountDownTimer extends CountDownTimer {

        ProgressWheel progressWheel;
        int count = 0;

        public SoldCountDownTimer(long millisInFuture, long countDownInterval, ProgressWheel progressWheel, int i) {
            super(millisInFuture, countDownInterval);
            this.progressWheel = progressWheel;
            count = i;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            progressWheel.setText("售罄");
            progressWheel.setTextColor(getResources().getColor(R.color.app_gray));
        }
    }


    private View.OnClickListener clickListener2 = new ProductListHistoryRetryListener(this);

}
