/*
 * Fills in the product detail screen on top of BaseProductInfoFragment, like
 * FragmentProductInfoBFT but with JbyProductAdapter, two info rows and no progress animation.
 * updateProductInfo stops the refresh spinner, calls loadProductActivity for JbyActivityCallback,
 * and restarts the booking countdown when sell is -1. It then writes yield and term and sets the
 * bonus lines from plus, incomePlus, unitGrow and the login state.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.InfoItem;
import com.brilanor.android.brilanor.model.ProductDetail.Product;
import com.brilanor.android.brilanor.npackage.product.BaseProductInfoFragment;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;

import java.util.HashMap;

public class FragmentProductInfoJBY extends BaseProductInfoFragment {

    /**
     * Creates the fragment with the product stored as a Serializable under the key "param" in its
     * arguments.
     */
    public static BaseProductInfoFragment newInstance(Product productInfo) {
        BaseProductInfoFragment fragment = new FragmentProductInfoJBY();
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", productInfo);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void setupViews(View layout) {
        super.setupViews(layout);

        // Runs after super.setupViews; updateProductInfo later refreshes this adapter and resizes
        // listView.
        adapter = new JbyProductAdapter(this,getActivity(), products,
                R.layout.layout_listview_item);
        listView.setAdapter(adapter);

        moreButton = (TextView) layout.findViewById(R.id.btn_product_more);

        // Calls showBftLayout, the same call FragmentProductInfoBFT makes.
        showBftLayout();
    }

    /**
     * 更新标的详情
     */
    @Override
    public void updateProductInfo(Product product) {
        refreshLayout.setRefreshing(false);

        loadProductActivity(product.getProductId());

        // A sell value of -1 shows the booking countdown; any other value hides it.
        if (product.getSell() == -1) {
            bookingCountdownLayout.setVisibility(View.VISIBLE);

            // The previous timer is cancelled before a new one is created, so only one timer
            // writes bookingCountdownText.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

//            设置倒计时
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

        // With plus 0 only the growth line can show, and only when unitGrow is positive. Otherwise
        // the member-yield line also needs incomePlus > 0 and a login.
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

        // Each call appends two rows to products, interest method and income method; the amount
        // and raising-period rows of the BFT screen are not added here.
        InfoItem pro = new InfoItem();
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
    }

    /**
     * Requests activity info for productId, signing after productId has been put in, and posts to
     * app.requestQueue. JbyActivityCallback gets the reply.
     */
    public void loadProductActivity(int productId) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.product.activity.get");
        params.put("productId", "" + productId);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.requestQueue, params, new JbyActivityCallback(this), "mz.app.product.activity.get");
    }



}
