/*
 * Shows the detail screen for one product whose term is displayed as a base number of days plus n.
 * newInstance stores the product in the fragment's arguments under "param". setupViews binds the
 * help text, list adapter and more button, and setupData then attaches the click handlers, so
 * setupViews has to run first or helpTextView is still null. updateProductInfo fills the headline
 * numbers, the booking countdown, the member-bonus lines and three info rows, and also calls
 * loadProduct for the same product id. A tap on the third list row opens ActivityProductInfoMore,
 * and a tap on the help text opens a web page whose address comes from stored config.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.ProductEntities;
import com.brilanor.android.brilanor.model.ProductInfoItem;
import com.brilanor.android.brilanor.npackage.product.BaseProductInfoFragment;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;

import java.util.HashMap;

/**
 * TTY 类产品详情
 */
public class FragmentProductInfoTTY extends BaseProductInfoFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * 实例化一个产品详情 页面
     *
     * @param product 产品详情
     * @return 返回一个产品详情 Fragment
     */
    public static BaseProductInfoFragment newInstance(ProductEntities.Product product) {

        // Returned as the base type so callers can handle every product detail variant the same
        // way; putSerializable requires the product to be Serializable.
        BaseProductInfoFragment fragment = new FragmentProductInfoTTY();
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", product);
        fragment.setArguments(bundle);

        return fragment;
    }

    TextView helpTextView;

    @Override
    public void setupData(View view) {

        super.setupData(view);

        // helpTextView is assigned only in setupViews, so this method must run after it.
        listView.setOnItemClickListener(this);
        helpTextView.setVisibility(View.VISIBLE);
        helpTextView.setOnClickListener(this);
    }

    @Override
    public void setupViews(View view) {

        super.setupViews(view);

        // +n 详情
        helpTextView = (TextView) view.findViewById(R.id.tv_help_seven);

        // 初始化列表数据 及 adapter
        adapter = new ProductInfoAdapter(this, getActivity(), products, R.layout.layout_listview_item);
        // The adapter shares the products list, so rows added later in updateProductInfo appear
        // once notifyDataSetChanged is called.
        listView.setAdapter(adapter);
        moreButton = (TextView) view.findViewById(R.id.btn_product_more);
        showTtyLayout();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position) {

            // Position 2 is the third row; it passes the product id, both detail URLs and fragid 1
            // to the next screen.
            case 2: {

                Intent intent = new Intent(getActivity(), ActivityProductInfoMore.class);
                intent.putExtra("productId", productInfo.getProductId());
                intent.putExtra("detailUrl", productInfo.getDetailUrl());
                intent.putExtra("riskDetailUrl", productInfo.getRiskDetailUrl());
                intent.putExtra("fragid", 1);
                startActivity(intent);
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // 点击 + n 按钮
            case R.id.tv_help_seven: {

                Intent intent = new Intent(getActivity(), ActivityWebView.class);
                // %d accepts only integral values, so getInterestLimit must return an integer
                // type; a limit of 7 gives the title "7+n是什么".
                intent.putExtra("title", String.format("%d+n是什么", productInfo.getInterestLimit()));
                // The address is read from stored config under "n7Url" on every click, so it
                // follows the latest saved value.
                intent.putExtra("url", SpUtils.readConfig(app, "n7Url"));
                startActivity(intent);
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void updateProductInfo(ProductEntities.Product product) {

        // The pull-to-refresh spinner stops as soon as product data arrives.
        refreshLayout.setRefreshing(false);

        loadProduct(product.getProductId());

        // A sell state of -1 shows the booking countdown; any running timer is cancelled first so
        // two timers never write to the same text view.
        if (product.getSell() == -1) {

            bookingCountdownLayout.setVisibility(View.VISIBLE);
            if (countDownTimer != null) countDownTimer.cancel();
            countDownTimer = new CountDownTextTimer(product.getCountDown(), 1000, bookingCountdownText);
            countDownTimer.start();
        } else {
            bookingCountdownLayout.setVisibility(View.GONE);
        }

        // For example, a maximum yearly income of 8.5 becomes "8.5%", and an interest limit of 7
        // becomes "7+n天".
        productYieldText.setText(makeSmallSuffixSpan(product.getMaxYearIncome() + "%"));
        productDataText.setText(makeSmallSuffixSpan(product.getInterestLimit() + "+n天"));

        helpTextView.setText(String.format("%d+n是什么", product.getInterestLimit()));

        // 显示会员收益率 和 成长值

        if (product.getPlus() == 0) {

            // With no plus bonus the member-rate line is hidden, and the layout comes back only
            // for a positive growth value; unitGrow 2 shows "投资1元成长值 +2".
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

            // 大于 0 就显示这个
            if (product.getIncomePlus() > 0) {

                // The member rate is shown only to logged-in users; when logged out, this branch
                // leaves the layout's visibility unchanged. Grade 3 with incomePlus 0.5 gives
                // "V3会员收益率 +0.5%".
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

                // With no member bonus, the layout shows only for a positive growth value and is
                // hidden entirely otherwise.
                if (product.getUnitGrow() > 0) {

                    displayLayout.setVisibility(View.VISIBLE);
                    displayText2.setVisibility(View.VISIBLE);
                    displayText2.setText("投资1元成长值 +" + product.getUnitGrow());
                    displayText1.setVisibility(View.INVISIBLE);

                } else {
                    displayLayout.setVisibility(View.GONE);
                }
            }
        }

        // Three label/value rows are appended; the third shows the investment count, so 12 becomes
        // "12笔".
        ProductInfoItem productInfoItem = new ProductInfoItem();
        productInfoItem.setTitle("计息方式");
        productInfoItem.setDescribe(product.getValueDateName());
        products.add(productInfoItem);
        productInfoItem = new ProductInfoItem();
        productInfoItem.setTitle("收益方式");
        productInfoItem.setDescribe(product.getIncomeWayName());
        products.add(productInfoItem);
        productInfoItem = new ProductInfoItem();
        productInfoItem.setTitle("累计投资");
        productInfoItem.setDescribe(product.getTotalInvestCount() + "笔");
        products.add(productInfoItem);

        adapter.notifyDataSetChanged();
        // The list height is recomputed from its children after the data change, so the new rows
        // are measured at full height.
        cn.trinea.android.common.util.ViewUtils.setListViewHeightBasedOnChildren(listView);
    }

    /***
     * 加载产品信息
     */
    public void loadProduct(int productId) {

        HashMap<String, String> map = RequestParams.createBaseParams();
        map.put("method", "mz.app.product.activity.get");
        map.put("productId", productId + "");
        // The signature covers only the parameters already in the map, so "sign" has to be added
        // last; a parameter put in after this line would not be covered.
        map.put("sign", SignUtils.sign(map, "abcdeabcdeabcdeabcdeabcde"));
        // The method name also serves as the request tag, and the callback is given this fragment.
        HttpClient.post(app.requestQueue, map, new ProductInfoCallback(this), "mz.app.product.activity.get");
    }

}
