/*
 * Supplies fragments and tab titles to a ViewPager through FragmentPagerAdapter. The Builder
 * collects fragments into a list and titles into an array, then creates the adapter in build. The
 * page count follows the fragment list; titles are optional.
 */
package com.brilanor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> mFragment;
    private String[] mTitles;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabFragmentAdapter(FragmentManager fm, String[] mTitles, List<? extends Fragment> mFragment) {
        super(fm);
        this.mTitles = mTitles;
        this.mFragment = mFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragment.get(position);
    }

    @Override
    public int getCount() {
        return mFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title array, or a position past the end of it, yields an empty title. For
        // example, three fragments with two titles give "" for page 2.
        return mTitles == null || position >= mTitles.length ? "" : mTitles[position];
    }

    public static class Builder {
        private FragmentManager fm;
        private List<Fragment> mFragments;
        private String[] mT;

        public Builder(FragmentManager fm) {
            this.fm = fm;
            // The capacity of 4 is only a starting size; the list grows as fragments are added.
            mFragments = new ArrayList<>(4);
        }

        public Builder addFragment(Fragment fragment) {
            mFragments.add(fragment);
            return this;
        }

        public Builder addFragments(List<? extends Fragment> fragments) {
            mFragments.addAll(fragments);
            return this;
        }

        /**
         * Replaces any fragments added so far instead of appending to them.
         */
        public Builder addFragmentsBeforeClear(List<? extends Fragment> fragments) {
            mFragments.clear();
            return addFragments(fragments);
        }

        public Builder addTitles(String[] titles) {
            mT = titles;
            return this;
        }

        /**
         * Same as addTitles; the last call wins.
         */
        public Builder setTitles(String[] titles) {
            return addTitles(titles);
        }

        public TabFragmentAdapter build() {
            // The Builder's own list is passed in, not copied, so fragments added to the builder
            // after build also appear in the built adapter.
            return new TabFragmentAdapter(fm, mT, mFragments);
        }

    }
}
