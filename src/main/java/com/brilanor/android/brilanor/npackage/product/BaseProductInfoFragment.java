/*
 * Shows one product's details in a fragment. onCreate takes the Product from the "param" argument.
 * onCreateView inflates the layout, then setupViews finds the views and setupData wires the list
 * scroll and more-button listeners and passes the product to updateProductInfo. bindProductInfo
 * swaps in a new product and switches between the two layouts by product type. A
 * CountDownTextTimer kept in countDownTimer writes the remaining time into a TextView and posts a
 * BookingFinishEvent when it ends; onDestroy stops it through cancelCountDown.
 */
package com.brilanor.android.brilanor.npackage.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.model.BookingFinishEvent;
import com.brilanor.android.brilanor.model.InfoItem;
import com.brilanor.android.brilanor.model.ProductEntities;
import com.brilanor.android.brilanor.util.TimeFormatUtils;
import com.brilanor.android.brilanor.view.ActivityProductInfo;
import com.brilanor.android.brilanor.view.ActivityProductInfoMore;
import com.brilanor.android.brilanor.view.BaseFragment;
import com.brilanor.android.brilanor.view.myview.NumberProgressBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class BaseProductInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public SwipeRefreshLayout refreshLayout;
    public TextView activityText;

    protected LinearLayout bookingCountdownLayout;
    protected TextView bookingCountdownText;
    protected LinearLayout displayLayout;
    protected TextView displayText1;
    protected TextView displayText2;
    protected TextView productYieldText;
    protected TextView productDataText;

    protected NumberProgressBar productProgress;
    protected ListView listView;
    protected LinearLayout ttyLayout;
    protected LinearLayout bftLayout;
    protected TextView moreButton;

    /**
     * Set from the "param" argument in onCreate or by setProductInfo; openMoreActivity reads its
     * id and URLs, so it must be non-null before that runs.
     */
    protected ProductEntities.Product productInfo;

    /**
     * Emptied by onRefresh.
     */
    protected ArrayList<InfoItem> products = new ArrayList<InfoItem>();
    protected CommonAdapter<InfoItem> adapter = null;

    /**
     * Holds the running countdown so cancelCountDown can stop it; a timer not stored here is not
     * cancelled when the fragment is destroyed.
     */
    protected BaseProductInfoFragment.CountDownTextTimer countDownTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, productInfo stays null until setProductInfo or bindProductInfo sets
        // it.
        if (getArguments() != null) {
            productInfo = (ProductEntities.Product) getArguments().getSerializable("param");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cast to LinearLayout, so the layout's root element must be one.
        LinearLayout fragView = (LinearLayout) inflater.inflate(R.layout.fragment_product_info, container, false);
        // Views must be looked up first, because setupData uses refreshLayout, listView and
        // moreButton.
        setupViews(fragView);
        setupData(fragView);
        return fragView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown here keeps onFinish from writing to the view or posting a finish
        // event after the fragment is gone.
        cancelCountDown();
    }

    public void setupViews(View rootView) {
        initViews(rootView);
    }

    /**
     * Opens the more-details screen, passing the product id and both detail URLs as extras.
     */
    final void openMoreActivity() {
        Intent intent = new Intent(getActivity(), ActivityProductInfoMore.class);
        intent.putExtra("productId", productInfo.getProductId());
        intent.putExtra("detailUrl",productInfo.getDetailUrl());
        intent.putExtra("riskDetailUrl", productInfo.getRiskDetailUrl());
        startActivity(intent);
    }
    public void setupData(View view) {
        // The spinner starts on, and only onRefresh in this class turns it off again.
        refreshLayout.setRefreshing(true);
        listView.setOnScrollListener(new ProductScrollListener(this));
        updateProductInfo(productInfo);
        moreButton.setOnClickListener(new ProductClickListener(this));
    }
    public void initViews(View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        refreshLayout.setEnabled(false); // 不允许下拉刷新
        // While refreshing, the spinner cycles through these four colours.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);


        activityText = (TextView) rootView.findViewById(R.id.text_activity);  //活动横幅

        bookingCountdownLayout = (LinearLayout) rootView.findViewById(R.id.ll_bookingcountdown); //约标有效期
        bookingCountdownText = (TextView) rootView.findViewById(R.id.text_bookingcountdown);
        displayLayout = (LinearLayout) rootView.findViewById(R.id.ll_display);
        displayText1 = (TextView) rootView.findViewById(R.id.text_display_1); //显示状态
        displayText2 = (TextView) rootView.findViewById(R.id.text_display_2); //其他状态显示文字
        productYieldText = (TextView) rootView.findViewById(R.id.text_product_yield); //收益率

        productDataText = (TextView) rootView.findViewById(R.id.text_product_data); //投资情况

        productProgress = (NumberProgressBar) rootView.findViewById(R.id.pb_product_progress); //进度条（产品）
        productProgress.setVisibility(View.INVISIBLE);  //默认情况下进度条不显示
        ttyLayout = (LinearLayout) rootView.findViewById(R.id.ll_tty);
        ttyLayout.setVisibility(View.VISIBLE);  //默认显示体验标
        bftLayout = (LinearLayout) rootView.findViewById(R.id.ll_bft);
        listView = (ListView) rootView.findViewById(R.id.list_system);

    }
    /**
     * Empty in this class, so the calls from setupData and bindProductInfo change nothing unless a
     * subclass overrides this method.
     */
    public void updateProductInfo(ProductEntities.Product product) {

    }
    public void setProductInfo(ProductEntities.Product product) {
        this.productInfo = product;

    }
    /**
     * Stores the product, lets updateProductInfo show it, then picks which of the two layouts is
     * visible.
     */
    public void bindProductInfo(ProductEntities.Product product) {

        setProductInfo(product);
        updateProductInfo(product);

        // Type 3 shows ttyLayout and hides bftLayout; any other type, for example 1, does the
        // reverse.
        if (product.getProductType() == 3) {
            ttyLayout.setVisibility(View.VISIBLE);
            bftLayout.setVisibility(View.GONE);
        } else {
            ttyLayout.setVisibility(View.GONE);
            bftLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shrinks only the last character to half size: for "8.5%", "8.5" stays full size and "%" is
     * drawn at 0.5x. The text needs at least one character, since an empty string gives a start
     * index of -1.
     */
    public Spannable makeSmallSuffixSpan(String text) {
        Spannable span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(0.5f), span.length() - 1, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Switches the layouts in the same way as bindProductInfo, but without touching the stored
     * product.
     */
    public void showTtyLayout() {
        ttyLayout.setVisibility(View.VISIBLE);
        bftLayout.setVisibility(View.GONE);
    }

    public void showBftLayout() {
        ttyLayout.setVisibility(View.GONE);
        bftLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        products.clear();
        refreshLayout.setRefreshing(false);

        ((ActivityProductInfo) getActivity()).updateButtons();
    }

    protected void cancelCountDown() {
        // The null check makes repeated calls do nothing, and clearing the field lets a new timer
        // be stored later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Counts down at a fixed interval and writes each tick's remaining time, formatted by
     * TimeFormatUtils, into the given TextView. On finish it clears the text and posts a
     * BookingFinishEvent to the default EventBus.
     */
    public static class CountDownTextTimer extends CountDownTimer {

        TextView textView;

        /**
         * Both durations are in milliseconds: the total time, then the gap between ticks.
         */
        public CountDownTextTimer(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onFinish() {
            textView.setText("");
            // Subscribers on the default bus get this after the text has been cleared.
            EventBus.getDefault().post(new BookingFinishEvent());
        }

        @Override
        public void onTick(long millisUntilFinished) {

            String text = TimeFormatUtils.formatCountDown(millisUntilFinished, 1);
            textView.setText(text);
        }
    }
}
