/*
 * Shows accumulated income in two tabs, "received" and "pending", each backed by its own fragment,
 * with that tab's total and caption above them. BaseTabActivity takes the tab titles from
 * hasTitleView and the pages from getPagerAdapter. On each tab selection, updateAmount swaps the
 * caption and reads the matching amount from SpUtils under "recoveredInterest" or
 * "expectInterest". tabTitles and tipTexts are parallel arrays indexed by tab position.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.npackage.frame.base.BaseTabActivity;
import com.brilanor.android.brilanor.utils.SpUtils;
import com.brilanor.adapter.TabFragmentAdapter;

/**
 * 功能: 累计收益
 */
public class ActivityIncomeAccumulated extends BaseTabActivity implements
        View.OnClickListener {
    public TextView btnBack;
    public TextView titleView;
    public TextView btnMore;

    private TextView tvMoney;
    private TextView tvTips;
    /**
     * Order must match both the fragments added in getPagerAdapter and the captions in tipTexts.
     */
    private static final String[] tabTitles = {"已收收益", "待收收益"};
    private static final String[] tipTexts = {"所有已赎回投资的收益总和(元)", "所有未赎回投资的收益总和(元)"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_accumulated);
        initViews();
        updateButtons();
        // These lookups must come before updateAmount(0) below, which writes into both views.
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        // The cast succeeds only if this activity is a TabLayout.OnTabSelectedListener; otherwise
        // onCreate throws ClassCastException.
        setTabListener((TabLayout.OnTabSelectedListener) this);

        // Fills in the first tab's caption and amount before any tab selection event arrives.
        updateAmount(0);
    }

    @Override
    protected String[] hasTitleView() {
        return tabTitles;
    }

    //这个地方很关键，传递tab的title进行界面的切换
    @Override
    protected FragmentPagerAdapter getPagerAdapter() {
        // Ys is added first, so it sits at position 0 beside the "已收收益" title, and Ds sits at
        // position 1.
        return new TabFragmentAdapter.Builder(getSupportFragmentManager())
                .setTitles(tabTitles)
                .addFragment(new FragmentIncomeAccumulatedYs())
                .addFragment(new FragmentIncomeAccumulatedDs())
                .build();
    }

    public void initViews() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);
        btnMore = (TextView) findViewById(R.id.btn_more);
        btnBack.setOnClickListener(this);
        btnBack.setText("返回");
        titleView.setText("累计收益");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        // The value of tab.getPosition() is used as an index into tipTexts, so it has to be 0 or 1.
        updateAmount(tab.getPosition());
    }

    private void updateAmount(int position) {
        tvTips.setText(tipTexts[position]);
        String amount;
        // Any position other than 0 falls through to the pending amount key.
        if (position == 0)
            amount = SpUtils.getString(app, "recoveredInterest");
        else
            amount = SpUtils.getString(app, "expectInterest");
        tvMoney.setText(amount);
    }
}
