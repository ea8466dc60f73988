/*
 * Fills in the product detail screen on top of BaseProductInfoFragment. setupViews installs
 * BftProductAdapter over the products list. updateProductInfo writes the booking countdown, yield,
 * term, bonus lines and four info rows, then animates the progress bar. Each update also calls
 * loadProductActivity, whose reply goes to BftActivityCallback. Two timers are owned here and are
 * cancelled before they are replaced: countDownTimer drives the booking text and progressTimer
 * drives the bar. progressTimer is also cancelled in onDestroy.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.InfoItem;
import com.brilanor.android.brilanor.model.ProductDetail.Product;
import com.brilanor.android.brilanor.npackage.product.BaseProductInfoFragment;
import com.brilanor.android.brilanor.util.FormatUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.view.myview.NumberProgressBar;

import java.util.HashMap;

public class FragmentProductInfoBFT extends BaseProductInfoFragment {

    ProgressCountDownTimer progressTimer;

    /**
     * Creates the fragment with the product stored as a Serializable under the key "param" in its
     * arguments.
     */
    public static BaseProductInfoFragment newInstance(Product productInfo) {
        BaseProductInfoFragment fragment = new FragmentProductInfoBFT();
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", productInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer set progress on the bar after the fragment is
        // destroyed.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public void setupViews(View layout) {
        super.setupViews(layout);

        // Runs after super.setupViews; updateProductInfo later refreshes this adapter and resizes
        // listView.
        adapter = new BftProductAdapter(this,getActivity(), products, R.layout.layout_listview_item);
        listView.setAdapter(adapter);

        moreButton = (TextView) layout.findViewById(R.id.btn_product_more);
        showBftLayout();
    }


    /**
     * 更新标的详情
     */
    @Override
    public void updateProductInfo(Product product) {
        // Stops any pull-to-refresh spinner once fresh product data arrives.
        refreshLayout.setRefreshing(false);

        loadProductActivity(product.getProductId());

        // A sell value of -1 shows the booking countdown; any other value hides it.
        if (product.getSell() == -1) {
            bookingCountdownLayout.setVisibility(View.VISIBLE);

            // The old timer is cancelled first so that two timers never write bookingCountdownText
            // at the same time.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

//      设置倒计时
            countDownTimer = new CountDownTextTimer(product.getCountDown(),
                    1000L, bookingCountdownText);
            countDownTimer.start();
        } else {
            bookingCountdownLayout.setVisibility(View.GONE);
        }
//        预期年化利率
        productYieldText.setText(makeSmallSuffixSpan(product.getMaxYearIncome() + "%"));
//      计息天数
        productDataText.setText(makeSmallSuffixSpan(product.getInterestLimit() + "天"));

        // With plus 0 the member-yield line is hidden, and the block shows only when unitGrow is
        // positive. Otherwise the member line also needs incomePlus > 0 and a login.
        if (product.getPlus() == 0) {
            displayLayout.setVisibility(View.GONE);
            displayText1.setVisibility(View.INVISIBLE);
            if (product.getUnitGrow() > 0) {
                displayLayout.setVisibility(View.VISIBLE);
                displayText2.setVisibility(View.VISIBLE);
                displayText2.setText("投资1元成长值 +" + product.getUnitGrow());
            } else {
                displayText2.setVisibility(View.INVISIBLE);
            }
        } else {
            if (product.getIncomePlus() > 0) {
                // When logged out, displayLayout and displayText1 keep the visibility they had
                // before.
                if (UserSession.getInstance().isLoggedIn()) {
                    displayLayout.setVisibility(View.VISIBLE);
                    displayText1.setVisibility(View.VISIBLE);
                    displayText1.setText("V" + product.getGrade() + "会员收益率 +" + product.getIncomePlus() + "%");

                }
                if (product.getUnitGrow() > 0) {
                    displayText2.setVisibility(View.VISIBLE);
                    displayText2.setText("投资1元成长值 +" + product.getUnitGrow());
                } else {
                    displayText2.setVisibility(View.INVISIBLE);
                }
            } else {
                if (product.getUnitGrow() > 0) {
                    displayLayout.setVisibility(View.VISIBLE);
                    displayText2.setVisibility(View.VISIBLE);
                    displayText2.setText("投资1元成长值 +" + product.getUnitGrow());
                    displayText1.setVisibility(View.INVISIBLE);
                } else {
                    // Neither bonus applies, so the whole block is hidden.
                    displayLayout.setVisibility(View.GONE);
                }
            }
        }

        // Each call appends four rows to products: amount, raising period, interest method and
        // income method.
        InfoItem pro = new InfoItem();
        pro.setTitle("项目金额");
        pro.setDescribe(
                FormatUtils.format(",###,##0", String.valueOf(product.getInvestTotalAmount())) + "元");
        products.add(pro);

        pro = new InfoItem();
        pro.setTitle("募集周期");
        pro.setDescribe(product.getSaleLimitName());
        products.add(pro);

        pro = new InfoItem();
        pro.setTitle("计息方式");
        pro.setDescribe(product.getValueDateName());
        products.add(pro);

        pro = new InfoItem();
        pro.setTitle("收益方式");
        pro.setDescribe(product.getIncomeWayName());
        products.add(pro);

        adapter.notifyDataSetChanged();
        // Sets the list's height from its rows so that every row shows without the list scrolling
        // on its own.
        cn.trinea.android.common.util.ViewUtils.setListViewHeightBasedOnChildren(listView);

        // 计算动画

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        // Any earlier animation was cancelled above; the new one runs for 2000 ms in 10 ms ticks
        // toward product.getProgress().
        productProgress.setVisibility(View.VISIBLE);
        progressTimer = new ProgressCountDownTimer(2000, 10, productProgress,
                product.getProgress());
        progressTimer.start();
    }

    /**
     * Requests activity info for productId, signing after productId has been put in. It posts to
     * app.requestQueue, not to app.serverUrl as the message lists do, and BftActivityCallback gets
     * the reply.
     */
    public void loadProductActivity(int productId) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.product.activity.get");
        params.put("productId", "" + productId);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.requestQueue, params, new BftActivityCallback(this), "mz.app.product.activity.get");

    }

    // 进度条计时器
    class ProgressCountDownTimer extends CountDownTimer {
        NumberProgressBar progressBar;
        /**
         * Target value the bar grows toward during the animation.
         */
        int rate = 0;

        public ProgressCountDownTimer(long millisInFuture, long countDownInterval,
                                      NumberProgressBar progressBar, int rate) {
            super(millisInFuture, countDownInterval);
            this.progressBar = progressBar;
            this.rate = rate;
        }

        @Override
        public void onFinish() {

            // The final value comes from productInfo, not from rate, so the bar ends on the stored
            // product's progress.
            progressBar.setProgress(productInfo.getProgress());

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed share of 2000 ms times rate. With rate 80 and 1000 ms left: 100 * 1000 * 80
            // / 200000 = 40. The long result is truncated to int after the division.
            int curProgress = (int) (100 * (2000 - millisUntilFinished) * rate / 200000);
            progressBar.setProgress(curProgress);
        }

    }
}
