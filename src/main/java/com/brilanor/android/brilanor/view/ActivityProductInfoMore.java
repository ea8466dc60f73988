/*
 * Hosts three tabs for one product: project details, risk control and investment records.
 * BaseTabActivity gets the tab titles from hasTitleView and the pages from getPagerAdapter, so the
 * fragment order there must match tabTitles. onCreate sets up the header, then copies productId
 * and the two detail URLs from the intent into public fields, and can open directly on the
 * investment-records tab.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.npackage.frame.base.BaseTabActivity;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.adapter.TabFragmentAdapter;

public class ActivityProductInfoMore extends BaseTabActivity {

    private TextView backButton;
    private TextView titleView;

    /**
     * Index order here is the tab order; the third title lines up with the investment list
     * fragment added third below.
     */
    private static final String[] tabTitles = new String[]{"项目详情", "风险控制", "投资记录"};
    public int productId = 0;
    public String detailUrl = "";
    public String riskDetailUrl = "";

    @Override
    protected String[] hasTitleView() {
        return tabTitles;
    }


    @Override
    protected FragmentPagerAdapter getPagerAdapter() {
        // Fragments are added in the same order as tabTitles, so each title sits over its own
        // page.
        return new TabFragmentAdapter.Builder(fragmentManager).setTitles(tabTitles)
                .addFragment(new FragmentProductMoreWebViewXmxq())
                .addFragment(new FragmentProductMoreWebViewFxkz())
                .addFragment(new FragmentProductMoreInverstmentList()).build();
    }

    private int fragmentId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_more);
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setText("返回");
        backButton.setOnClickListener(new ProductMoreBackClickListener(this));
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("产品详情");
        productId = getIntent().getIntExtra("productId", 0);
        detailUrl = getIntent().getStringExtra("detailUrl");
        riskDetailUrl = getIntent().getStringExtra("riskDetailUrl");
        LogUtils.log(detailUrl + "----" + detailUrl);
        LogUtils.log(riskDetailUrl + "----" + riskDetailUrl);
        updateButtons();
        ViewPager product_detail_pager = this.getViewPager();
        // With three pages, a limit of 3 keeps every tab's fragment alive when the user switches
        // tabs.
        product_detail_pager.setOffscreenPageLimit(3);
        // fragid 1 opens the third tab, investment records; any other value, including the default
        // -1, stays on the first tab.
        fragmentId = getIntent().getIntExtra("fragid", -1);
        if (fragmentId > 0) {
            if (fragmentId == 1) {
                product_detail_pager.setCurrentItem(2);
            }
        }
    }

}
