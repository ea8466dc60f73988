/*
 * Shows the user's investment records in three tabs: in progress, finished and awaiting payment,
 * each backed by its own fragment. BaseTabActivity takes the titles from hasTitleView and the
 * pages from getPagerAdapter. The back button finishes the screen.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.npackage.frame.base.BaseTabActivity;
import com.brilanor.adapter.TabFragmentAdapter;

/**
 * 功能: 投资记录
 */
public class ActivityInvestmentRecode extends BaseTabActivity implements
        View.OnClickListener {
    public TextView btnBack;
    public TextView titleView;
    public TextView btnMore;

    /**
     * Order must match the fragments in getPagerAdapter: Tzz at 0, Ywc at 1, Wfk at 2.
     */
    private static final String[] tabTitles = {"投资中", "投资结束", "待付款"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_recode);
        // initViews wires the title bar before updateButtons is called.
        initViews();
        updateButtons();
    }

    @Override
    protected String[] hasTitleView() {
        return tabTitles;
    }

    @Override
    protected FragmentPagerAdapter getPagerAdapter() {
        // One fragment per title, added in the same order as tabTitles, so each tab shows its own
        // page.
        return new TabFragmentAdapter.Builder(getSupportFragmentManager())
                .setTitles(tabTitles)
                .addFragment(new FragmentInvestmentRecodeTzz())
                .addFragment(new FragmentInvestmentRecodeYwc())
                .addFragment(new FragmentInvestmentRecodeWfk())
                .build();
    }

    public void initViews() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);
        btnMore = (TextView) findViewById(R.id.btn_more);
        btnBack.setOnClickListener(this);
        btnBack.setText("返回");
        titleView.setText("我的投资");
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

}
