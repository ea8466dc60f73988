/*
 * Builds a ViewPager with tabs from the layout ids pager and tab_layout. Subclasses supply either
 * their own adapter or a fragment list plus titles by overriding hooks that return null here, then
 * call setupTabs after setContentView. The class also implements the tab listener, moving the
 * pager when a tab is selected. setupTabs does not register it; setTabListener attaches a listener
 * once the tab layout exists.
 */
package com.brilanor.android.brilanor.npackage.frame.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.brilanor.R;
import com.brilanor.android.brilanor.view.BaseFragment;
import com.brilanor.adapter.TabFragmentAdapter;

import java.util.List;

public class BaseTabActivity extends BaseFragmentActivity implements TabLayout.OnTabSelectedListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    protected void setupTabs() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Both views must already be in the content view, so setupTabs can only run after
        // setContentView.
        if (viewPager == null || tabLayout == null)
            throw new NullPointerException("view page or tab layout must be not null");

        // A custom adapter takes priority; only without one is a TabFragmentAdapter built from
        // getFragments and getTabTitles. If both hooks return null, the pager receives a null
        // adapter.
        FragmentPagerAdapter adapter = getPagerAdapter();
        if (adapter == null) {
            List<? extends BaseFragment> fragments = getFragments();
            if (fragments != null)
                adapter = new TabFragmentAdapter.Builder(getSupportFragmentManager())
                        .addFragments(fragments).setTitles(getTabTitles()).build();
        }
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        String[] titleViews = getTabTitles();
        // With no titles, no tabs are added and the tab layout is never linked to the pager.
        if (titleViews == null)
            return;
        for(String titleView: titleViews) {
            // new 指定tab
            tabLayout.addTab(tabLayout.newTab().setText(titleView));
        }
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * 是否有titleView,若有,则必须指明titleView title
     */
    protected String[] getTabTitles() {
        return null;
    }

    /**
     * 需要令自定义的TabActivity覆写改方法
     */
    protected List<? extends BaseFragment> getFragments() {
        return null;
    }

    /**
     *
     * 除了覆写getFragments() 自定义的Activity 可以重写这个方法来自定义Adapter
     */
    protected FragmentPagerAdapter getPagerAdapter() {
        return null;
    }


    protected ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * This does nothing before setupTabs has found the tab layout.
     */
    protected void setTabListener(TabLayout.OnTabSelectedListener tabListener) {
        if (tabLayout != null) {
            tabLayout.setOnTabSelectedListener(tabListener);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The second argument makes the pager scroll smoothly to the selected page instead of
        // jumping.
        viewPager.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
